/*
 * Fetches the ad list for a category with a Volley GET and reports it to the calling Context,
 * which must implement AdListCallback. The raw response is saved through AppConfig.saveString
 * under ads_json. Parsed ads are delivered only when the status flag is true and a data array is
 * present; every other outcome reports null.
 */
package com.rennoto.videoeditor.splash_exit.pubads;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListLoader {

	AdListCallback listener;

	public interface AdListCallback {
		public void onAdsLoaded(ArrayList<AdInfo> ads);
	}

	/**
	 * Each ad needs application_name, application_link, icon_link, banner and desc, and the banner
	 * value is appended to AppConfig.bannerBaseUrl. One bad entry makes the whole result null, so
	 * a single malformed ad hides all the others.
	 */
	public ArrayList<AdInfo> parseAds(JSONArray jsonArray) {
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				AdInfo ad = new AdInfo();
				ad.setName(jsonArray.getJSONObject(i).getString(
						"application_name"));
				ad.setLink(jsonArray.getJSONObject(i).getString(
						"application_link"));
				ad.setIconLink(jsonArray.getJSONObject(i).getString(
						"icon_link"));
				ad.setBannerLink(AppConfig.bannerBaseUrl
						+ jsonArray.getJSONObject(i).getString("banner"));
				ad.setDescription(jsonArray.getJSONObject(i).getString(
						"desc"));
				ads.add(ad);
			}
		} catch (Exception e) {
			ads = null;
		}
		return ads;
	}

	public void fetchAds(final Context context, String category) {
		try {
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			String url = AppConfig.baseUrl + category + "/" + AppConfig.appId;
			JsonObjectRequest jsonReq = new JsonObjectRequest(
					Request.Method.GET, url, new JSONObject(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							try {
								Log.e("reponseads", obj.toString());
								if (obj != null) {
									AppConfig.saveString(context, "ads_json",
											obj.toString());
									// A missing status key throws into the catch below; a false
									// status falls through to the null report.
									if (obj.getBoolean("status")) {

										JSONArray jArray = obj
												.getJSONArray("data");
										if (jArray != null) {
											listener = (AdListCallback) context;
											listener.onAdsLoaded(parseAds(jArray));
											return;
										}

									}
									listener = (AdListCallback) context;
								} else {
									listener = (AdListCallback) context;
								}
								// Reached when status is false; the listener was assigned in both
								// branches just above.
								listener.onAdsLoaded(null);
							} catch (Exception e) {
								e.printStackTrace();
								listener = (AdListCallback) context;
								listener.onAdsLoaded(null);
								return;
							}
						}
					}, new Response.ErrorListener() {
						// Network and HTTP errors report null here without logging.
						@Override
						public void onErrorResponse(VolleyError error) {
							listener = (AdListCallback) context;
							listener.onAdsLoaded(null);
						}
					});
			requestQueue.add(jsonReq);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AdListCallback) context;
			listener.onAdsLoaded(null);
		}
	}

}
