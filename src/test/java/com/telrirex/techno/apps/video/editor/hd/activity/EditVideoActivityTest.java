/*
 * Robolectric tests of the video editing screen that run real ffmpeg jobs on generated clips and
 * check the output with ffprobe. makeInputs builds a 20 s clip, a 5 s clip and a one-frame red
 * image once for the class. start launches the editor with a tool name and fires the VideoView
 * prepared callback with a given duration. apply then sets the slice, taps the menu item and waits
 * for the next screen, and assertVideo probes the written file for its frame size and length. The
 * last test checks formatTime and the slice bar's clamping, thumb selection and listener rules.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import static com.telrirex.techno.apps.video.editor.hd.activity.EditVideoActivity.formatTime;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.VideoView;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.telrirex.techno.apps.video.editor.hd.extrautils.VideoSliceSeekBar;
import com.telrirex.techno.apps.video.editor.hd.helper.FeatureNames;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    /**
     * Created once in makeInputs and shared by all tests, so the clips are encoded only once per
     * class.
     */
    static File longVideo, shortVideo, mark;

    @BeforeClass
    public static void makeInputs() throws Exception {
        File dir = Files.createTempDirectory("edit").toFile();
        // The second argument matches the durations the tests pass to start: 20000 ms for this
        // clip and 5000 ms for the short one.
        longVideo = TestSupport.makeVideo(new File(dir, "long.mp4"), 20);
        shortVideo = TestSupport.makeVideo(new File(dir, "short.mp4"), 5);
        mark = new File(dir, "mark.png");
        // The lavfi color source writes a single 64x48 red frame, which the watermark test picks
        // as its image.
        TestSupport.ffmpeg("-f", "lavfi", "-i", "color=red:size=64x48", "-frames:v", "1", mark.getPath());
    }

    /**
     * Builds the editor with the path and tool extras, then calls prepare. The assert proves that
     * onPrepared moved the right thumb to the full duration, so later slices are measured against
     * the clip length.
     */
    static EditVideoActivity start(String tool, File video, int ms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath()).putExtra("EXTRA_TOOL_REQUEST", tool);
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        prepare(activity.findViewById(R.id.videoview), ms);
        assertEquals(ms, activity.firstSeekBar.getRightProgress());
        return activity;
    }

    /**
     * The duration is set on the shadow and is also returned by the MediaPlayer handed to the
     * stored listener, so the view and the callback report the same length.
     */
    static void prepare(VideoView view, int ms) {
        shadowOf(view).setDuration(ms);
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return ms;
            }
        });
    }

    /**
     * Calls the activity's item-selected listener directly, with the position also used as the id;
     * the spinner's own selection is left unchanged.
     */
    static void select(Activity activity, int spinner, int position) {
        Spinner view = activity.findViewById(spinner);
        view.getOnItemSelectedListener().onItemSelected(view, null, position, position);
    }

    /** Slices 2.6 s to 8.5 s (ffmpeg gets -ss 2 -t 5), applies and waits for the next screen. */
    static Intent apply(EditVideoActivity activity) throws Exception {
        activity.firstSeekBar.setRightProgress(8500);
        activity.firstSeekBar.setLeftProgress(2600);
        // The menu item starts the chosen tool. Because of the -t 5 in the slice, most rows of the
        // tool table expect 5 s of output.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item));
        // peek waits without removing the intent, which is then taken on the next line.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * csv=p=0:s=x prints the values without a section name and joins them with x, so width,height
     * reads as "160x120" and a single entry reads as its bare value; readAllBytes reads stdout to
     * its end.
     */
    static String probe(String path, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", entries, "-of", "csv=p=0:s=x", path).start();
        return new String(process.getInputStream().readAllBytes()).trim();
    }

    static void assertVideo(Intent next, String size, double seconds) throws Exception {
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("EXTRA_VIDEO_PATH");
        assertEquals(size, probe(path, "stream=width,height"));
        // The 0.3 s tolerance allows for small differences between the requested slice and the
        // encoded duration, and the path is the assert message, so a failure names the file.
        assertEquals(path, seconds, Double.parseDouble(probe(path, "format=duration")), 0.3);
    }

    @Test
    public void singleVideoToolsWriteTheSliceAndOpenIt() throws Exception {
        // Each row gives a tool, the expected frame size and the expected seconds. The speed tool
        // turns the 5 s slice into 2.5 s, and quality position 2 gives 480x320.
        Object[][] tools = {
                {FeatureNames.rotateVideo, "160x120", 5.0},
                {FeatureNames.videoCut, "160x120", 5.0},
                {FeatureNames.reverseVideo, "160x120", 5.0},
                {FeatureNames.blackWhiteFilter, "160x120", 5.0},
                {FeatureNames.changeVideoQuality, "480x320", 5.0},
                {FeatureNames.feedInFeedOutTransaction, "160x120", 5.0},
                {FeatureNames.increaseVideoSpeed, "320x240", 2.5}};
        for (Object[] tool : tools) {
            // Each row gets a fresh activity on the 20 s clip, so no spinner state carries over
            // between tools.
            EditVideoActivity activity = start((String) tool[0], longVideo, 20000);
            // Rotate positions 1 and 0 set rotateDegree to "2" and "1". The test ends on position
            // 0, which is the setting the 160x120 row is checked against.
            if (FeatureNames.rotateVideo.equals(tool[0])) {
                select(activity, R.id.spRotateDigree, 1);
                assertEquals("2", activity.rotateDegree);
                select(activity, R.id.spRotateDigree, 0);
                assertEquals("1", activity.rotateDegree);
            }
            if (FeatureNames.changeVideoQuality.equals(tool[0])) {
                select(activity, R.id.spQuality, 2);
            }
            assertVideo(apply(activity), (String) tool[1], (Double) tool[2]);
        }
    }

    @Test
    public void fadeOnSliceUnderFiveSeconds() throws Exception {
        // On the 5 s clip the left thumb stays at 0 and the right moves to 3000, so the fade is
        // applied to a 3 s slice and the output should last 3 s.
        EditVideoActivity activity = start(FeatureNames.feedInFeedOutTransaction, shortVideo, 5000);
        activity.firstSeekBar.setRightProgress(3000);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item));
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertVideo(shadowOf(activity).getNextStartedActivity(), "160x120", 3.0);
    }

    @Test
    public void increaseSpeedOnShortVideoShowsAlertOnly() throws Exception {
        // With the whole 5 s clip left selected, the speed tool shows an "Invalid video" alert and
        // starts nothing. Idling the main looper runs the posted work so that the dialog exists.
        EditVideoActivity activity = start(FeatureNames.increaseVideoSpeed, shortVideo, 5000);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item));
        ShadowLooper.idleMainLooper();
        assertEquals("Invalid video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void extractSoundOpensTheMp3ThroughTheProvider() throws Exception {
        EditVideoActivity activity = start(FeatureNames.extractSound, longVideo, 20000);
        Intent next = apply(activity);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("audio/*", next.getType());
        String mp3 = activity.audioOutputPath;
        assertTrue(next.getData().toString().startsWith("content://com.rennoto.videoeditor.provider/"));
        assertTrue(next.getData().getPath().endsWith(new File(mp3).getName()));
        assertEquals("mp3", probe(mp3, "format=format_name"));
        assertEquals(5.0, Double.parseDouble(probe(mp3, "format=duration")), 0.3);
    }

    @Test
    public void extractPictureAddsTheCurrentFrameToTheGrid() throws Exception {
        EditVideoActivity activity = start(FeatureNames.extractPicture, longVideo, 20000);
        // The title of each ClipInfo holds the saved PNG's path, which must lie in the app folder.
        GridView grid = activity.findViewById(R.id.gridview);
        // no frame decodes there yet: nothing is captured
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item));
        assertEquals(0, grid.getAdapter().getCount());
        // onPrepared seeks to 100 ms: the frame at 100000 us is captured
        ShadowMediaMetadataRetriever.addFrame(longVideo.getPath(), 100000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item));
        assertEquals(1, grid.getAdapter().getCount());
        File png = new File(((ClipInfo) grid.getAdapter().getItem(0)).getTitle());
        assertEquals(TestSupport.appFolder(), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }

    @Test
    public void joinAndOverlayUseThePickedSecondVideo() throws Exception {
        // With read permission granted, the select button opens the picker instead of asking for
        // permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String tool : new String[]{FeatureNames.join2Files, FeatureNames.overlay2Videos}) {
            EditVideoActivity activity = start(tool, longVideo, 20000);
            activity.findViewById(R.id.btnSelectVideo).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivity();
            // The picked file is the 5 s clip, and its second VideoView is prepared at 5000 ms so
            // that both lengths are known before apply.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shortVideo)));
            prepare(activity.findViewById(R.id.videoview1), 5000);
            // join: 5 s slice + the whole second video; overlay: whole files
            assertVideo(apply(activity), "160x120", FeatureNames.join2Files.equals(tool) ? 10 : 20);
        }
    }

    @Test
    public void watermarkIsPickedCroppedPositionedAndApplied() throws Exception {
        // The image is picked, the crop dialog is confirmed with ok, and position 4 sets an
        // overlay expression that places the image 10 px in from the bottom and right edges. The
        // output keeps the source size and the 5 s slice.
        EditVideoActivity activity = start(FeatureNames.waterMark, longVideo, 20000);
        activity.findViewById(R.id.WaterMarkBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mark)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        select(activity, R.id.spWaterMark, 4);
        assertEquals("overlay=main_w-overlay_w-10:main_h-overlay_h-10", activity.overlayFilter);
        assertVideo(apply(activity), "160x120", 5);
    }

    @Test
    public void formatTimeAndSliceBarRules() {
        // 3725000 ms is 1 h 2 min 5 s. The padded form gives "01:02:05", the unpadded form still
        // pads seconds ("1:2:05"), and 9999 ms truncates to 9 s rather than rounding up.
        assertEquals("01:02:05", formatTime(3725000, true));
        assertEquals("1:2:05", formatTime(3725000, false));
        assertEquals("00:00:09", formatTime(9999, true));

        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
        List<String> seen = new ArrayList<>();
        // Records the selected thumb and both values on each change, so the final list traces the
        // whole sequence.
        bar.setSeekBarChangeListener((left, right) -> seen.add(bar.getSelectedThumb() + ":" + left + "-" + right));
        // The recorded values go 0-1000, 1000-1000, 1000-1000, 200-1000. So right 5000 is held at
        // the max of 1000, left 2000 is held at 1000, right 500 is not taken below left, and left
        // 200 is taken.
        bar.setMaxValue(1000);
        bar.setRightProgress(5000);
        bar.setLeftProgress(2000);
        bar.setRightProgress(500);
        bar.setLeftProgress(200);
        // 48 px of thumbs: x = 24 + value
        bar.layout(0, 0, 1048, 40);
        // Per the layout comment, x 1020 is value 996, nearest the right thumb, and the move to
        // 524 sets right to 500, recorded as thumb 2.
        touch(bar, MotionEvent.ACTION_DOWN, 1020);
        touch(bar, MotionEvent.ACTION_MOVE, 524);
        assertEquals(2, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_UP, 524);
        // After setPosition, the drag from x 224 to 124 (value 200 to 100) records nothing. Once
        // setSliceBlocked(false) is called, the same drag records thumb 1 at 100-500, and the up
        // resets the selection to 0.
        bar.setPosition(300);
        touch(bar, MotionEvent.ACTION_DOWN, 224);
        touch(bar, MotionEvent.ACTION_MOVE, 124);
        bar.setSliceBlocked(false);
        touch(bar, MotionEvent.ACTION_DOWN, 224);
        touch(bar, MotionEvent.ACTION_MOVE, 124);
        touch(bar, MotionEvent.ACTION_UP, 124);
        assertEquals(0, bar.getSelectedThumb());
        assertEquals("[0:0-1000, 0:1000-1000, 0:1000-1000, 0:200-1000, 2:200-500, 1:100-500]", seen.toString());
    }

    /**
     * The event uses down and event time 0 and y 20, the middle of the 40 px height laid out
     * above.
     */
    static void touch(VideoSliceSeekBar bar, int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }
}
