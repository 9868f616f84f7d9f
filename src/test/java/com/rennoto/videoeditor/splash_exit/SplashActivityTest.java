/*
 * Robolectric tests of the splash and exit screens, run against a stub app service that is started
 * before each test and stopped after it. setUp also resets the static AppConfig and
 * PublisherInterstitial lists. The first test walks the splash flow in order: the app rows and the
 * house interstitial arrive, a tapped row opens its store page, start opens the video list, and
 * back goes through ExitActivity for a result. The second test builds both screens offline, then
 * restores the network and sends a connectivity broadcast, and checks that both lists fill.
 */
package com.rennoto.videoeditor.splash_exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.rennoto.videoeditor.splash_exit.activities.ExitActivity;
import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;
import com.rennoto.videoeditor.splash_exit.pubads.PublisherInterstitial;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoListActivity;

import appservice.AppServiceStub;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Assigned anew in each setUp and stopped in tearDown, so every test gets its own service
     * instance.
     */
    AppServiceStub service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        // These are static fields shared by every test in the JVM, so reassigning them here keeps
        // lists filled by an earlier test out of this one's counts.
        AppConfig.appId = "1";
        AppConfig.exitApps = new ArrayList<>();
        PublisherInterstitial.ads = new ArrayList<>();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void listsAppsLoadsAdsStartsAndLeaves() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ViewGroup list = splash.findViewById(R.id.rvApps);
        // the ad list, then its icon and banner arrive, and the house interstitial is shown
        TestSupport.idleUntil(() -> shadow.peekNextStartedActivity() != null && list.getChildCount() > 0);
        // The interstitial must be taken off the queue here; otherwise the getNextStartedActivity
        // after the row click would return it instead of the store intent.
        assertEquals(PublisherInterstitial.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ringtone Maker", PublisherInterstitial.ads.get(0).getName());
        assertEquals(3, list.getChildCount());

        // Child 1 is the second row, so the intent must carry that app's market link.
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.music.player", view.getDataString());

        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(VideoListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Back does not finish at once: it starts ExitActivity for a result, and only RESULT_OK
        // finishes the splash, while RESULT_CANCELED leaves it running.
        splash.onBackPressed();
        Intent exit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadow.receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());

        // offline, the list stored by the last fetch
        shadowOf(splash.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(3, ((ViewGroup) splash.findViewById(R.id.rvApps)).getChildCount());
    }

    @Test
    public void networkChangeReloadsTheLists() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The real active network is saved so that it can be put back later to simulate
        // reconnecting.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both screens are built while offline, so the splash list has no rows and the exit grid
        // has no adapter.
        ViewGroup list = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.rvApps);
        GridView grid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.gvAppList);
        assertEquals(0, list.getChildCount());
        assertNull(grid.getAdapter());

        // The network is restored before the broadcast, so whatever handles CONNECTIVITY_ACTION
        // reads an active network.
        shadowOf(cm).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> list.getChildCount() > 0 && grid.getAdapter() != null);
        assertEquals(3, list.getChildCount());
        // From the same service, the exit grid shows two apps while the splash list shows three
        // rows.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
