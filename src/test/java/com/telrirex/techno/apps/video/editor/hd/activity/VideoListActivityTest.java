/*
 * Robolectric test of the video list's select button, which follows the permission flow. Without
 * read-storage it requests the permission with code 101. When a rationale is due it first shows an
 * alert, whose positive button makes the request. Once granted, it opens a video chooser with code
 * 1, whose result either shows a toast for a missing URI or opens ToolActivity with the file path.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.rennoto.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void selectAsksPermissionThenPicksAndOpensTools() {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.selectVideo).performClick();
        // Robolectric records the permission request as an activity started for result, here with
        // code 101. The second null proves that no picker was started beside it.
        assertEquals(READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
        // With the rationale flag set, a fresh screen shows an explanatory alert and requests
        // nothing until its positive button is clicked and the looper idles.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        shadow = shadowOf(activity);
        activity.findViewById(R.id.selectVideo).performClick();
        assertNull(shadow.getNextStartedActivityForResult());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, shadow.getNextStartedActivityForResult().requestCode);

        // Granting the permission on the same screen makes the next click open the picker instead
        // of the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.selectVideo).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent target = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("video/*", target.getType());

        // A result with no data URI only shows the toast, while a file URI opens ToolActivity with
        // the path part.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve selected video", ShadowToast.getTextOfLatestToast());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.mp4")));
        Intent tools = shadow.getNextStartedActivity();
        assertEquals(ToolActivity.class.getName(), tools.getComponent().getClassName());
        assertEquals("/sdcard/a.mp4", tools.getStringExtra("EXTRA_VIDEO_PATH"));
    }
}
