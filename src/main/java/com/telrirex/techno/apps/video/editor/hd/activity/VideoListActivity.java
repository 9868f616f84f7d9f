/*
 * Offers one button that picks a video and opens ToolActivity with that video's file path. If
 * storage read permission is missing, the tap asks for it instead of opening the picker, so the
 * user must tap again once it is granted. requestPermission shows an explanation dialog before
 * asking when the platform says one is due.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;
import com.telrirex.techno.apps.video.editor.hd.util.PathUtils;

public class VideoListActivity extends Activity {
    /**
     * Opens the picker only when storage read permission is held. Otherwise it starts the
     * permission request with code 101 and returns without opening the picker.
     */
    private void pickVideo() {
        int storagePermissionREAD = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (storagePermissionREAD != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", 101);
            return;
        }


        Intent intent = new Intent();
        intent.setTypeAndNormalize("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);


    }

    /**
     * Passes the resolved file path under EXTRA_VIDEO_PATH to ToolActivity, without a tool
     * request.
     */
    private void openEditor(Uri uri) {
        Intent in = new Intent(this, ToolActivity.class);
        String path = PathUtils.getPath(this, uri);
        in.putExtra("EXTRA_VIDEO_PATH", path);
        startActivity(in);
    }

    /**
     * When the system advises an explanation, a dialog shows the rationale and asks for permission
     * only if the user taps Ok; Cancel closes the dialog without asking. Otherwise the system
     * permission dialog is shown straight away.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission required.!");
            builder.setMessage(rationale);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(VideoListActivity.this, new String[]{permission}, requestCode);
                }
            });

            builder.setNegativeButton("Cancel", null);
            builder.show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Only a successful result for request code 1 is handled; a null Uri gives a toast instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedFileUri = intent.getData();
            if (selectedFileUri != null) {
                openEditor(selectedFileUri);
            } else {
                AppUtils.showToast(this, "Cannot retrieve selected video");
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        final Button selectVideo = (Button) findViewById(R.id.selectVideo);
        // The null check means a layout without the selectVideo button leaves the screen without a
        // picker.
        if (selectVideo != null) {
            selectVideo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pickVideo();
                }
            });
        }
    }
}
