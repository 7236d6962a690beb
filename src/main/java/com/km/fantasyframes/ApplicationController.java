package com.km.fantasyframes;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {

	/**
	 * Null until the first getTracker call, which alone sets it.
	 */
	private Tracker tracker;

	/**
	 * The one Tracker of the app, made on first use.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
