/*
 * Plays a video whose file path arrives as an intent extra, showing it in a VideoView with a media
 * controller, and lets the user send that file to other apps or go back to the splash screen.
 * onCreate sets the layout, starts a native ad request into a container, creates and preloads an
 * interstitial held in a field, and only then wires the views. initViews stores the path in a
 * field that onClick turns into a file URI on each click. Leaving by the back key or the home icon
 * clears the task, starts the splash screen, and shows the interstitial if it has loaded.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;

import java.io.File;
import java.util.List;

/**
 * This class manages video playing on app
 */
public class VideoViewActivity extends Activity implements View.OnClickListener {

    private TextView shareTitleView, pathView;
    private ImageView homeView, backShareView;
    private LinearLayout whatsAppLayout,
            facebookLayout,
            instagramLayout,
            hikeLayout,
            twitterLayout,
            moreLayout;
    private VideoView videoView;
    /**
     * Set only when the launching intent is non-null; onClick reads it again to build the shared
     * file URI.
     */
    private String videoPath;
    /**
     * Assigned and first loaded in onCreate, reloaded after each close by the listener from
     * createInterstitial, and read by showInterstitial.
     */
    private InterstitialAd interstitialAd;

    /**
     * Must run after setContentView, because every lookup here searches the activity's inflated
     * layout.
     */
    private void initViews() {
        pathView = (TextView) findViewById(R.id.tv_Path);
        videoView = (VideoView) findViewById(R.id.videoview1);

        Intent intent = getIntent();

        // With no intent, videoPath stays null and the video view is given no source; the rest of
        // the views are still wired below.
        if (intent != null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
            AppUtils.logDebug("Video Path " + videoPath);

            // Anchoring the controller to the video view positions its play and seek controls over
            // the video.
            MediaController mc = new MediaController(this);
            mc.setAnchorView(videoView);
            videoView.setMediaController(mc);

            videoView.setVideoPath(videoPath);
            // Playback begins by itself once the source is prepared, so the user does not need to
            // press play.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        } else {
            AppUtils.logDebug("Intent Null");
        }

        pathView.setText(videoPath);

        // All six share rows, the back icon and the home icon send clicks to this activity's
        // onClick, which tells them apart by view id.
        whatsAppLayout = (LinearLayout) findViewById(R.id.llWhatsApp);
        whatsAppLayout.setOnClickListener(this);

        facebookLayout = (LinearLayout) findViewById(R.id.llFacebook);
        facebookLayout.setOnClickListener(this);

        instagramLayout = (LinearLayout) findViewById(R.id.llInstagram);
        instagramLayout.setOnClickListener(this);

        hikeLayout = (LinearLayout) findViewById(R.id.llhike);
        hikeLayout.setOnClickListener(this);

        twitterLayout = (LinearLayout) findViewById(R.id.llTwitter);
        twitterLayout.setOnClickListener(this);

        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        moreLayout.setOnClickListener(this);

        backShareView = (ImageView) findViewById(R.id.iv_Back_Share);
        backShareView.setOnClickListener(this);

        // The title view is looked up but gets no click listener.
        shareTitleView = (TextView) findViewById(R.id.tv_Title_Share);

        homeView = (ImageView) findViewById(R.id.iv_Home);
        homeView.setOnClickListener(this);
    }

    /**
     * Requests one unified native ad for the configured unit id and, when it arrives, fills a
     * freshly inflated ad layout through populateNativeAd and puts it in the placeholder. Because
     * onAdFailedToLoad is empty, a failed request leaves the placeholder as it was.
     */
    private void loadNativeAd(final LinearLayout placeholder) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAd(unifiedNativeAd, adView);
                // Clearing first leaves the new ad view as the container's only child.
                placeholder.removeAllViews();
                placeholder.addView(adView);
            }
        });

        // The video options are builder defaults; no setting is changed before they are attached
        // to the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build();

        // A plain request with no extras or targeting added.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Binds each asset of the loaded ad to its child view in the inflated layout. setNativeAd
     * comes last, after every asset view has been registered and filled.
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

        // Video ads use the MediaView and hide the static image; other ads show the first image
        // from the ad and hide the MediaView.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // The asset views are registered with the ad view first, so the getters used below return
        // them for casting and filling.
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


        // A missing icon uses GONE and takes no space, while a missing price, store, rating or
        // advertiser uses INVISIBLE and keeps its slot in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * The overridden onAdClosed callback calls loadInterstitial, so a fresh request goes out each time
     * that callback fires.
     */
    private InterstitialAd createInterstitial() {
        // Builds a new interstitial for the configured unit id; the caller keeps it in the field
        // and must load it separately.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.indstrial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }


    /**
     * Works on the field, so it depends on onCreate having assigned createInterstitial's result
     * first.
     */
    private void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing unless the field is set and its isLoaded() check passes.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Rather than returning to the previous screen, this clears the task and starts the splash
     * screen; the interstitial is shown after finish() has been called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task before the splash
        // activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        VideoViewActivity.this.finish();
        showInterstitial();
    }

    /**
     * Limits the send intent to one package; if no activity there can take it, startActivity
     * throws, and the catch shows the given message as a long toast.
     */
    private void shareVideo(Intent intent, String packageName, String notInstalledMessage) {
        try {
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(VideoViewActivity.this, notInstalledMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One handler serves every clickable view. The send intent, with share text and the video's
     * file URI, is built before the switch on each click, including clicks on the back and home
     * icons, which do not use it.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");

        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText + " " + "Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        // Uses the path read in initViews and wraps it as a file URI, not a content provider URI.
        File videoFile = new File(videoPath);
        Uri uri = Uri.fromFile(videoFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        switch (view.getId()) {
            case R.id.llWhatsApp:
                shareVideo(intent, "com.whatsapp", "WhatsApp doesn't installed");
                break;

            case R.id.llhike:
                shareVideo(intent, "com.bsb.hike", "Hike doesn't installed");
                break;

            case R.id.llFacebook:
                shareVideo(intent, "com.facebook.katana", "Facebook doesn't installed");
                break;

            case R.id.llTwitter:
                shareVideo(intent, "com.twitter.android", "Twitter doesn't installed");
                break;

            case R.id.llInstagram:
                shareVideo(intent, "com.instagram.android", "Instagram doesn't installed");
                break;

            case R.id.llMore:
                // The More row opens the system chooser over every app that accepts the send
                // intent instead of naming one package.
                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;

            // The back icon only finishes this activity, unlike the back key, which restarts the
            // splash screen.
            case R.id.iv_Back_Share:
                VideoViewActivity.this.finish();
                break;

            // Same steps as onBackPressed: clear the task, start the splash screen, finish, then
            // show a loaded interstitial.
            case R.id.iv_Home:
                Intent homeIntent = new Intent(this, SplashActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                VideoViewActivity.this.finish();
                showInterstitial();
                break;
        }
    }

    /**
     * Order matters: the layout must be set before the ad container and views are looked up, and
     * the interstitial field must be assigned before loadInterstitial uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        LinearLayout container = (LinearLayout) findViewById(R.id.native_ad_container);
        loadNativeAd(container);

        interstitialAd = createInterstitial();
        loadInterstitial();
        initViews();
    }

}
