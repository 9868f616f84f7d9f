/*
 * Fetches promoted-app lists over HTTP with Volley and hands them to the calling screen.
 * fetchSplashApps and fetchExitApps each build a GET URL from AppConfig.baseUrl, the category and
 * AppConfig.appId. They store the raw response in PrefsCache, then pass the parseApps result for
 * the "data" array to the matching AppListCallback method. The Context passed in must implement
 * AppListCallback, because every outcome casts it to that type. Failure paths report null instead
 * of a list, so callers must treat null as no apps.
 */
package com.rennoto.videoeditor.splash_exit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {

	AppListCallback listener;
	private PrefsCache prefs;

	public interface AppListCallback {
		public void onSplashLoaded(ArrayList<AppInfo> appInfos);

		public void onExitLoaded(ArrayList<AppInfo> appInfos);
	}

	/**
	 * Builds one AppInfo per array element from its application_name, application_link and
	 * icon_link strings. A missing key or a non-object element throws inside the loop, and the
	 * whole result then becomes null rather than a partial list; an empty array yields an empty
	 * list.
	 */
	public ArrayList<AppInfo> parseApps(JSONArray jsonArray) {
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				AppInfo appInfo = new AppInfo();
				appInfo.setName(jsonArray.getJSONObject(i).getString(
						"application_name"));
				appInfo.setLink(jsonArray.getJSONObject(i).getString(
						"application_link"));
				appInfo.setIconLink(jsonArray.getJSONObject(i).getString(
						"icon_link"));
				appInfos.add(appInfo);
			}
		} catch (Exception e) {
			appInfos = null;
		}
		return appInfos;
	}

	/**
	 * Volley delivers the response or error later on its callbacks, so this method returns before
	 * the listener is called; each call creates a new request queue.
	 */
	public void fetchSplashApps(final Context context, String category) {
		prefs = PrefsCache.getInstance(context);
		try {
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			String url = AppConfig.baseUrl + category + "/"
					+ AppConfig.appId;
			JsonObjectRequest jsonReq = new JsonObjectRequest(
					Request.Method.GET, url, new JSONObject(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							try {
								Log.e("reponse v splash", obj.toString());
								if (obj != null) {
									prefs.putString("splash1_json",
											obj.toString());
									// The splash response also carries the privacy and ac links,
									// written into static AppConfig fields; a missing key throws
									// here and the callback receives null.
									AppConfig.privacyLink = obj.getString("privacy_link");
									AppConfig.acLink = obj.getString("ac_link");
									JSONArray jArray = obj
											.getJSONArray("data");
									if (jArray != null) {
										listener = (AppListCallback) context;
										// parseApps may itself return null when any entry is
										// malformed, so onSplashLoaded can get null even on
										// success.
										listener.onSplashLoaded(parseApps(jArray));
										return;
									}
								} else {
									listener = (AppListCallback) context;
									listener.onSplashLoaded(null);
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener = (AppListCallback) context;
								listener.onSplashLoaded(null);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Error", "Error: " + error.getMessage());
							listener = (AppListCallback) context;
							listener.onSplashLoaded(null);

						}
					});
			requestQueue.add(jsonReq);
		} catch (Exception e) {
			// Covers failures while building or queuing the request; the callback then fires
			// synchronously, before this method returns.
			e.printStackTrace();
			listener = (AppListCallback) context;
			listener.onSplashLoaded(null);
		}
	}

	/**
	 * Same flow as fetchSplashApps, but it caches under exit_json, reads no links and reports
	 * through onExitLoaded.
	 */
	public void fetchExitApps(final Context context, String category) {
		prefs = PrefsCache.getInstance(context);
		try {
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			String url = AppConfig.baseUrl + category + "/"
					+ AppConfig.appId;
			JsonObjectRequest jsonReq = new JsonObjectRequest(
					Request.Method.GET, url, new JSONObject(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							try {
								Log.e("reponse v exit", obj.toString());
								if (obj != null) {
									prefs.putString("exit_json",
											obj.toString());
									JSONArray jArray = obj
											.getJSONArray("data");
									if (jArray != null) {
										listener = (AppListCallback) context;
										listener.onExitLoaded(parseApps(jArray));
										return;
									}
								} else {
									listener = (AppListCallback) context;
									listener.onExitLoaded(null);
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener = (AppListCallback) context;
								listener.onExitLoaded(null);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Error", "Error: " + error.getMessage());
							listener = (AppListCallback) context;
							listener.onExitLoaded(null);
						}
					});
			requestQueue.add(jsonReq);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListCallback) context;
			listener.onExitLoaded(null);
		}
	}

}
