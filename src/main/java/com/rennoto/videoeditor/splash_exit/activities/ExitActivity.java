/*
 * Runs the exit screen: a grid of promoted apps with Yes and No buttons, and an interstitial ad
 * shown before a final exit dialog. onCreate prepares the ad, views and loader, then loadApps
 * fills the grid from the shared AppConfig.exitApps list, from a remote fetch answered in
 * onExitLoaded, or offline from JSON cached in PrefsCache. Each source ends in populateAppGrid.
 * Yes goes through onExitConfirmed, and both the ad's close and the no-ad case lead to the dialog,
 * whose own button finishes the activity with RESULT_OK.
 */
package com.rennoto.videoeditor.splash_exit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.splash_exit.adapter.AppGridAdapter;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;
import com.rennoto.videoeditor.splash_exit.parser.AppInfo;
import com.rennoto.videoeditor.splash_exit.parser.AppListLoader;
import com.rennoto.videoeditor.splash_exit.parser.NetworkChangeReceiver;
import com.rennoto.videoeditor.splash_exit.parser.PrefsCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements
        AppListLoader.AppListCallback {

    /**
     * Backing list for the grid: the adapter holds this same list object and onItemClick indexes
     * into it by position, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<AppInfo> apps;
    GridView appGrid;
    AppListLoader appLoader;
    private TextView noButton;
    private TextView yesButton;
    /**
     * Created fresh in each onResume and unregistered in onPause, so onPause relies on onResume
     * having registered it first.
     */
    BroadcastReceiver networkReceiver;
    private PrefsCache config;
    private InterstitialAd interstitialAd;

    /**
     * Must run before requestAd, which skips loading while interstitialAd is still null; the ad
     * unit id comes from string resources.
     */
    private void setupAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getResources()
                .getString(R.string.indstrial_ad_unit_id));

        // Only onAdClosed adds behavior: it opens the exit dialog. The other overrides just call super.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                showExitDialog();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {

                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * No work is done for the splash list callback on this screen.
     */
    @Override
    public void onSplashLoaded(ArrayList<AppInfo> splashApps) {

    }

    /**
     * Empty, so the system back button does not close this screen; it is left through the Yes or
     * No buttons or the exit dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Replaces the grid contents with appList: apps is cleared first, so two calls show only the
     * second list, not both. A new adapter is built each call; setAdapter is posted with
     * runOnUiThread so it runs on the main thread whatever thread calls this, while the visibility
     * change is not posted.
     */
    private void populateAppGrid(ArrayList<AppInfo> appList) {
        apps.clear();
        for (int i = 0; i < appList.size(); i++) {
            apps.add(appList.get(i));
            Log.d("size", "setRecyclerView: " + apps.size());
        }

        final AppGridAdapter adapter = new AppGridAdapter(this, apps);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(adapter);
            }
        });
        appGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before loadApps and before onCreate sets the item click listener, because it
     * creates apps and looks up appGrid.
     */
    private void initViews() {

        apps = new ArrayList<>();
        appGrid = findViewById(R.id.gvAppList);
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitConfirmed();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SplashActivity without calling finish, so this activity stays on the back
                // stack beneath it.
                startActivity(new Intent(ExitActivity.this, SplashActivity.class));
            }
        });


    }

    /**
     * Builds a translucent, full-window dialog sized to the display: both factors are 1.0, so a
     * 1080x1920 display gives a 1080x1920 window. Tapping outside cancels it, but back is
     * swallowed by the key listener.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = (int) (metrics.heightPixels * (1.0));
        int width = (int) (metrics.widthPixels * (1.0));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_exit);

        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot dismiss the dialog; every
                // other key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        final TextView finalYes = dialog.findViewById(R.id.final_yes);

        final ImageView iv = dialog.findViewById(R.id.check);

        // The check image's drawable must be an AnimationDrawable or this cast throws; setCallback
        // and setVisible(true, true) make it redraw through iv and restart from its first frame
        // before start runs.
        final AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
        drawable.setCallback(iv);
        drawable.setVisible(true, true);
        drawable.start();

        finalYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv.clearAnimation();
                // Set before finish so a caller that used startActivityForResult receives
                // RESULT_OK.
                ExitActivity.this.setResult(RESULT_OK);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * Offline path: reads the "exit_json" preference, expects an object whose "data" field is an
     * array, and fills the grid only when that array has entries. Empty or missing text does
     * nothing, and malformed JSON is caught and printed, leaving the grid as it was.
     */
    private void loadAppsFromConfig() {
        String exitJson = config.getString("exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONArray exitAppArray = new JSONObject(exitJson)
                        .getJSONArray("data");
                if (exitAppArray.length() != 0)
                    populateAppGrid(appLoader
                            .parseApps(exitAppArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onExitLoaded(ArrayList<AppInfo> exitApps) {
        // Null or empty results are ignored, so a failed fetch does not wipe a grid already shown;
        // non-empty results go into the static AppConfig.exitApps, where later loadApps calls can
        // reuse them.
        if (exitApps != null && exitApps.size() > 0) {
            AppConfig.exitApps = exitApps;
            populateAppGrid(AppConfig.exitApps);
        }
    }

    /**
     * Passes this activity, which implements AppListLoader.AppListCallback, together with
     * AppConfig.exitUrl.
     */
    private void fetchRemoteApps() {
        appLoader.fetchExitApps(this,
                AppConfig.exitUrl);
    }

    private void requestAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void onExitConfirmed() {
        // When isLoaded() is true, show() is called and the dialog waits for onAdClosed;
        // otherwise the dialog opens at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * With a network, a remote fetch starts first; if AppConfig.exitApps already has entries the
     * grid is filled from them at once, and a later onExitLoaded result replaces them. If that
     * list is empty, fetchRemoteApps runs a second time. Without a network only the cached JSON is
     * used.
     */
    public void loadApps() {
        // Load exit action apps
        if (AppConfig.isNetworkAvailable(this)) {
            // Load exit action apps
            fetchRemoteApps();

            if (AppConfig.exitApps.size() > 0)
                populateAppGrid(AppConfig.exitApps);
            else
                fetchRemoteApps();
        } else {
            loadAppsFromConfig();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_exit);

        // setupAds must precede requestAd, and appLoader and config must exist before loadApps,
        // since the remote and offline paths use them.
        setupAds(this);
        requestAd();

        appLoader = new AppListLoader();
        config = PrefsCache.getInstance(this);

        initViews();
        loadApps();

        // Reads apps by position, the same list the adapter displays, so grid positions and list
        // indexes match.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Open the app's store link
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(apps.get(position).getLink())));
                } catch (ActivityNotFoundException anfe) {
                    // Show a toast if playstore is not available
                    Toast.makeText(ExitActivity.this,
                            "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; networkReceiver is the instance registered
        // there.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
