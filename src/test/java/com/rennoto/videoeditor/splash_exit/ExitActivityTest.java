/*
 * Robolectric test of the exit screen against the app service. The grid fills from the network,
 * and clicking a card starts an ACTION_VIEW intent with that app's link. With the network then
 * removed, a new ExitActivity must fill from the cached exit_json alone. The No button starts
 * SplashActivity without finishing. The Yes button opens a dialog whose confirm button sets
 * RESULT_OK and finishes.
 */
package com.rennoto.videoeditor.splash_exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.rennoto.videoeditor.splash_exit.activities.ExitActivity;
import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;

import appservice.AppServiceStub;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Started fresh before each test and stopped after it.
     */
    AppServiceStub service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        // Reset so each run starts from app id 1 and an empty exit list, whatever an earlier test
        // left in these static fields.
        AppConfig.appId = "1";
        AppConfig.exitApps = new ArrayList<>();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void gridOnlineAndOfflineThenYesOrNo() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // Waits for the loader's answer from a worker thread and for the adapter to lay out its
        // rows.
        TestSupport.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals(2, grid.getChildCount());
        // Clicks the second card; its link comes from the service's answer for app id 1.
        grid.getChildAt(1).findViewById(R.id.card_view1).performClick();
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.photo.collage", view.getDataString());

        // offline: only the answer stored as exit_json can fill the grid
        AppConfig.exitApps = new ArrayList<>();
        // With no active network, AppConfig.isNetworkAvailable returns false for the next
        // activity.
        shadowOf(exit.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Reads the adapter directly. Since exitApps was emptied, its two items can only come from
        // the exit_json saved during the online run above.
        assertEquals(2, ((GridView) exit.findViewById(R.id.gvAppList)).getAdapter().getCount());

        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // No goes back to the splash screen but leaves this activity alive.
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btnYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.final_yes).performClick();
        // RESULT_OK is the answer SplashActivity waits for before it finishes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }
}
