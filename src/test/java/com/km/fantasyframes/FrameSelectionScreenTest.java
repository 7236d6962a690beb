/*
 * Opens the launcher and walks one session through it. It pages the frame pager with wrap-around,
 * and opens the landscape editor for page 1 and the portrait editor for page 4. It then follows
 * the cross-promotion link, checks the logged analytics hits and ad readiness, and finally presses
 * back to reach the exit screen.
 */
package com.km.fantasyframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.AdMobManager;
import com.dexati.adclient.EndWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionScreenTest {

	/**
	 * Clicks the first view whose text matches; get(0) throws when none matches.
	 */
	static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void launcherPagesFramesOpensEditorsAdsAndEndWall() {
		FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class).setup().get();
		View root = screen.getWindow().getDecorView();
		ViewPager pager = screen.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());

		// From page 0, Previous wraps to the last of the 6 pages, and Next then wraps back to 0.
		click(root, "Previous");
		assertEquals(5, pager.getCurrentItem());
		click(root, "Next");
		assertEquals(0, pager.getCurrentItem());
		click(root, "Next");
		click(root, "Done");
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditLandscapeScreen.class.getName(), editor.getComponent().getClassName());
		assertEquals(1, editor.getIntExtra("frameindex", -1));
		assertEquals(1, editor.getIntExtra("noOfPhoto", -1));
		// Page 4 opens the portrait editor, while page 1 opened the landscape one.
		pager.setCurrentItem(4);
		click(root, "Done");
		editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditScreen.class.getName(), editor.getComponent().getClassName());
		assertEquals(4, editor.getIntExtra("frameindex", -1));

		click(root, "Love Grids");
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.km.lovegrids&referrer=utm_source%3Dcrosspromotion"
				+ "%26utm_medium%3Dstartpage%26utm_campaign%3Dcom.km.fantasyframes"), market.getData());

		// Hits are read from the analytics Tracker's log output as text.
		String hits = ShadowLog.getLogsForTag("Tracker").toString();
		assertTrue(hits, hits.contains("FrameSelectionScreen {type=screenview}"));
		assertTrue(hits, hits.contains("category=Dexati"));
		assertTrue(AdMobManager.isReady(screen.getApplication()));

		// Back must start the exit screen and close the launcher.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(EndWall.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
