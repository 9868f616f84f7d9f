/*
 * Activity that swaps one of three fragments into R.id.tabContent when a tab is clicked. It
 * remembers which fragment is shown so the back key can be routed to it. Each click builds a new
 * fragment instance, even for the tab already shown. Back asks the static handleBackPress of the
 * shown fragment's class and finishes only when that returns true.
 */
package com.telrirex.techno.apps.video.editor.hd.tabActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.audio.AudioListFragment;
import com.telrirex.techno.apps.video.editor.hd.audio.PhotoFragment;
import com.telrirex.techno.apps.video.editor.hd.audio.VideoFragment;

/**
 * "My videos": tabs for the videos, photos and audio files of the app folder.
 */
public class TabActivity extends Activity implements View.OnClickListener {

    /**
     * Set before the transaction commits, so onBackPressed already sees the new tab before it is
     * attached.
     */
    Fragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        findViewById(R.id.tabVideos).setOnClickListener(this);
        findViewById(R.id.tabPhotos).setOnClickListener(this);
        findViewById(R.id.tabAudio).setOnClickListener(this);
        showFragment(new VideoFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabVideos:
                showFragment(new VideoFragment());
                break;
            case R.id.tabPhotos:
                showFragment(new PhotoFragment());
                break;
            case R.id.tabAudio:
                showFragment(new AudioListFragment());
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        shownFragment = fragment;
        // replace removes the previous fragment, and no back-stack entry is added, so the back key
        // never returns to an earlier tab.
        getFragmentManager().beginTransaction().replace(R.id.tabContent, fragment).commit();
    }

    /**
     * The shown tab leaves its selection mode first; a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        boolean leave;
        if (shownFragment instanceof VideoFragment) {
            leave = VideoFragment.handleBackPress();
        } else if (shownFragment instanceof PhotoFragment) {
            leave = PhotoFragment.handleBackPress();
        } else {
            // Any shown fragment that is neither a VideoFragment nor a PhotoFragment is handled as
            // the audio tab.
            leave = AudioListFragment.handleBackPress();
        }
        if (leave) {
            finish();
        }
    }
}
