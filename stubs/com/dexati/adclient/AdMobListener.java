// Stand-in for the Dexati ad client, which no package registry serves.
package com.dexati.adclient;

/** Told when the ad client has answered and AdMob may start. */
public interface AdMobListener {
	void showAdmob();
}
