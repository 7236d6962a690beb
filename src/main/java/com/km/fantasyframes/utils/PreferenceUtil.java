/*
 * Static getters and setters over one private SharedPreferences file. Each setting has its own
 * key. Every setter writes through apply, which updates memory at once and the disk later. Font
 * size and face are stored as spinner positions and turned into values by indexing FONT_SIZES and
 * FONT_FACES. The unset defaults are: brush size and text from DrawConstants, positions 0, and
 * colour white.
 */
package com.km.fantasyframes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.km.fantasyframes.bean.DrawConstants;

/**
 * The drawing and text settings, kept in SharedPreferences.
 */
public class PreferenceUtil {

	/** The font sizes offered, by spinner position. */
	public static final String[] FONT_SIZES = { "20", "30", "40", "60" };
	/** The font faces offered, by spinner position: font files in the app's assets. */
	public static final String[] FONT_FACES = { "fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf" };

	/**
	 * The preferences file name, opened in MODE_PRIVATE by prefs.
	 */
	private static final String NAME = "settings";
	private static final String BRUSH_SIZE = "brushSize";
	private static final String TEXT = "text";
	private static final String FONT_SIZE = "fontSizePosition";
	private static final String FONT_FACE = "fontFacePosition";
	private static final String FONT_COLOR = "fontColor";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getBrushSize(Context context) {
		// DrawConstants.DEFAULT_BRUSH_SIZE is returned until a size has been stored.
		return prefs(context).getInt(BRUSH_SIZE, DrawConstants.DEFAULT_BRUSH_SIZE);
	}

	public static void setBrushSize(Context context, int brushSize) {
		prefs(context).edit().putInt(BRUSH_SIZE, brushSize).apply();
	}

	public static String getName(Context context) {
		// DrawConstants.DEFAULT_DRAW_TEXT is returned until AddTextDialog stores a text.
		return prefs(context).getString(TEXT, DrawConstants.DEFAULT_DRAW_TEXT);
	}

	public static void setName(Context context, String text) {
		prefs(context).edit().putString(TEXT, text).apply();
	}

	public static int getFontSizeSpinnerPosition(Context context) {
		// Defaults to 0, which selects "20" in FONT_SIZES.
		return prefs(context).getInt(FONT_SIZE, 0);
	}

	public static void setFontSizeSpinnerPosition(Context context, int position) {
		prefs(context).edit().putInt(FONT_SIZE, position).apply();
	}

	/** The font size of the stored spinner position. */
	public static String getFontSize(Context context) {
		// For example, a stored position of 2 returns "40". A position outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return FONT_SIZES[getFontSizeSpinnerPosition(context)];
	}

	public static int getFontFaceSpinnerPosition(Context context) {
		return prefs(context).getInt(FONT_FACE, 0);
	}

	public static void setFontFaceSpinnerPosition(Context context, int position) {
		prefs(context).edit().putInt(FONT_FACE, position).apply();
	}

	/** The font file of the stored spinner position. */
	public static String getFontFacePath(Context context) {
		// For example, position 1 gives the serif font path. Only 0 and 1 are valid.
		return FONT_FACES[getFontFaceSpinnerPosition(context)];
	}

	public static int getFontColor(Context context) {
		// Color.WHITE is returned until a colour has been chosen.
		return prefs(context).getInt(FONT_COLOR, Color.WHITE);
	}

	public static void setFontColor(Context context, int color) {
		prefs(context).edit().putInt(FONT_COLOR, color).apply();
	}
}
