/*
 * Computes where a source rectangle goes inside a canvas of canvasW by canvasH, and always centres
 * the result in that canvas.
 */
package com.km.fantasyframes.framework;

import android.graphics.Rect;

public class FrameUtility {

	public static Rect getScaledRect(Rect srcRect, int canvasW, int canvasH,
			boolean isScaleUp, boolean isResizeRequired) {
		Rect scaledRect = new Rect();
		if (isScaleUp) {
			// Scale up
			if (isResizeRequired) {
				// scale up
				scaledRect = calculateDstRect(srcRect.width(), srcRect.height(),
						canvasW, canvasH);
			} else {
				// fill canvas
				scaledRect = new Rect(0, 0, canvasW, canvasH);
			}
		} else {
			// scale down
			if ((canvasW > srcRect.width()) && (canvasH > srcRect.height())) {
				// With isScaleUp false, a source smaller than the canvas on both sides keeps its
				// own size; otherwise it is fitted by aspect or stretched to the canvas.
				scaledRect
						.set(srcRect.left, srcRect.top, srcRect.right,
								srcRect.bottom);
			} else {
				// scale down to particular
				if (isResizeRequired) {
					// scale down
					scaledRect = calculateDstRect(srcRect.width(),
							srcRect.height(), canvasW, canvasH);
				} else {
					scaledRect = new Rect(0, 0, canvasW, canvasH);
				}
			}
		}
		scaledRect.offsetTo((canvasW - scaledRect.width()) / 2,
				(canvasH - scaledRect.height()) / 2);
		return scaledRect;
	}

	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;

		// Keeps the source aspect and fills the limiting side: 400x200 (aspect 2) into 300x300
		// (aspect 1) gives 300x150, which getScaledRect then offsets to (0,75).
		return srcAspect > dstAspect ? new Rect(0, 0, dstWidth,
				(int) (dstWidth / srcAspect)) : new Rect(0, 0,
				(int) (dstHeight * srcAspect), dstHeight);
	}
}
