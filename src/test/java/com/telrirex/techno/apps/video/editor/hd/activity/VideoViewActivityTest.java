/*
 * Robolectric test of the result screen for an output video. One button shows a toast when no app
 * resolves its share intent, the more button shares through a chooser with the file URI as the
 * stream, home restarts the splash screen in a fresh task and finishes, and the back button
 * finishes.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Builds a new activity with a fixed output path; the file is not created, since only intents
     * built from the path are checked.
     */
    private VideoViewActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("EXTRA_VIDEO_PATH", "/sdcard/out.mp4")).setup().get();
    }

    @Test
    public void shareHomeAndBack() {
        VideoViewActivity activity = start();
        // With activity checking on, Robolectric throws instead of recording an intent that no
        // activity resolves, so the llWhatsApp click ends in its toast. Checking is then switched
        // off so later intents are recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llWhatsApp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        activity.findViewById(R.id.llMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file:///sdcard/out.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        TestSupport.tap(activity, activity.findViewById(R.id.iv_Home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the splash opens in a new, cleared
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(activity.isFinishing());

        activity = start();
        activity.findViewById(R.id.iv_Back_Share).performClick();
        assertTrue(activity.isFinishing());
    }
}
