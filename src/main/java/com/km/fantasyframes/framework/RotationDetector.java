package com.km.fantasyframes.framework;

import android.view.MotionEvent;

/**
 * Reads a two-finger twist. The angle, in degrees, starts at 0 and each twist adds how far the line
 * between the fingers turned.
 */
public class RotationDetector {

	public interface OnRotationGestureListener {
		void OnRotation(RotationDetector rotationDetector);
	}

	private OnRotationGestureListener listener;
	private float angle, startAngle, startLine;

	public RotationDetector(OnRotationGestureListener listener) {
		this.listener = listener;
	}

	public float getAngle() {
		return angle;
	}

	public void onTouchEvent(MotionEvent event) {
		// Fewer than two pointers give no line, so such events are ignored.
		if (event.getPointerCount() < 2) {
			return;
		}
		// Degrees from finger 0 to finger 1, between -180 and 180.
		float line = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
				event.getX(1) - event.getX(0)));
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// A new finger restarts the twist from the current angle, so successive twists add up.
			startAngle = angle;
			startLine = line;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			angle = startAngle + line - startLine;
			listener.OnRotation(this);
		}
	}
}
