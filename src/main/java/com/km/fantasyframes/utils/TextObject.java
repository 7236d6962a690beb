package com.km.fantasyframes.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.km.fantasyframes.textoverimageview.DrawViewLandScape;

/**
 * A line of text in DrawViewLandScape, in a font face from the app's assets.
 */
public class TextObject extends DrawViewLandScape.Item {

	private String text;
	private boolean isText;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param typeface used instead of the font face path when given
	 */
	public TextObject(String text, String fontFacePath, int size, int color,
			Typeface typeface, Resources res, Context context) {
		this.text = text;
		// fontFacePath is read only when typeface is null.
		paint.setTypeface(typeface != null ? typeface
				: Typeface.createFromAsset(context.getAssets(), fontFacePath));
		paint.setTextSize(size);
		paint.setColor(color);
	}

	public void setText(boolean isText) {
		this.isText = isText;
	}

	/** The text starts at the lower-left corner of where, or at the view's centre. */
	@Override
	protected void place(RectF where, int viewWidth, int viewHeight) {
		float left = where != null ? where.left : viewWidth / 2f;
		float bottom = where != null ? where.bottom : viewHeight / 2f;
		// ascent is negative, so the rect rises above the baseline at bottom, and descent reaches
		// below it.
		rect.set(left, bottom + paint.ascent(), left + paint.measureText(text), bottom + paint.descent());
	}

	@Override
	protected void draw(Canvas canvas) {
		// The baseline is recovered from rect, so moving rect moves the text.
		canvas.drawText(text, rect.left, rect.bottom - paint.descent(), paint);
	}
}
