/*
 * Adapts a list of ClipInfo records to image rows. Each row's thumbnail is loaded from the clip's
 * title, used as a local file path, through the supplied image loader. When the shared
 * selectionMode flag is on, each row also shows a checkbox that mirrors the clip's selected state.
 */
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

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    /**
     * Static, so the mode is shared by every instance of this adapter.
     */
    public static boolean selectionMode = false;
    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    ArrayList<ClipInfo> items;

    public ImageListAdapter(Context context, ImageLoader imageLoader, ArrayList<ClipInfo> files) {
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

    /**
     * Uses the position as the id, so ids change whenever the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and ignores convertView.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        convertView = inflater.inflate(R.layout.row_img_listadapter, null);

        CheckBox videoSelectionBox = (CheckBox) convertView
                .findViewById(android.support.design.R.id.checkbox);

        this.imageLoader.displayImage(Uri.parse("file://" + this.items.get(position).getTitle()).toString(), (ImageView) convertView.findViewById(R.id.ivVideoThumb), new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.app_background).showImageOnLoading(R.color.app_background).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build());


        // The checkbox is only ever made visible here; with selectionMode off, the row shows
        // whatever visibility the layout gives the checkbox.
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
