/*
 * Broadcast receiver that, when it fires, refreshes whichever screen created it: ads on a
 * SplashActivity, the app list on an ExitActivity. Only the constructor taking a Context gives it
 * a target; after the no-argument one, onReceive does nothing.
 */
package com.rennoto.videoeditor.splash_exit.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rennoto.videoeditor.splash_exit.activities.ExitActivity;
import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

	Context context;
	public NetworkChangeReceiver() {
	}
	public NetworkChangeReceiver(Context c) {
		this.context=c;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(this.context!=null && this.context instanceof SplashActivity)
		{
			((SplashActivity)this.context).refreshAds();
		}
		else if(this.context!=null && this.context instanceof ExitActivity)
		{
			((ExitActivity)this.context).loadApps();
		}
	}
}
