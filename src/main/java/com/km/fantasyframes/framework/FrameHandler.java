/*
 * Keeps the list of frame slots for one layout and routes touches, layout changes and drawing to
 * them. A slot is picked on ACTION_DOWN and then receives the rest of that gesture. isReadyToSave
 * reports whether every slot has been given a picture.
 */
package com.km.fantasyframes.framework;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class FrameHandler {

	private List<FrameObject> frameObjects = new ArrayList<FrameObject>();

	private FrameObject frameObjectSelected;

	public List<FrameObject> getFrameObjects() {
		return frameObjects;
	}

	public void setFrameObjects(List<FrameObject> frameObjects) {
		this.frameObjects = frameObjects;
	}

	public FrameObject getFrameObjectSelected() {
		return frameObjectSelected;
	}

	public void setFrameObjectSelected(FrameObject frameObject) {
		this.frameObjectSelected = frameObject;
	}

	// check which frame touched
	public FrameObject getTouchedFrame(MotionEvent event) {

		// Returns the first slot in list order whose rectDest holds the point, or null when none
		// does.
		for (int i = 0; i < frameObjects.size(); i++) {
			if (frameObjects.get(i).getRectDest()
					.contains((int) event.getX(), (int) event.getY())) {
				Log.e("touch", "image touched");
				return frameObjects.get(i);
			}
		}
		return null;
	}

	public void addNewFrame(FrameObject frameObject) {
		frameObjects.add(frameObject);
	}

	public void updateFrames(FrameInfo frameInfo, Rect rectFrameBaseManual,
			Rect rectFrameDestination) {
		// Frame objects are added one per slot in the order of the rectangles, so frame object i
		// takes rectangle i.
		for (int i = 0; i < frameObjects.size(); i++) {
			// Requires frameInfo.getRects() to have at least as many entries as frameObjects, or
			// get(i) throws.
			frameObjects.get(i).updateFrameObject(frameInfo.getRects().get(i),
					rectFrameBaseManual, rectFrameDestination);
		}
	}

	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Reselects only on ACTION_DOWN, so a drag that leaves the slot stays with it; a down
			// outside every slot clears the selection and the rest of that gesture is ignored.
			frameObjectSelected = getTouchedFrame(event);
		}
		if (frameObjectSelected != null) {
			frameObjectSelected.onTouchEvent(event);
		}
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < frameObjects.size(); i++) {
			frameObjects.get(i).draw(canvas);
		}
	}

	public boolean isReadyToSave() {
		// An empty or null list counts as ready.
		if (frameObjects != null) {
			for (FrameObject frameObject : frameObjects) {
				if (!frameObject.isUpdated())
					return false;
			}
			return true;
		} else {
			return true;
		}
	}
}
