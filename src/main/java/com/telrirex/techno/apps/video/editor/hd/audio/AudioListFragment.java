/*
 * Lists files in the app's folder on external storage whose names start with AUDIO, opens a tapped
 * one in another app, and deletes selected files after confirmation. A long press enters selection
 * mode, a static flag on AudioListAdapter, shows the delete bar and marks the pressed item; taps
 * then toggle selection instead of opening. The list, adapter and delete bar are static, so the
 * static handleBackPress can leave selection mode without an instance. The cancel icon, both
 * dialog buttons and handleBackPress all exit by hiding the bar, clearing every item's flag,
 * resetting the mode and refreshing the adapter.
 */
package com.telrirex.techno.apps.video.editor.hd.audio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.adapter.AudioListAdapter;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import java.io.File;
import java.util.ArrayList;

public class AudioListFragment extends Fragment {

    ListView listView;
    /**
     * Static so handleBackPress can reach it; each onCreateView overwrites it with that view's
     * instance.
     */
    static LinearLayout deleteLayout;
    ImageView deleteIcon;
    ImageView cancelIcon;
    TextView selectAllText;
    static AudioListAdapter adapter;
    static ArrayList<ClipInfo> audioFiles;
    /**
     * True means the next tap on the select-all text selects every item; it flips after each tap
     * and is not reset when selection mode ends.
     */
    boolean selectAllState=true;

    /**
     * Returns false when it used the back press to leave selection mode, and true when the caller
     * should handle back as usual.
     */
    public static boolean handleBackPress() {

        // Acts only when the adapter flag is set and the delete bar is showing.
        if (AudioListAdapter.selectionMode && deleteLayout.getVisibility()==View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            AudioListAdapter.selectionMode=false;
            for(int i=0;i<audioFiles.size();i++)
            {
                audioFiles.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();

            return false;
        }
        else
            return true;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset here because the flag is static on the adapter and can keep its value from an
        // earlier view of this fragment.
        AudioListAdapter.selectionMode=false;
        View view=inflater.inflate(R.layout.audio_fragnent,container,false);
        listView=(ListView)view.findViewById(R.id.listView);
        deleteLayout=(LinearLayout)view.findViewById(R.id.deleteLayout);
        deleteIcon=(ImageView)view.findViewById(R.id.deleteIV);
        cancelIcon=(ImageView)view.findViewById(R.id.cancelIV);
        selectAllText=(TextView)view.findViewById(R.id.selectAllTV);
        // A new list on each view creation, so files are not listed twice when the view is
        // rebuilt.
        audioFiles=new ArrayList<>();


        String path= Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name);
        if(new File(path).exists())
            loadAudioFiles(path);

        // The adapter is created only when at least one file was found; with none, the list view
        // gets no adapter.
        if(audioFiles.size()>0)
        {
            adapter=new AudioListAdapter(getActivity(),audioFiles);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if(AudioListAdapter.selectionMode)
                {
                    if(audioFiles.get(i).isSelected())
                    {
                        audioFiles.get(i).setSelected(false);
                    }
                    else
                        audioFiles.get(i).setSelected(true);

                    adapter.notifyDataSetChanged();

                }
                else
                {
                    // The stored title is the file's full path; the provider authority is the app
                    // package plus ".provider", and the read grant lets the receiving app open the
                    // content URI.
                    Uri uri=FileProvider.getUriForFile(getActivity(),getActivity().getPackageName()+".provider",new File(audioFiles.get(i).getTitle()));
                    Log.i("jj", "onItemClick: "+uri);

                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    AudioListFragment.this.startActivity(intent);

                }

            }
        });

        // Returning true consumes the long press, so it is not also delivered as an item click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                deleteLayout.setVisibility(View.VISIBLE);
                audioFiles.get(i).setSelected(true);
                AudioListAdapter.selectionMode=true;
                adapter.notifyDataSetChanged();

                return true;
            }
        });

        // Confirming deletes every entry that is selected at that moment, not only the last one
        // pressed.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
                alert.setTitle("Alert").setMessage("Are you sure to delete this file.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walking from the end keeps the indexes of entries not yet
                                // visited valid while selected entries are removed.
                                for(int i=audioFiles.size()-1;i>=0;i--)
                                {
                                    if(audioFiles.get(i).isSelected())
                                    {
                                        new File(audioFiles.get(i).getTitle()).delete();
                                        audioFiles.remove(i);

                                    }
                                }

                                deleteLayout.setVisibility(View.GONE);
                                for(int i=0;i<audioFiles.size();i++)
                                {
                                    audioFiles.get(i).setSelected(false);
                                }
                                AudioListAdapter.selectionMode=false;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLayout.setVisibility(View.GONE);
                        AudioListAdapter.selectionMode=false;
                        for(int i=0;i<audioFiles.size();i++)
                        {
                            audioFiles.get(i).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog=alert.create();
                dialog.show();
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLayout.setVisibility(View.GONE);
                AudioListAdapter.selectionMode=false;
                for(int i=0;i<audioFiles.size();i++)
                {
                    audioFiles.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Applies the opposite of the last select-all action to every item and swaps the
                // label to match.
                if(selectAllState)
                {
                    for(int i=0;i<audioFiles.size();i++)
                    {
                        audioFiles.get(i).setSelected(true);
                    }
                    selectAllText.setText("UnSelect All");
                    selectAllState=false;
                }
                else
                {
                    for(int i=0;i<audioFiles.size();i++)
                    {
                        audioFiles.get(i).setSelected(false);
                    }
                    selectAllText.setText("Select All");
                    selectAllState=true;
                }

                adapter.notifyDataSetChanged();

            }
        });



        return view;
    }



    /**
     * Appends to audioFiles without clearing it: each file whose name starts with "AUDIO"
     * (case-sensitive, so "AUDIO_1.mp3" matches and "audio_1.mp3" does not) adds one unselected
     * entry whose title is the full path and whose index is 0. Order follows listFiles, which does
     * not sort.
     */
    public void loadAudioFiles(String path) {
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory; in that case nothing
        // is added.
        if (files == null) {
            return;
        }


        for (int i = 0; i < files.length; i++)
        {

            if(files[i].getName().startsWith("AUDIO"))
            {
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setTitle(files[i].getPath());
                clipInfo.setSelected(false);
                clipInfo.setIndex(0);
                audioFiles.add(clipInfo);
            }

        }



    }
}
