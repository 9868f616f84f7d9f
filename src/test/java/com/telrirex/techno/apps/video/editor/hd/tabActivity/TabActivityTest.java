/*
 * Robolectric tests of the tab screen listing saved videos, photos and audio. Before each test,
 * six small files are written to the app folder and the activity is built. tab opens a tab and
 * checks the sorted names it shows. longPress selects a row and checks its checkbox and the delete
 * bar, and back, delete and the cancel icon drive the selection and deletion. The tests cover
 * opening each file type, clearing a selection with back or cancel, a declined delete, select-all
 * deletion, and reading audio through the content provider.
 */
package com.telrirex.techno.apps.video.editor.hd.tabActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.telrirex.techno.apps.video.editor.hd.activity.ZoomImageViewActivity;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
    private TabActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each file holds its own name as content, so files are non-empty and distinct, which the
        // provider test compares byte for byte.
        for (String name : new String[]{"a.MP4", "b.MP4", "c.png", "d.jpg", "AUDIO_1.MP3", "AUDIO_2.MP3"}) {
            Files.write(new File(TestSupport.appFolder(), name).toPath(), name.getBytes());
        }
        activity = Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    /**
     * The TreeSet sorts the names and drops duplicates, so the check does not depend on adapter
     * order, and its toString gives the "[x, y]" form passed in.
     */
    private AdapterView<?> tab(int tabId, int listId, String names) throws Exception {
        activity.findViewById(tabId).performClick();
        shadowOf(getMainLooper()).idle();
        AdapterView<?> list = activity.findViewById(listId);
        // The adapter is set after the tab click, so the helper waits for it before reading rows.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(new File(path(list, i)).getName());
        }
        assertEquals(names, shown.toString());
        return list;
    }

    private static String path(AdapterView<?> list, int i) {
        return ((ClipInfo) list.getAdapter().getItem(i)).getTitle();
    }

    private void longPress(AdapterView<?> list, int i) {
        // Drawing lays out the rows so they exist as children, which are indexed from the first
        // visible position.
        TestSupport.draw();
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        // Holding for the tap timeout plus the long-press timeout plus 100 ms makes the tap count
        // as a long press.
        TestSupport.tap(activity, row, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(((ClipInfo) list.getAdapter().getItem(i)).isSelected());
        // The row is looked up again after the press, so the checkbox read is the one now shown at
        // that position.
        row = list.getChildAt(i - list.getFirstVisiblePosition());
        assertTrue(((CheckBox) row.findViewById(android.support.design.R.id.checkbox)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteLayout).getVisibility());
    }

    /**
     * Back with a selection clears it and keeps the screen, and with none it finishes, as leaves
     * asserts.
     */
    private void back(boolean leaves) {
        activity.onBackPressed();
        assertEquals(leaves, activity.isFinishing());
    }

    private void delete(int button) {
        // deleteIV opens a confirm dialog; after the chosen button, the looper is idled so the
        // deletion and list refresh run before the asserts.
        TestSupport.tap(activity, activity.findViewById(R.id.deleteIV));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Back clears the selection, so the delete after it removes only the item selected then. */
    private void backThenDeleteOne(AdapterView<?> list) {
        // Paths are read before any selection or deletion changes the list.
        String kept = path(list, 0), deleted = path(list, 1);
        longPress(list, 0);
        back(false);
        assertEquals(View.GONE, activity.findViewById(R.id.deleteLayout).getVisibility());
        longPress(list, 1);
        delete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(kept).exists());
        assertFalse(new File(deleted).exists());
        assertEquals(1, list.getCount());
    }

    @Test
    public void videosOpenSelectAllAndDelete() throws Exception {
        AdapterView<?> grid = tab(R.id.tabVideos, R.id.grid_view, "[a.MP4, b.MP4]");
        // The files are kept so their existence can be checked after the list changes.
        File first = new File(path(grid, 0)), second = new File(path(grid, 1));
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(first), view.getData());
        longPress(grid, 0);
        back(false);
        longPress(grid, 1);
        // The cancel icon also clears the selection and hides the bar, like back.
        TestSupport.tap(activity, activity.findViewById(R.id.cancelIV));
        assertEquals(View.GONE, activity.findViewById(R.id.deleteLayout).getVisibility());
        assertFalse(((ClipInfo) grid.getAdapter().getItem(1)).isSelected());
        longPress(grid, 0);
        // The negative button deletes nothing and still hides the bar.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.deleteLayout).getVisibility());
        assertTrue(first.exists() && second.exists());
        longPress(grid, 0);
        // Select-all with a positive confirm deletes both files and empties the grid, so the back
        // that follows has nothing selected and finishes.
        activity.findViewById(R.id.selectAllTV).performClick();
        delete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getCount());
        assertFalse(first.exists() || second.exists());
        back(true);
    }

    @Test
    public void photosAndAudioOpenAndDeleteWhatIsSelected() throws Exception {
        AdapterView<?> grid = tab(R.id.tabPhotos, R.id.grid_view, "[c.png, d.jpg]");
        grid.performItemClick(null, 0, 0);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(path(grid, 0), zoom.getStringExtra("EXTRA_IMAGE_PATH"));
        backThenDeleteOne(grid);
        // The audio tab is opened in the same activity after the photo deletion, and its two files
        // are checked the same way.
        backThenDeleteOne(tab(R.id.tabAudio, R.id.listView, "[AUDIO_1.MP3, AUDIO_2.MP3]"));
        back(true);
    }

    @Test
    public void audioTapOpensFileThroughProvider() throws Exception {
        AdapterView<?> list = tab(R.id.tabAudio, R.id.listView, "[AUDIO_1.MP3, AUDIO_2.MP3]");
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals("com.rennoto.videoeditor.provider", view.getData().getAuthority());
        // Reading the URI through the content resolver must return the same bytes as the file
        // behind row 0.
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(path(list, 0)).toPath()), in.readAllBytes());
        }
    }
}
