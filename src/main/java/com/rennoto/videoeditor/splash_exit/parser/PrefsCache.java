/*
 * Singleton wrapper over one private SharedPreferences file named after the app_name string
 * resource. Each getInstance call replaces the static context and file name, so reads and writes
 * go through whichever context asked last.
 */
package com.rennoto.videoeditor.splash_exit.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoto.videoeditor.R;

public class PrefsCache {
	private static PrefsCache instance;

	public static PrefsCache getInstance(Context context) { 
		PrefsCache.context =  context;
		prefsName = context.getString(R.string.app_name);
		if (instance == null) {
			instance = new PrefsCache();
		}
		return instance;
	}
	
	public String getString(String key) {
		if(context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Missing keys, or no context yet, read as the empty string.
			return prefs.getString(key, "");
		}
		else
			return "";
		
	}

	public void putString(String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static Context context;
	public static String prefsName;

}
