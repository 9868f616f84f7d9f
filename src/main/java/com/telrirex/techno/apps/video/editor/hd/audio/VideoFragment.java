/*
 * Lists the MP4 files of the app's folder on external storage in a grid, hands a tapped one to an
 * external video app, and lets the user select several for deletion. onCreateView wires the grid,
 * the delete bar and the select-all label, then starts LoadVideosTask. That task scans the folder
 * on a worker thread into the static videos list, and only afterwards builds the adapter and
 * attaches it to the grid. Selection state is split between each ClipInfo's selected flag and the
 * static VideoListAdapter.selectionMode. The long-press, cancel, delete and back handlers switch
 * the mode together with the delete bar's visibility and redraw through notifyDataSetChanged.
 */
package com.telrirex.techno.apps.video.editor.hd.audio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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
import com.telrirex.techno.apps.video.editor.hd.adapter.VideoListAdapter;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class VideoFragment extends Fragment {
    GridView gridView;
    /**
     * Shared statically so handleBackPress can reach the current list. It is
     * replaced with a new empty list on each view creation.
     */
    public static ArrayList<ClipInfo> videos;
    /**
     * Assigned only in LoadVideosTask.onPostExecute. Until the scan finishes it is null or still
     * the adapter built for an earlier view.
     */
    static VideoListAdapter adapter;
    ImageLoader imageLoader;

    TextView selectAllTextView;
    /**
     * True means the next tap on the select-all label selects every video. Each tap flips this
     * flag and changes the label text.
     */
    boolean allSelected=true;

    /**
     * Static so handleBackPress can hide the bar without an instance. It is reassigned on each
     * view creation.
     */
    private static LinearLayout deleteLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires onCreateView to have run and the adapter to exist. If selection mode is on and the
     * bar is visible, it leaves the mode, hides the bar, clears all flags, redraws and returns
     * false. In every other case it returns true and changes nothing.
     */
    public static boolean handleBackPress() {
        if (VideoListAdapter.selectionMode && deleteLayout.getVisibility()==View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            VideoListAdapter.selectionMode=false;
            for(int i = 0; i<videos.size(); i++){
                    videos.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();
            return false;
        } else {
            return true;
        }
    }


    private void initImageLoader() {
        // Caches each thumbnail in memory, with weak references the runtime may reclaim, and on
        // disk. It decodes at 2 bytes per pixel with RGB_565 and fades each image in over 400 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400)).build()).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any selection mode left over from an earlier view before the new grid is shown.
        VideoListAdapter.selectionMode = false;
        View rootView = inflater.inflate(R.layout.video_fragnent, container, false);
        // Created before the task starts, because doInBackground appends to this list instead of
        // creating its own. A new empty list per view keeps entries from an earlier scan out.
        videos = new ArrayList<>();
        gridView = rootView.findViewById(R.id.grid_view);
        deleteLayout = rootView.findViewById(R.id.deleteLayout);
        deleteIV = rootView.findViewById(R.id.deleteIV);
        cancelIV = rootView.findViewById(R.id.cancelIV);
        selectAllTextView = rootView.findViewById(R.id.selectAllTV);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (VideoListAdapter.selectionMode) {
                    // Logs the position only when this tap is about to deselect an already
                    // selected item.
                    if (videos.get(position).isSelected()){
                        AppUtils.logDebug("Work... "+position);
                    }
                    videos.get(position).setSelected(!videos.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                }else{
                    // Allows handing a file:// URI to the video player on Android 7.0+
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        try {
                            Method mM = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            mM.invoke(null);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    String path = videos.get(position).getTitle();

                    File file = new File(path);
                    i.setDataAndType(Uri.fromFile(file), "video/*");
                    startActivity(i);
                }

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.smoothScrollToPosition(gridView.getFirstVisiblePosition());
                // The pressed item becomes the first selection. Returning true consumes the long
                // press, so no item click follows to toggle it off.
                videos.get(position).setSelected(true);
                deleteLayout.setVisibility(View.VISIBLE);
                VideoListAdapter.selectionMode=true;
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
                                // Iterates from the end so each remove(i) leaves the indices below
                                // it unchanged. With [A,B,C] and A and C selected, i=2 removes C,
                                // i=1 keeps B and i=0 removes A, leaving [B]. Each selected file
                                // is deleted from disk by its stored path.
                                for(int i = videos.size()-1; i>=0; i--){
                                    if(videos.get(i).isSelected()){
                                        File item = new File(videos.get(i).getTitle());
                                        item.delete();
                                        videos.remove(i);
                                    }
                                }
                                deleteLayout.setVisibility(View.GONE);
                                for(int i = 0; i < videos.size(); i++){
                                    videos.get(i).setSelected(false);
                                }
                                VideoListAdapter.selectionMode=false;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the dialog keeps the files but ends selection mode
                                // just as the cancel icon does.
                                deleteLayout.setVisibility(View.GONE);
                                VideoListAdapter.selectionMode=false;
                                for(int i = 0; i < videos.size(); i++){
                                    videos.get(i).setSelected(false);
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
                VideoListAdapter.selectionMode=false;
                for(int i = 0; i < videos.size(); i++){
                    videos.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        selectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles only the selected flags. It neither enters selection mode nor shows
                // the delete bar.
                if(allSelected){
                    for(int i = 0; i < videos.size(); i++){
                        videos.get(i).setSelected(true);
                    }
                    selectAllTextView.setText("UnSelect All");
                    allSelected=false;
                }else{
                    for(int i = 0; i < videos.size(); i++){
                        videos.get(i).setSelected(false);
                    }
                    selectAllTextView.setText("Select All");
                    allSelected=true;
                }

                adapter.notifyDataSetChanged();
            }
        });

        initImageLoader();
        // Passing this fragment gives the task the activity that hosts its progress dialog.
        new LoadVideosTask(this).execute();
        return rootView;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground on a worker
     * thread. As an inner class it can assign the fragment's adapter and gridView directly in
     * onPostExecute.
     */
    class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        Cursor cursor = null;
        ProgressDialog progressDialog = null;
        VideoFragment fragment;

        LoadVideosTask(VideoFragment fragment) {
            this.fragment = fragment;
        }

        // Show Dialog Box with Loading Message
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(fragment.getActivity());
            progressDialog.setMessage("Loading Videos...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it after the
            // scan.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Perform Background Task
        @Override
        protected Boolean doInBackground(Void... params) {
            // Builds the same folder path as the photo screen. When the folder does not exist,
            // videos simply stays empty and no message is shown.
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + getActivity().getResources().getString(R.string.app_folder_name);
            File fileList = new File(path);
            if (fileList.exists()) {
                String[] filename = fileList.list();
                for (String name : filename) {
                    File downloadedFile = new File(path + "/" + name);
                    // The suffix test is case-sensitive: only names ending in upper-case MP4 are
                    // listed, so clip.mp4 is skipped.
                    if (downloadedFile.getName().endsWith("MP4")) {
                        ClipInfo item = new ClipInfo();
                        item.setTitle(downloadedFile.getAbsolutePath());
                        // Video entries carry index 1, photo entries 0. The title holds the
                        // absolute path used for playback and deletion.
                        item.setIndex(1);
                        item.setSelected(false);
                        videos.add(item);
                    }
                }
            }
            // Always returns true, and onPostExecute does not read the result.
            return true;
        }

        // Update UI After execution of Background Task
        @Override
        protected void onPostExecute(Boolean result) {
            // Dismisses the dialog only if it is still showing. It then builds the adapter on the
            // main thread from the list the background step filled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Show videos into list view
            adapter = new VideoListAdapter(VideoFragment.this.getActivity(), imageLoader, videos);
            gridView.setAdapter(adapter);
        }
    }
    ImageView cancelIV;
    ImageView deleteIV ;
}
