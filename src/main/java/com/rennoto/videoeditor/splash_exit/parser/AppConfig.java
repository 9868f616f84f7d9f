/*
 * Static settings and two helpers shared by the splash and exit screens. The URL fields are public
 * and mutable, and the tests point baseUrl and bannerBaseUrl at a local server.
 */
package com.rennoto.videoeditor.splash_exit.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Settings of the splash and exit module. Lists are fetched from baseUrl + category + "/" + appId;
 * the device token is registered at baseUrl + "register".
 */
public class AppConfig {
	public static String baseUrl = "http://appservice.example/service/store/";
	/**
	 * Computed once from the initial baseUrl when the class loads; assigning baseUrl later does
	 * not change it, so both fields must be set together.
	 */
	public static String bannerBaseUrl = baseUrl + "banner/";
	public static String appId = "1";
	public static String splashUrl = "splash";
	public static String exitUrl = "exit";
	public static String adsUrl = "ads";
	public static String privacyLink = "";
	public static String acLink = "";
	public static String shareText = "Made with Video Editor";
	/**
	 * Shared list of exit apps; ExitActivityTest empties it so the screen has to fill it again.
	 */
	public static ArrayList<AppInfo> exitApps = new ArrayList<AppInfo>();

	public static void saveString(Context context, String key, String value) {
		PrefsCache.getInstance(context).putString(key, value);
	}

	/**
	 * Returns false when there is no active network or when that network is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
