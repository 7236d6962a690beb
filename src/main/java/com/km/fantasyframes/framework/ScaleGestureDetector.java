package com.km.fantasyframes.framework;

import android.view.MotionEvent;

/**
 * Reads a two-finger pinch. The scale starts at 1 and each pinch multiplies it by how far the
 * fingers spread.
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {
		void OnScale(ScaleGestureDetector scaleDetector);
	}

	private OnScaleGestureListener listener;
	private float scale = 1f, startScale, startSpan;

	public ScaleGestureDetector(OnScaleGestureListener listener) {
		this.listener = listener;
	}

	public float getScale() {
		return scale;
	}

	public void onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return;
		}
		float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		// A new finger sets the span that the following moves are measured against.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			startScale = scale;
			startSpan = span;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSpan > 0) {
			scale = startScale * span / startSpan;
			listener.OnScale(this);
		}
	}
}
