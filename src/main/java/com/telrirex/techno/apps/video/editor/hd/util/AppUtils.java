/*
 * showToast shows a long toast in the given context, and logDebug writes a debug line under the
 * shared tag.
 */
package com.telrirex.techno.apps.video.editor.hd.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppUtils {

	static String TAG = "videoEditor";
	public static void showToast(Context context,String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

    public static void logDebug(String message){
        Log.d(TAG, message);
    }
}
