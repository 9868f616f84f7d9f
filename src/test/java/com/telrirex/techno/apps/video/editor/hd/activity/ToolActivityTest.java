/*
 * Robolectric test of the tool menu screen. On start it asks for write-storage and phone-state
 * permissions. With read permission granted, a tool button opens a video picker with request code
 * 1, and the picked file's path and the tool's name are passed to the editor. The my-videos button
 * opens TabActivity, and a denied result for request 112 finishes the screen while a granted one
 * does not.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.helper.FeatureNames;
import com.telrirex.techno.apps.video.editor.hd.tabActivity.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {

    @Test
    public void toolAndPickedVideoOpenEditor() {
        // Granted before the build, so the rotate click goes straight to the picker with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        ToolActivity activity = Robolectric.buildActivity(ToolActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // These are the permissions requested during setup; read-storage is not among them.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE},
                shadow.getLastRequestedPermission().requestedPermissions);

        activity.findViewById(R.id.rotateVideoBtn).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // The editor gets the path part of the file URI, not the whole URI string.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/v.mp4")));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/v.mp4", editor.getStringExtra("EXTRA_VIDEO_PATH"));
        assertEquals(FeatureNames.rotateVideo, editor.getStringExtra("EXTRA_TOOL_REQUEST"));

        activity.findViewById(R.id.myVideo).performClick();
        assertEquals(TabActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Only the denied result for code 112 finishes the screen.
        activity.onRequestPermissionsResult(112, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(112, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
