// Stand-in for the Dexati ad client's AdMob interstitials: no ad is loaded or shown.
package com.dexati.adclient;

import android.app.Application;
import android.util.Log;

public class AdMobManager {

	private static Application initialized;

	public static void initialize(Application application) {
		initialized = application;
	}

	/** True once initialize has run for this application. */
	public static boolean isReady(Application application) {
		return initialized != null && initialized == application;
	}

	public static void show() {
		Log.i("AdMobManager", "an interstitial ad would show here");
	}
}
