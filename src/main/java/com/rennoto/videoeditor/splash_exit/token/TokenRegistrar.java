/*
 * Background task that registers a device token with the server. It POSTs app_id from AppConfig
 * and the token, passed as the first execute argument, form-encoded to AppConfig.baseUrl plus
 * register. It reads the response as ISO-8859-1 text and parses it into the response field, and it
 * also keeps the status code. Each failure is logged or swallowed and ends the task with no
 * callback, and onPostExecute does nothing with the result.
 */
package com.rennoto.videoeditor.splash_exit.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rennoto.videoeditor.splash_exit.parser.AppConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class TokenRegistrar extends AsyncTask<String, Void, Void> {

	InputStream responseStream;
	int statusCode;
	Context context;
	JSONObject response;
	private String serviceUrl = AppConfig.baseUrl + "register";

	public TokenRegistrar(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		// execute must be given at least one argument; with none, this throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		String token = params[0];
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(serviceUrl);
			HttpResponse response;

			try {

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
				pairs.add(new BasicNameValuePair("device_token", token));
				postRequest.setEntity(new UrlEncodedFormEntity(pairs));
			} catch (Exception e) {

				Log.e("Fail 1", e.toString());
				return null;
			}
			try {

				response = httpClient.execute(postRequest);
				/* Checking response */
				statusCode = response.getStatusLine().getStatusCode();
			} catch (Exception e) {

				Log.e("Fail 1", e.toString());
				return null;
			}

			try {

				// A body that is not valid JSON, or a read error, lands in the empty catch and
				// leaves the response field null.
				responseStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, HTTP.ISO_8859_1),
						8);

				StringBuilder responseBody = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {

					responseBody.append(line);
					System.out.println(responseBody);
				}

				responseStream.close();
				this.response = new JSONObject(responseBody.toString());
			} catch (Exception e) {

			}

		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
