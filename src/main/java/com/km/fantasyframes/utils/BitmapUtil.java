package com.km.fantasyframes.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.km.fantasyframes.EditLandscapeScreen;

public class BitmapUtil {

	/**
	 * The photo at path, down-sampled towards width x height and turned upright; null when the file
	 * can't be read as an image.
	 */
	public static Bitmap getBitmap(Context context, String path, int width, int height) {
		// The wrapped method takes width and height before path.
		return EditLandscapeScreen.getBitmapFromPath(context, width, height, path);
	}
}
