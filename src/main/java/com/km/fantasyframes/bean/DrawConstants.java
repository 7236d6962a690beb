package com.km.fantasyframes.bean;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DrawConstants {

	// drawing path
	public static final String EXTRA_FILE_PATH = "imagefilepath";
	
	
	// drawing
	public static final int DEFAULT_BRUSH_SIZE = 10;
	/**
	 * Upper limit for the brush size; the default of 10 lies inside it.
	 */
	public static final int MAX_BRUSH_SIZE = 50;
	/**
	 * Gives "png", used as the file extension of saved images.
	 */
	public static final String FILE_EXTENSION = Bitmap.CompressFormat.PNG
			.toString().toLowerCase();
	public static final int DEFAULT_DRAW_COLOR = Color.WHITE;
	public static final String DEFAULT_DRAW_TEXT = "Dexati";
	/**
	 * The colours offered for text and drawing, as Color.parseColor reads them.
	 */
	public static final String[] COLOR_NAMES = { "white", "black", "red", "green", "blue", "yellow" };
}
