/*
 * Shows a full-screen house ad picked at random from the static ads list, and also acts as the
 * loader object that a caller builds with a Context. Callers use setListener and then load, which
 * shuffles ads and applies the first one. Glide fetches the icon and banner, and showIfReady fires
 * onAdLoaded once the name, description, link and both bitmaps are set. launch then starts this
 * class as an activity, and that new instance reads the same static fields in onCreate. Clearing
 * the shared state on close, back or destroy lets the next load start fresh.
 */
package com.rennoto.videoeditor.splash_exit.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rennoto.videoeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PublisherInterstitial extends AppCompatActivity {

	/**
	 * Most recent instance built with a Context; onDestroy of the displayed activity reaches that
	 * instance's listener through this field.
	 */
	private static PublisherInterstitial instance;

	/**
	 * adShown blocks load after launch until the state is cleared; adReady stays true once
	 * onAdLoaded has fired.
	 */
	private static boolean adShown, adReady;
	private static String adName = "", adDescription = "", adLink = "";
	private static Bitmap bannerBitmap, iconBitmap;
	private Context context;
	private ImageView iconView, bannerView, closeView, infoView;
	private TextView policyView, appNameView, descriptionView;
	private AdListener listener;
	public static ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
	private boolean policyVisible, layoutVariant = false;
	private static CountDownTimer hideTimer;

	public PublisherInterstitial() {
	}

	public PublisherInterstitial(Context context) {
		this.context = context;
		instance = this;
		clearAdState();
	}

	/**
	 * Icon and banner load asynchronously, so the immediate showIfReady call usually finds the
	 * bitmaps null, and readiness then comes from the Glide callbacks. The leading space keeps the
	 * description non-empty.
	 */
	private void applyAd(AdInfo ad) {
		try {
			loadIcon(ad.getIconLink());
			loadBanner(ad.getBannerLink());
			adName = ad.getName();
			adDescription = " " +ad.getDescription();
			adLink = ad.getLink();
			showIfReady();
		} catch (Exception e) {
			reportError("" + e.getMessage());
		}
	}

	/**
	 * Nothing is requested when context is null, as after the no-argument constructor, so no icon
	 * arrives for this load.
	 */
	private void loadIcon(String url) {
		if (context != null) {
			Glide.with(context).asBitmap().load(url)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								Transition<? super Bitmap> transition) {
							iconBitmap = resource;
							showIfReady();

						}

					});
		}
	}

	private void loadBanner(String url) {
		if (context != null) {
			Glide.with(context).asBitmap().load(url)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								Transition<? super Bitmap> transition) {
							bannerBitmap = resource;
							showIfReady();

						}

					});
		}
	}

	private void reportError(String error) {
		clearAdState();
		if (listener != null) {
			listener.onAdError(error);
		}
	}

	static void resetAdState() {
		clearAdState();
	}

	/**
	 * Runs again after each piece arrives, and the !adReady guard makes onAdLoaded fire at most
	 * once per cleared state. For example, with the name set, the banner arrived and the icon
	 * pending, adReady stays false until the icon callback runs.
	 */
	private void showIfReady() {
		if (!adReady) {
			Log.e("error", this + " " +adName + " " + adDescription + " " + adLink
					+ " " + bannerBitmap + " " + iconBitmap);
			if (adName.equalsIgnoreCase("")
					|| adDescription.equalsIgnoreCase("")
					|| adLink.equalsIgnoreCase("") || bannerBitmap == null
					|| iconBitmap == null) {
				adReady = false;
			} else {
				adReady = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		}
	}

	/**
	 * Static so that the displayed activity and the loader instance, which are different objects,
	 * reset the same fields.
	 */
	private static void clearAdState() {
		adName = "";
		adDescription = "";
		adLink = "";
		bannerBitmap = null;
		iconBitmap = null;
		adShown = false;
		adReady = false;
	}

	/**
	 * Checking internet connection.
	 * 
	 * @return Boolean
	 */
	public Boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected())
				return true;
		}
		return false;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not consult adReady; the started screen shows whatever the static fields hold when it
	 * is created.
	 */
	public void launch() {
		if (context != null) {
			Intent intent = new Intent(context, PublisherInterstitial.class);
			context.startActivity(intent);
			adShown = true;
		}
	}

	/**
	 * Call setListener first: without a listener load only logs.
	 */
	public void load() {
		if (isNetworkAvailable(context)) {
			if (listener != null) {
				if (!adShown) {
					// Shuffling the shared list in place makes each load show a random ad.
					if (ads != null && ads.size() > 0) {
						Collections.shuffle(ads);
						try {
							if (ads.get(0) != null)
								applyAd(ads.get(0));
							else 
								reportError("No Ads Found");
						} catch (Exception e) {
							reportError("" + e.getMessage());
						}
						
					} else if (ads == null || ads.size() == 0){
						reportError("No Ads Found");
					}
					return;
				} else {
					// Each rejected load sets adReady to false, so isReady reports false even if
					// an earlier ad had finished loading.
					adReady = false;
					Log.v("PubAdInterstitial", "Can't load while showing ad.");
				}
			} else {
				adReady = false;
				Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
			}
		} else {
			adReady = false;
			Log.v("PubAdInterstitial", "Check your internet connection.");
		}
	}

	public boolean isReady() {
		return adReady;
	}

	public static class AdListener {

		public void onAdLoaded() {
		}

		public void onAdError(String errorMsg) {
		}

		public void onAdClosed() {
			resetAdState();
		}
	}

	@Override
	public void onBackPressed() {
		clearAdState();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/*
		 * Show Layout
		 */
		if(new Random().nextInt(100) % 2 == 0)
		{
			setContentView(R.layout.publisher_interstitial1);
			layoutVariant = true;
		}
		else
		{
			setContentView(R.layout.publisher_interstitial2);
			layoutVariant = false;
			TextView txtAdsCount = (TextView) findViewById(R.id.txtAdsCount);
			// nextInt(500001)+500000 gives a value from 500000 to 1000000 inclusive, shown in
			// parentheses.
			txtAdsCount.setText("("+(new Random().nextInt(500001)+500000)+")");
			if(new Random().nextInt(100) % 2 == 0)
			{
				((ImageView)findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_4);
			}
			else
			{
				((ImageView)findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_5);
			}
		}

		// Adinfo
		iconView = (ImageView) findViewById(R.id.ivAdsIcon);
		bannerView = (ImageView) findViewById(R.id.ivAdsBanner);
		closeView = (ImageView) findViewById(R.id.ivAdsClose);
		infoView = (ImageView) findViewById(R.id.ivAdsInfo);
		policyView = (TextView) findViewById(R.id.txtAdsPolicy);
		appNameView = (TextView) findViewById(R.id.txtAdsAppName);
		descriptionView = (TextView) findViewById(R.id.txtAdsDescription);
		if(layoutVariant)
			appNameView.setText(adName + " (" +new Random().nextInt(100)+"0K)");
     	else
     		appNameView.setText(adName);
		descriptionView.setText(adDescription);
		bannerView.setImageBitmap(bannerBitmap);
		iconView.setImageBitmap(iconBitmap);

		// Hides the policy text 2 seconds after the info button shows it; the 1-second tick does
		// nothing.
		hideTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Nothing to do.
			}

			public void onFinish() {
				if (policyVisible) {
					policyVisible = false;
					policyView.setVisibility(View.GONE);
				}
			}
		};

		infoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (policyView.getVisibility() == View.VISIBLE) {
					policyVisible = false;
					policyView.setVisibility(View.GONE);
					hideTimer.cancel();
				} else {
					policyView.setVisibility(View.VISIBLE);
					policyVisible = true;
					hideTimer.start();
				}
			}
		});
		policyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://adshelp.example/"));
				startActivity(intent);
			}
		});
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears state before finishing, so that adShown does not block the next load.
				resetAdState();
				finish();
			}
		});
		findViewById(R.id.txtAdsInstall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// adLink comes from the ad's application_link; if no activity can handle it, a
					// toast is shown instead.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(adLink)); 
					startActivity(i);

				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(
								PublisherInterstitial.this,
								"You don't have Google Play installed",
								Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing here also covers every other way the screen ends, so adShown never stays true
		// after it.
		clearAdState();
		// The system creates this screen anew; the caller's listener was set on the instance that launched it.
		if (instance != null && instance.listener != null) {
			instance.listener.onAdClosed();
		}
	}

}
