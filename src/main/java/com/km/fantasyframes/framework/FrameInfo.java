package com.km.fantasyframes.framework;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame: its drawable and its photo slots, written in the frame's base size.
 */
public class FrameInfo {

	private int frameResourceId;
	private int baseWidth, baseHeight;
	/**
	 * rects and centres match by index, since every slot adds one to each.
	 */
	private List<Rect> rects = new ArrayList<Rect>();
	private List<Cordinate> centres = new ArrayList<Cordinate>();

	public FrameInfo(int frameResourceId, int baseWidth, int baseHeight,
			Rect... slots) {
		this.frameResourceId = frameResourceId;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		for (Rect slot : slots) {
			rects.add(slot);
			// Example: Rect(200, 150, 1000, 650) gives centre (600, 400). Later changes to a
			// Cordinate leave its Rect untouched.
			centres.add(new Cordinate(slot.exactCenterX(), slot.exactCenterY()));
		}
	}

	public int getFrameResourceId() {
		return frameResourceId;
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public List<Rect> getRects() {
		return rects;
	}

	/**
	 * The slots' centres, in base coordinates until BGFrameLoader turns them into
	 * frame-bitmap pixels.
	 */
	public List<Cordinate> getCentres() {
		return centres;
	}
}
