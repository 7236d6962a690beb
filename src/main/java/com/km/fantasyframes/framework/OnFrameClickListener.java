package com.km.fantasyframes.framework;

/**
 * EditScreen implements this and opens the gallery on either tap.
 */
public interface OnFrameClickListener {

	/** A tap on a slot that has no photo yet. */
	void onFrameClick(FrameObject frameObject);

	/** A double tap on a slot's photo. */
	void onFrameDoubleClick(FrameObject frameObject);
}
