/*
 * Shows the png and jpg files of the app's folder on external storage in a grid, opens one for a
 * closer view on tap, and lets the user select several for deletion. onCreateView wires the grid,
 * the delete bar and the select-all label, sets up the image loader, then scans the folder on the
 * main thread into the static items list that the adapter displays. Selection lives in two places
 * the handlers keep in step: each ClipInfo's selected flag and the static
 * ImageListAdapter.selectionMode. The delete bar is shown on entering that mode and hidden
 * whenever it is left, and every change is followed by notifyDataSetChanged so the grid redraws.
 */
package com.telrirex.techno.apps.video.editor.hd.audio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.activity.ZoomImageViewActivity;
import com.telrirex.techno.apps.video.editor.hd.adapter.ImageListAdapter;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoFragment extends Fragment{
    GridView gridView;
    /**
     * Static so the static handleBackPress can reach them without an instance. They hold whatever
     * the latest onCreateView set.
     */
    static ImageListAdapter adapter;
    static LinearLayout deleteLayout;
    static ArrayList<ClipInfo> items;
    ImageLoader imageLoader;

    TextView selectAllTextView;
    /**
     * True means the next tap on the select-all label selects every item. Each tap flips this flag
     * and swaps the label text.
     */
    boolean allSelected=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires onCreateView to have run, since deleteLayout, items and adapter are only assigned
     * there. When selection mode is on and the delete bar is showing, it hides the bar, leaves the
     * mode, clears every selected flag, redraws and returns false. Otherwise it changes nothing
     * and returns true.
     */
    public static boolean handleBackPress() {
        if (ImageListAdapter.selectionMode && deleteLayout.getVisibility()==View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            ImageListAdapter.selectionMode=false;
            for(int i = 0; i< items.size(); i++){
                items.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();
            return false;
        } else {
            return true;
        }
    }


    private void initImageLoader() {
        // The weak memory cache lets cached bitmaps be reclaimed when memory runs low. RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888 and keeps no alpha. Each image is
        // cached in memory and on disk and fades in over 400 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400)).build()).build();

        // ImageLoader.getInstance returns one process-wide instance, the same one the video screen
        // configures.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the shared mode flag so a freshly created view does not start in a selection mode
        // left over from an earlier one.
        ImageListAdapter.selectionMode=false;
        View rootView = inflater.inflate(R.layout.video_fragnent, container, false);
        gridView = rootView.findViewById(R.id.grid_view);
        deleteLayout = rootView.findViewById(R.id.deleteLayout);
        deleteIV = rootView.findViewById(R.id.deleteIV);
        cancelIV = rootView.findViewById(R.id.cancelIV);
        selectAllTextView = rootView.findViewById(R.id.selectAllTV);

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteLayout.setVisibility(View.VISIBLE);
                // The pressed item becomes the first selection. Returning true consumes the long
                // press, so no item click follows to toggle it off.
                items.get(position).setSelected(true);
                ImageListAdapter.selectionMode=true;
                gridView.setSelection(position);
                adapter.notifyDataSetChanged();

                return true;
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert")
                        .setMessage("Are you sure to delete this file.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walks backwards so removing index i does not shift the entries
                                // still to be checked. With [A,B,C,D] and B and C selected, i=2
                                // removes C and i=1 removes B, leaving [A,D]. Each selected file
                                // is deleted from disk by the path stored in its title before its
                                // entry is dropped.
                                for(int i = items.size()-1; i>=0; i--){
                                    if(items.get(i).isSelected()){
                                        File item = new File(items.get(i).getTitle());
                                        item.delete();
                                        items.remove(i);
                                    }
                                }
                                deleteLayout.setVisibility(View.GONE);
                                for(int i = 0; i< items.size(); i++){
                                    items.get(i).setSelected(false);
                                }
                                ImageListAdapter.selectionMode=false;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel keeps every file but leaves selection mode the same way
                                // the cancel icon does.
                                deleteLayout.setVisibility(View.GONE);
                                ImageListAdapter.selectionMode=false;
                                for(int i = 0; i< items.size(); i++){
                                    items.get(i).setSelected(false);
                                }
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLayout.setVisibility(View.GONE);
                ImageListAdapter.selectionMode=false;
                for(int i = 0; i< items.size(); i++){
                    items.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        selectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flags change here. Selection mode and the delete bar are left as they
                // are.
                if(allSelected){
                    for(int i = 0; i< items.size(); i++){
                        items.get(i).setSelected(true);
                    }
                    selectAllTextView.setText("UnSelect All");
                    allSelected=false;
                }else{
                    for(int i = 0; i< items.size(); i++){
                        items.get(i).setSelected(false);
                    }
                    selectAllTextView.setText("Select All");
                    allSelected=true;
                }

                adapter.notifyDataSetChanged();
            }
        });
        // The loader must be initialised before loadImages, which hands it to the adapter.
        initImageLoader();
        loadImages();
        return rootView;
    }

    private void loadImages() {
        // The folder is the app-folder-name string resource under the external storage root. If
        // the folder does not exist, a toast shows the path and the grid gets an empty list.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getActivity().getResources().getString(R.string.app_folder_name);
        // A new list on each scan replaces the static one, so handleBackPress and every listener
        // see only this scan's entries.
        items = new ArrayList<>();
        File fileList = new File(path);
        if (fileList.exists()) {
            String[] filename = fileList.list();
            for (String name : filename) {
                File downloadedFile = new File(path + "/" + name);
                // The suffix test is case-sensitive and has no dot. Both a.png and xpng match,
                // while a.PNG and a.jpeg do not.
                if (downloadedFile.getName().endsWith("png")
                        || downloadedFile.getName().endsWith("jpg")) {
                    ClipInfo item = new ClipInfo();
                    // Photos carry index 0, video entries carry 1. The title holds the absolute
                    // path, which the delete handler and the zoom screen read back.
                    item.setIndex(0);
                    item.setTitle(downloadedFile.getAbsolutePath());
                    item.setSelected(false);
                    items.add(item);
                }
            }
        } else {
            AppUtils.showToast(getActivity(), "Path not found " + path);
        }
        adapter = new ImageListAdapter(getActivity(), imageLoader, items);
        gridView.setAdapter(adapter);
        // In selection mode a tap toggles that item's flag. Otherwise it opens
        // ZoomImageViewActivity with the file's absolute path under EXTRA_IMAGE_PATH.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ImageListAdapter.selectionMode) {
                    items.get(position).setSelected(!items.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(getActivity(), ZoomImageViewActivity.class);
                    String path = items.get(position).getTitle();
                    intent.putExtra("EXTRA_IMAGE_PATH", path);
                    startActivity(intent);
                }

            }
        });

    }

    ImageView cancelIV;
    ImageView deleteIV ;
}
