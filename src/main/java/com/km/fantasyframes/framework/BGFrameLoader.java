package com.km.fantasyframes.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

public class BGFrameLoader {

	/**
	 * Frame-bitmap width over base width, set by the last getBGFrame.
	 */
	public static float ratio = 1f;

	/**
	 * Decodes the frame at its own pixel size and turns the slot centres from base coordinates into
	 * frame-bitmap pixels. Returns null when the frame can't be decoded.
	 */
	public static Bitmap getBGFrame(Context context, List<Cordinate> centres,
			int resId, int baseWidth, int baseHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this the resource is scaled to screen density, and the ratios would not match
		// the bitmap's own pixels.
		options.inScaled = false;
		Bitmap frame = BitmapFactory.decodeResource(context.getResources(), resId, options);
		if (frame == null) {
			return null;
		}
		// Example: a 600-pixel-wide frame on a 1200 base gives 0.5, so a centre at x 600 becomes
		// 300.
		ratio = (float) frame.getWidth() / baseWidth;
		float ratioY = (float) frame.getHeight() / baseHeight;
		// Centres change in place. A second call on the same list scales them again.
		for (Cordinate centre : centres) {
			centre.setcX(centre.getcX() * ratio);
			centre.setcY(centre.getcY() * ratioY);
		}
		return frame;
	}
}
