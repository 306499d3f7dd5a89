/*
 * Lazily created singleton that stores the Application and starts and stops the live SDK through
 * LiveSDKHelper; getContext returns null until init has run.
 */
package com.selvobex.application;

import android.content.Context;

import com.bokecc.livemodule.LiveSDKHelper;

public class DWApplication {
	
	private static android.app.Application context;
	
	private DWApplication() {
	}

	private static class SingletonHolder {
		public static DWApplication instance = new DWApplication();
	}

	public static DWApplication getInstance() {
		return SingletonHolder.instance;
	}

	public void init(android.app.Application appContext) {
		context = appContext;
		LiveSDKHelper.initSDK(context);
	}

	public void onTerminate() {
		LiveSDKHelper.onTerminate();
	}
	
	public static Context getContext() {
		return context;
	}
	

}
