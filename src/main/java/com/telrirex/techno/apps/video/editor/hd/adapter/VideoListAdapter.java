/*
 * Adapts a list of ClipInfo records to video rows. Each row's thumbnail is decoded from the clip
 * file, whose path is the clip's title. When the shared selectionMode flag is on, each row also
 * shows a checkbox that mirrors the clip's selected state.
 */
package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Static, so the mode is shared by every instance of this adapter.
     */
    public static boolean selectionMode = false;
    Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    ArrayList<ClipInfo> items;

    public VideoListAdapter(Context context, ImageLoader imageLoader, ArrayList<ClipInfo> files) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = files;
        this.imageLoader = imageLoader;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Unlike position-based ids, the clip's own index stays the same for a clip however the list
     * is ordered.
     */
    public long getItemId(int position) {
        return this.items.get(position).getIndex();
    }

    /**
     * Inflates a new row on every call and ignores convertView.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        convertView = inflater.inflate(R.layout.row_videolist_adapter, null);

        ImageView videoThumb = (ImageView) convertView
                .findViewById(R.id.ivVideoThumb);

        CheckBox videoSelectionBox = (CheckBox) convertView
                .findViewById(android.support.design.R.id.checkbox);

        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, items.get(position).getTitle());

        // Decodes a mini-size frame from the file on the calling thread for each row shown. If no
        // frame can be read, the thumbnail returned is null and the image view is left empty.
        videoThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(this.items.get(position).getTitle(), MediaStore.Images.Thumbnails.MINI_KIND));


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
