/*
 * Launcher screen that fills a RecyclerView with promoted apps and prepares an interstitial ad.
 * onCreate calls refreshAds. Online, refreshAds starts two network loaders, whose results come
 * back through onSplashLoaded and onAdsLoaded. Offline, it parses the cached splash JSON and hands
 * it straight to onSplashLoaded. The back key opens ExitActivity for a result, and only a
 * RESULT_OK answer finishes this screen. A connectivity receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package com.rennoto.videoeditor.splash_exit.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.splash_exit.adapter.RecyclerAppAdapter;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;
import com.rennoto.videoeditor.splash_exit.parser.AppInfo;
import com.rennoto.videoeditor.splash_exit.parser.AppListLoader;
import com.rennoto.videoeditor.splash_exit.parser.NetworkChangeReceiver;
import com.rennoto.videoeditor.splash_exit.parser.PrefsCache;
import com.rennoto.videoeditor.splash_exit.pubads.AdInfo;
import com.rennoto.videoeditor.splash_exit.pubads.AdListLoader;
import com.rennoto.videoeditor.splash_exit.pubads.PublisherInterstitial;
import com.telrirex.techno.apps.video.editor.hd.activity.VideoListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher: lists the promoted apps, loads the house interstitial, and leaves through ExitActivity.
 */
public class SplashActivity extends AppCompatActivity implements
        AppListLoader.AppListCallback, AdListLoader.AdListCallback {

    /**
     * Request code that onActivityResult matches to recognise the answer coming back from
     * ExitActivity.
     */
    static final int EXIT_REQUEST = 1;
    RecyclerView appList;
    /**
     * Replaced with a new instance on every onResume; onPause unregisters whichever instance is
     * current.
     */
    BroadcastReceiver networkReceiver;
    /**
     * Kept in a field so the anonymous load listener can call launch on this same instance.
     */
    PublisherInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appList = findViewById(R.id.rvApps);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, VideoListActivity.class));
            }
        });
        // Runs on every creation, including recreation after a configuration change, so the lists
        // are fetched again each time.
        refreshAds();
    }

    /**
     * With no network and an empty cache nothing happens: the list stays empty and no ad is
     * loaded.
     */
    public void refreshAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            // The second argument is the category part of the request URL; the answers arrive
            // later through onSplashLoaded and onAdsLoaded.
            new AppListLoader().fetchSplashApps(this, AppConfig.splashUrl);
            new AdListLoader().fetchAds(this, AppConfig.adsUrl);
        } else {
            // Offline: the list stored by the last fetch.
            String splashJson = PrefsCache.getInstance(this).getString("splash1_json");
            // A malformed cache, or one without a "data" array, throws a JSONException that is
            // caught here, so the screen still opens with an empty list.
            try {
                if (!TextUtils.isEmpty(splashJson)) {
                    JSONArray array = new JSONObject(splashJson).getJSONArray("data");
                    // Only the app list is restored offline; no ads are loaded on this path.
                    onSplashLoaded(new AppListLoader().parseApps(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSplashLoaded(ArrayList<AppInfo> splashApps) {
        // A null list (what the loaders answer on an error) or an empty one leaves any adapter
        // already set in place.
        if (splashApps != null && splashApps.size() > 0) {
            appList.setAdapter(new RecyclerAppAdapter(this, splashApps));
        }
    }

    /**
     * Exit apps are not used on this screen; the method exists only because the callback interface
     * requires it.
     */
    @Override
    public void onExitLoaded(ArrayList<AppInfo> exitApps) {
    }

    @Override
    public void onAdsLoaded(ArrayList<AdInfo> ads) {
        // A null list skips the interstitial entirely. The list goes into the static
        // PublisherInterstitial.ads before the instance is made, because load works from that
        // field; an empty list there gives the "No Ads Found" error.
        if (ads != null) {
            PublisherInterstitial.ads = ads;
            interstitial = new PublisherInterstitial(this);
            interstitial.setListener(new PublisherInterstitial.AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it reports loaded, with no user action needed.
                    interstitial.launch();
                }
            });
            interstitial.load();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen by itself.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user declining in ExitActivity, keeps the splash screen
        // open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on the matching registration in onResume.
        unregisterReceiver(networkReceiver);
    }
}
