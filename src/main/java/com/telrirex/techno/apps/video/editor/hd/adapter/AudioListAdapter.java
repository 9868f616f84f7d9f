/*
 * Adapts a list of ClipInfo records to audio rows, each showing the file name part of the clip's
 * title. When the shared selectionMode flag is on, each row also shows a checkbox that mirrors the
 * clip's selected state.
 */
package com.telrirex.techno.apps.video.editor.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import java.io.File;
import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {

    /**
     * Static, so turning it on affects every instance of this adapter at once.
     */
    public static boolean selectionMode = false;
    Context context;
    LayoutInflater inflater;
    ArrayList<ClipInfo> items;

    public AudioListAdapter(Context context, ArrayList<ClipInfo> files) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * Inflates a new row on every call and ignores convertView. The title is treated as a file
     * path and only its last segment is shown; for example, "/music/song.mp3" appears as
     * "song.mp3".
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        convertView = inflater.inflate(R.layout.row_audiolist_adapter, null);

        CheckBox audSelectionBox = (CheckBox) convertView
                .findViewById(android.support.design.R.id.checkbox);

        TextView txtView = (TextView) convertView
                .findViewById(R.id.tvAudioTitle);

        txtView.setText(new File(this.items.get(position).getTitle()).getName());

        // The checkbox is only ever made visible here; with selectionMode off, the row shows
        // whatever visibility the layout gives the checkbox.
        if (selectionMode) {
            audSelectionBox.setVisibility(View.VISIBLE);

            if (this.items.get(position).isSelected()) {
                audSelectionBox.setChecked(true);
            } else {

                audSelectionBox.setChecked(false);
            }
        }

        return convertView;
    }
}
