package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    /**
     * Static, so every ImageListAdapter instance shares one selection flag.
     */
    public static boolean selectionMode = false;
    Context context;
    LayoutInflater inflater;
    d_2 imageLoader;
    ArrayList<ClipInfo> items;

    public ImageListAdapter(Context context, d_2 imageLoader, ArrayList<ClipInfo> files) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.context = context;
        this.items = files;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is not reused. The thumbnail request is
     * issued again each time the row is bound.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        convertView = inflater.inflate(R.layout.row_img_listadapter, null);

        CheckBox videoSelectionBox = (CheckBox) convertView
                .findViewById(android.support.design.R.id.checkbox);

        this.imageLoader.a(Uri.parse("file://" + this.items.get(position).getTitle().toString()).toString(), (ImageView) convertView.findViewById(R.id.ivVideoThumb), new c_2.a().b(R.color.app_background).a(R.color.app_background).a(true).b(true).a(d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.ARGB_8888).c(100).a(new com.c.a.b.c.c()).c());


        // The checkbox is shown and synced with ClipInfo.isSelected() only while selectionMode is
        // on.
        if (selectionMode) {
            videoSelectionBox.setVisibility(View.VISIBLE);

            if (this.items.get(position).isSelected()) {
                videoSelectionBox.setChecked(true);
            } else {

                videoSelectionBox.setChecked(false);
            }
        }


        return convertView;
    }
}
