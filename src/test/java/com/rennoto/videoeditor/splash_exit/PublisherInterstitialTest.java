/*
 * Robolectric test of the house interstitial, covering load, readiness, launch, the ad screen, its
 * buttons and the listener events. A second HttpServer serves the banner but blocks on a latch.
 * This shows that load reports nothing, and isReady stays false, until the banner arrives. After
 * launch, the started Intent builds the PublisherInterstitial activity itself, whose texts,
 * images, install link, info toggle and close button are checked. The events must read loaded,
 * then closed. An empty static ads list must report "No Ads Found" at once.
 */
package com.rennoto.videoeditor.splash_exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.TestSupport;
import com.rennoto.videoeditor.splash_exit.pubads.AdInfo;
import com.rennoto.videoeditor.splash_exit.pubads.PublisherInterstitial;

import appservice.AppServiceStub;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PublisherInterstitialTest {

    AppServiceStub service;
    /**
     * A plain activity that starts the ad; its started intents are read through its shadow.
     */
    Activity host;
    /**
     * Listener callbacks in order, with each error stored as its message.
     */
    List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Makes a new interstitial on host with a listener that records every callback into events.
     */
    PublisherInterstitial interstitial() {
        PublisherInterstitial ad = new PublisherInterstitial(host);
        ad.setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdError(String error) {
                events.add(error);
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        return ad;
    }

    @Test
    public void loadsLaunchesAndShowsTheAd() throws Exception {
        AdInfo info = new AdInfo();
        info.setName("Ringtone Maker");
        info.setDescription("Cut songs.");
        info.setLink("market://details?id=ringtone");
        // The icon comes from the main service, while the banner comes from the gated server
        // below.
        info.setIconLink(service.url() + "icon/blue.png");
        // the banner is held back until the test lets it go
        CountDownLatch gate = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back below for the banner link.
        HttpServer banners = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        banners.createContext("/", exchange -> {
            // Answers every path with the same picture.
            byte[] png = Files.readAllBytes(Path.of("stubs/appservice/banner/ringtone.png"));
            try {
                // Blocks the server thread until countDown, so the client's download stays
                // pending.
                gate.await();
            } catch (InterruptedException e) {
                // If interrupted while waiting, the handler sends no response.
                return;
            }
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        banners.start();
        info.setBannerLink("http://127.0.0.1:" + banners.getAddress().getPort() + "/b.png");
        // ads is static, so it is filled before the instance is made and loaded.
        PublisherInterstitial.ads = new ArrayList<>(List.of(info));
        PublisherInterstitial ad = interstitial();
        ad.load();
        // Half a second of pumping while the banner is blocked; any event now would mean load
        // reported before its image arrived.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.isEmpty());
        assertFalse(ad.isReady());
        gate.countDown();
        // Releasing the gate lets the download finish; the loaded callback then comes through the
        // main looper.
        TestSupport.idleUntil(() -> !events.isEmpty());
        // Stopped only once the banner has been fetched, since the server must still answer until
        // then.
        banners.stop(0);
        assertEquals(List.of("loaded"), events);
        assertTrue(ad.isReady());

        ad.launch();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Robolectric records the started intent without showing anything, so the activity is
        // built from that intent here.
        ActivityController<PublisherInterstitial> shown = Robolectric.buildActivity(PublisherInterstitial.class, intent).setup();
        PublisherInterstitial screen = shown.get();
        assertTrue(((TextView) screen.findViewById(R.id.txtAdsAppName)).getText().toString().startsWith("Ringtone Maker"));
        // The description is shown with a leading space.
        assertEquals(" Cut songs.", ((TextView) screen.findViewById(R.id.txtAdsDescription)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.ivAdsBanner)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) screen.findViewById(R.id.ivAdsIcon)).getDrawable() instanceof BitmapDrawable);

        screen.findViewById(R.id.txtAdsInstall).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=ringtone", view.getDataString());

        View policy = screen.findViewById(R.id.txtAdsPolicy);
        // The policy text starts hidden, and a tap on the info icon reveals it.
        assertNotEquals(View.VISIBLE, policy.getVisibility());
        // A full down-then-up touch sequence goes through the window, so handlers for either touch
        // or click see it.
        TestSupport.tap(screen, screen.findViewById(R.id.ivAdsInfo));
        assertEquals(View.VISIBLE, policy.getVisibility());

        TestSupport.tap(screen, screen.findViewById(R.id.ivAdsClose));
        assertTrue(screen.isFinishing());
        shown.destroy();
        // Checked after destroy, once the screen's whole lifecycle has run; exactly one closed
        // event must follow loaded.
        assertEquals(List.of("loaded", "closed"), events);
    }

    @Test
    public void noAdsIsAnError() {
        PublisherInterstitial.ads = new ArrayList<>();
        PublisherInterstitial ad = interstitial();
        ad.load();
        // The error is already recorded without any looper idling, so load reports it directly.
        assertEquals(List.of("No Ads Found"), events);
        assertFalse(ad.isReady());
    }
}
