package com.km.fantasyframes.utils;

import android.view.MotionEvent;

/**
 * Follows one finger through a gesture.
 */
public class CustomTouch {

	private float lastX, lastY;

	/**
	 * The finger's move since the previous event of this gesture; none on a down.
	 */
	public PointInfo move(MotionEvent event) {
		// A down resets the reference point, so a new gesture does not jump by the distance from
		// the last one.
		PointInfo move = event.getActionMasked() == MotionEvent.ACTION_DOWN
				? new PointInfo(0, 0)
				: new PointInfo(event.getX() - lastX, event.getY() - lastY);
		// Always pointer 0's position; other fingers are not followed.
		lastX = event.getX();
		lastY = event.getY();
		return move;
	}

	public static class PointInfo {
		private final float x, y;

		public PointInfo(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}
}
