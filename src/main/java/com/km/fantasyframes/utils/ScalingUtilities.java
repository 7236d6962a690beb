/*
 * Scales a bitmap down or up to fit inside a given width and height, keeping its aspect ratio.
 */
package com.km.fantasyframes.utils;

import android.graphics.Bitmap;

public class ScalingUtilities {

	public enum ScalingLogic {
		/** Inside the given size, the aspect ratio kept. */
		FIT
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth,
			int dstHeight, ScalingLogic logic) {
		// For example, 2000x1000 into 800x800 gives min(0.4, 0.8) = 0.4, so the result is 800x400.
		// Math.max keeps each side at least 1 pixel after rounding.
		float scale = Math.min((float) dstWidth / src.getWidth(),
				(float) dstHeight / src.getHeight());
		return Bitmap.createScaledBitmap(src,
				Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)), true);
	}
}
