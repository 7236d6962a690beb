/*
 * Lets the user page through the frames loaded by FramesAndCordinateManager in a ViewPager and
 * open an editor for the one showing. The Done button passes the page index as "frameindex"
 * together with noOfPhoto. The next and previous buttons step the pager with wrap-around, and
 * three ad buttons open store pages. The back key opens EndWall and finishes this screen instead
 * of the default handling. startAdTime is taken in onCreate and read in showAdmob, the
 * AdMobListener callback, to report how long the ad server took before AdMob is initialised.
 */
package com.km.fantasyframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dexati.adclient.AdMobListener;
import com.dexati.adclient.AdMobManager;
import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.fantasyframes.framework.AdapterPager;
import com.km.fantasyframes.framework.FrameInfo;
import com.km.fantasyframes.framework.FramesAndCordinateManager;

import java.util.List;

import otop.v.rb.mi2;

public class FrameSelectionScreen extends Activity implements AdMobListener {

	private ViewPager mPager;
	private List<FrameInfo> list;
	private TextView buttonDone;
	int noOfPhoto = 1;
	private static final String TAG = "KM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mi2.oe2(this);
		setContentView(R.layout.activity_frame_selection);
		init();
		// Stamped just before Dexati.initialize so the timing sent in showAdmob covers the wait
		// for that callback.
		startAdTime=System.currentTimeMillis();
		Dexati.initialize(this,this);
		// -------------------Google Analytics---------------
		Tracker t = ((ApplicationController) this.getApplication()).getTracker();
		t.setScreenName("FrameSelectionScreen");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean toReturn;
	// Back does not return to the previous screen: it opens EndWall and closes this one, and
	// returning true marks the key as consumed.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		startActivity(new Intent(this, EndWall.class));
		finish();
		toReturn = true;
	} else {
		toReturn = super.onKeyDown(keyCode, event);
	}
	return toReturn;
}
	private void init() {
		mPager = (ViewPager) findViewById(R.id.pager);

		list = FramesAndCordinateManager.loadFrames(this, 1);

		AdapterPager adapter = new AdapterPager(this, list);

		mPager.setAdapter(adapter);

		buttonDone = (TextView) findViewById(R.id.txtView_done);

		buttonDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int idx = mPager.getCurrentItem();

				Intent i;
				// Pages 0, 1 and 2 open EditLandscapeScreen; any other page opens EditScreen.
				if (idx == 0 || idx == 1 || idx == 2) {
					i = new Intent(FrameSelectionScreen.this,
							EditLandscapeScreen.class);
				} else {
					i = new Intent(FrameSelectionScreen.this, EditScreen.class);
				}

				i.putExtra("frameindex", idx);
				// noOfPhoto starts at 1 and is not changed anywhere in this class.
				i.putExtra("noOfPhoto",
						noOfPhoto);
				startActivity(i);
			}
		});
	}

	public void onNext(View v) {
		Log.v(TAG, "Child elements :" + mPager.getCurrentItem());
		// Wraps forward: from page 5 the pager returns to 0, otherwise it moves one page on.
		if (mPager.getCurrentItem() == 5) {
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		}

	}

	public void onPrevious(View v) {
		// Wraps backward: from page 0 the pager jumps to 5, the page onNext wraps from.
		if (mPager.getCurrentItem() == 0) {
			mPager.setCurrentItem(5);
		} else {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
	}

	public void onAd1(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.animalfacepainter&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dstartpage%26utm_campaign%3Dcom.km.fantasyframes"));
		// NEW_TASK lets the store page open in its own task rather than on top of this screen.
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
startActivity(goToMarket);

	}

	public void onAd2(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.lovegrids&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dstartpage%26utm_campaign%3Dcom.km.fantasyframes"));
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(goToMarket);

	}

	public void onAd3(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.liveoakvideo.dancevideomaker&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dstartpage%26utm_campaign%3Dcom.km.fantasyframes"));
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToMarket);
	}
	/**
	 * Set in onCreate and 0 until then, so the timing is only meaningful once onCreate has run.
	 */
	long startAdTime=0;
	
	@Override
	public void showAdmob() {
// -------------------Google Analytics---------------
		Tracker tDexati = ((ApplicationController) this.getApplication()).getTracker();
	// Sends the milliseconds between onCreate and this callback as a Google Analytics timing hit.
	tDexati.send(new HitBuilders.TimingBuilder()
		    .setCategory("Dexati")
		    .setValue(System.currentTimeMillis()-startAdTime)
		    .setVariable("DexatiServer")
		    .setLabel("DexatiServer")
		    .build());
//--------------AdMob---------------------
		AdMobManager.initialize(getApplication());
		
	}
}
