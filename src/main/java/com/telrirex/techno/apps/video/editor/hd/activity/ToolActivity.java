/*
 * Lists the editing tools and sends a chosen video to the editor. Tapping a tool button stores its
 * feature name in requestedTool and opens a system video picker. The picker's result reaches
 * onActivityResult, which turns the returned Uri into a file path and starts EditVideoActivity
 * with that path and the tool name. On creation the activity fills a native ad slot and asks for
 * storage and phone-state permissions. It closes itself if either storage permission is refused.
 * Every resume builds and loads a fresh interstitial ad, which is shown right after the editor is
 * launched if it has finished loading.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rennoto.videoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telrirex.techno.apps.video.editor.hd.helper.FeatureNames;
import com.telrirex.techno.apps.video.editor.hd.tabActivity.TabActivity;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;
import com.telrirex.techno.apps.video.editor.hd.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    /**
     * Feature name of the last tool button tapped. onClick sets it before picking a video, and
     * openEditor reads it once the picker returns.
     */
    String requestedTool = "";
    /**
     * Replaced with a new, unloaded instance on every onResume, so only an ad loaded since the
     * last resume can be shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Builds the interstitial for the ad unit id in R.string.fb_inter but does not load it;
     * loadInterstitialAd must follow.
     */
    private void createInterstitialAd(Context context) {

        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));

        // All callbacks are empty, so nothing reacts to load or dismiss events; showInterstitialAd
        // instead checks isAdLoaded at the moment it is called.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
    }
    /**
     * Does nothing while requestedTool is still the initial empty-string literal. Otherwise it
     * passes the resolved file path and the tool name to EditVideoActivity under the two extra
     * keys that activity reads.
     */
    private void openEditor(Uri uri) {
        if (requestedTool != "") {
            Intent in = new Intent(this, EditVideoActivity.class);
            // PathUtils converts the content Uri from the picker into a file-system path, since
            // the editor receives a path string rather than the Uri.
            String path = PathUtils.getPath(this, uri);
            in.putExtra("EXTRA_VIDEO_PATH", path);
            in.putExtra("EXTRA_TOOL_REQUEST", requestedTool);
            startActivity(in);
            // Called after startActivity, so the ad appears over the editor launch. If the ad has
            // not loaded yet, nothing is shown.
            showInterstitialAd();
        }
    }
    /**
     * Requests one unified native ad from the ad unit in R.string.admob_native_advance. When it
     * arrives, the container's contents are replaced by a filled ad view. If loading fails, the
     * container keeps whatever it already held.
     */
    private void loadNativeAd(LinearLayout container) {
        String adunit = getString(R.string.admob_native_advance);
        AdLoader.Builder builder = new AdLoader.Builder(this, adunit);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated without a parent, so it is attached only by the addView below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAd(nativeAd, adView);
                // Clears earlier content so that repeated loads leave exactly one ad view in the
                // container.
                container.removeAllViews();
                container.addView(adView);
            }
        });
        // Default video options, which leave the ad's video behaviour to the SDK defaults.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // Both callbacks are effectively no-ops; failure codes are ignored.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Binds each asset view in the inflated layout to the ad, fills it with the matching asset,
     * and registers the ad with the view last.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        // Exactly one of mediaView and mainImageView stays visible, chosen by vc.hasVideoContent().
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Image ads fill the main image from the first entry of getImages().
            NativeAd.Image image = nativeAd.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Optional assets: their views are hidden when the ad has none.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price, store, rating and advertiser are set to INVISIBLE rather than GONE, so they keep
        // their space in the layout; the icon is removed from the layout instead.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Comes after every asset view is assigned and filled, because the SDK tracks clicks and
        // impressions through the views registered at this point.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Adds a permission to the list when it is not yet granted on API 23 and above. Returns false
     * only when it is missing and shouldShowRequestPermissionRationale is false, which covers both
     * a first request and "don't ask again". Returns true below API 23 or when the permission is
     * already held.
     */
    private boolean collectPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }
    /**
     * Gathers the missing storage and phone-state permissions and asks for them in a single system
     * dialog. Nothing is requested when all three are already granted.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermissionsMsg = new ArrayList<>();
            List<String> permissions = new ArrayList<>();
            if (!collectPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE))
                missingPermissionsMsg.add("Read Storage");
            if (!collectPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                missingPermissionsMsg.add("Read Storage");
            if (!collectPermission(permissions, Manifest.permission.READ_PHONE_STATE))
                missingPermissionsMsg.add("Telephony");
            if (permissions.size() > 0) {
                // Request code 112 must match the case in onRequestPermissionsResult.
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        112);
            }
        }
    }
    /**
     * Opens the system chooser for any video only when checkSelfPermission returns PERMISSION_GRANTED. Otherwise
     * the tap does nothing. Request code 1 must match onActivityResult.
     */
    private void pickVideo() {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (res == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
        }
    }
    /**
     * Skips loading when the current ad is already loaded or has not been created yet.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the call is silently ignored.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Handles only a successful result for request code 1 from pickVideo. A null Uri produces a
     * toast instead of opening the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedFileUri = intent.getData();
            if (selectedFileUri != null) {
                String selectedfilePath = PathUtils.getPath(this, selectedFileUri);
                openEditor(selectedFileUri);
            } else {
                AppUtils.showToast(this, "Cannot retrieve selected video");
            }
        }
    }
    /**
     * Each tool button records its feature name before pickVideo, because the picker result comes
     * back later and openEditor needs the name then. If storage read permission is missing,
     * pickVideo does nothing, but requestedTool stays changed.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotateVideoBtn:
                requestedTool = FeatureNames.rotateVideo;
                pickVideo();
                break;
            case R.id.ExtractSoundBtn:
                requestedTool = FeatureNames.extractSound;
                pickVideo();
                break;
            case R.id.ExtractPictureBtn:
                requestedTool = FeatureNames.extractPicture;
                pickVideo();
                break;
            case R.id.VideoCut:
                requestedTool = FeatureNames.videoCut;
                pickVideo();
                break;
            case R.id.ReverseVideoBtn:
                requestedTool = FeatureNames.reverseVideo;
                pickVideo();
                break;
            case R.id.WaterMarkBtn:
                requestedTool = FeatureNames.waterMark;
                pickVideo();
                break;
            case R.id.BlackWhiteFilterBtn:
                requestedTool = FeatureNames.blackWhiteFilter;
                pickVideo();
                break;
            case R.id.VideoCropBtn:
                requestedTool = FeatureNames.overlay2Videos;
                pickVideo();
                break;
            case R.id.Join2filesBtn:
                requestedTool = FeatureNames.join2Files;
                pickVideo();
                break;
            case R.id.IncreaseVideoAndAudioSpeedBtn:
                requestedTool = FeatureNames.increaseVideoSpeed;
                pickVideo();
                break;
            case R.id.VideoQualityBtn:
                requestedTool = FeatureNames.changeVideoQuality;
                pickVideo();
                break;
            case R.id.FeedInFeedOutBtn:
                requestedTool = FeatureNames.feedInFeedOutTransaction;
                pickVideo();
                break;
            // Opens TabActivity directly, without picking a video and without touching
            // requestedTool.
            case R.id.myVideo:
                startActivity(new Intent(this, TabActivity.class));
                break;
            // Reached for any clicked view whose id has no case, for example a view registered as
            // a listener that has no matching entry here.
            default:
                AppUtils.showToast(this, "Invalid Tool Btn Pressed");
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The ad loads in the background; the listeners and buttons below are set up without
        // waiting for it.
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        // The back icon closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.rotateVideoBtn).setOnClickListener(this);
        findViewById(R.id.ExtractSoundBtn).setOnClickListener(this);
        findViewById(R.id.ExtractPictureBtn).setOnClickListener(this);
        findViewById(R.id.VideoCut).setOnClickListener(this);
        findViewById(R.id.ReverseVideoBtn).setOnClickListener(this);
        findViewById(R.id.WaterMarkBtn).setOnClickListener(this);
        findViewById(R.id.BlackWhiteFilterBtn).setOnClickListener(this);
        findViewById(R.id.VideoCropBtn).setOnClickListener(this);
        findViewById(R.id.Join2filesBtn).setOnClickListener(this);
        findViewById(R.id.IncreaseVideoAndAudioSpeedBtn).setOnClickListener(this);
        findViewById(R.id.VideoQualityBtn).setOnClickListener(this);
        findViewById(R.id.FeedInFeedOutBtn).setOnClickListener(this);
        findViewById(R.id.myVideo).setOnClickListener(this);
        // Asks for permissions on every creation, including after a screen rotation, whenever any
        // of them is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }
    /**
     * For code 112, the activity stays open only if both storage permissions end up granted. Any
     * other code goes to the superclass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Map<String, Integer> map = new HashMap<>();
        switch (requestCode) {
            case 112:
                // Both storage permissions default to granted, because one that was already held
                // is not part of the request and returns no result. Example: if only
                // READ_PHONE_STATE was requested, both defaults stand and the method returns.
                map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                map.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Real results overwrite the defaults; an empty result array, as from a cancelled
                // request, leaves both defaults in place.
                for (int i = 0; i < permissions.length; i++) {
                    map.put(permissions[i], grantResults[i]);
                }
                if ((map.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A denied storage permission shows a long toast and closes the activity.
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Rebuilding and reloading here means a fresh ad is prepared each time the user comes back,
     * for example after the editor closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createInterstitialAd(this);
        loadInterstitialAd();
    }
}
