// Stand-in for the Dexati ad client, which no package registry serves: there is no ad server to ask.
package com.dexati.adclient;

import android.app.Activity;

public class Dexati {

	/** Starts the ad client; with no server to wait for, it answers at once. */
	public static void initialize(Activity activity, AdMobListener listener) {
		listener.showAdmob();
	}
}
