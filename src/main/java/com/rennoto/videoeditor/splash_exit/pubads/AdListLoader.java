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
		public void onAdsLoaded(ArrayList<AdInfo> appInfos);
	}

	public ArrayList<AdInfo> parseAds(JSONArray jsonArray) {
		ArrayList<AdInfo> appInfos = new ArrayList<AdInfo>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				AdInfo appInfo = new AdInfo();
				appInfo.setName(jsonArray.getJSONObject(i).getString(
						"application_name"));
				appInfo.setLink(jsonArray.getJSONObject(i).getString(
						"application_link"));
				appInfo.setIconLink(jsonArray.getJSONObject(i).getString(
						"icon_link"));
				appInfo.setBannerLink(AppConfig.bannerBaseUrl
						+ jsonArray.getJSONObject(i).getString("banner"));
				appInfo.setDescription(jsonArray.getJSONObject(i).getString(
						"desc"));
				appInfos.add(appInfo);
			}
		} catch (Exception e) {
			appInfos = null;
		}
		return appInfos;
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
								listener.onAdsLoaded(null);
							} catch (Exception e) {
								e.printStackTrace();
								listener = (AdListCallback) context;
								listener.onAdsLoaded(null);
								return;
							}
						}
					}, new Response.ErrorListener() {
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
