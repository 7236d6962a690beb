/*
 * place sets the inherited rect in one of three ways: the photo's own size centred in the view, a
 * stretch to the slot, or, when clipping, a cover of the slot that keeps the aspect ratio. draw
 * clips to the slot only for clipping photos. contains ignores parts of the photo that fall
 * outside its slot, so only visible pixels catch touches.
 */
package com.km.fantasyframes.textoverimageview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A photo in DrawViewLandScape. A clipping photo fills its slot and shows only inside it.
 */
public class Image extends DrawViewLandScape.Item {

	private Bitmap bitmap;
	private RectF originalRect;
	/**
	 * Set only when place runs with clipping on and a non-null rect. While it is null, nothing is
	 * clipped.
	 */
	private RectF slot;
	private String url;
	private boolean clipping;
	private boolean border;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Paint borderPaint = new Paint();

	public Image(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
		borderPaint.setColor(Color.WHITE);
	}

	/** The slot in frame coordinates, before the gap is added. */
	public void setOriginalRect(RectF originalRect) {
		this.originalRect = originalRect;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClipping(boolean clipping) {
		this.clipping = clipping;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	@Override
	protected void place(RectF where, int viewWidth, int viewHeight) {
		if (where == null) {
			// With no target, the photo keeps its pixel size. For example, 400x300 in a 1080x720
			// view lands at left 340 and top 210.
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			rect.offset((viewWidth - rect.width()) / 2, (viewHeight - rect.height()) / 2);
		} else if (clipping) {
			// Scaled to cover the whole slot, centred on it.
			slot = new RectF(where);
			// The larger ratio makes the photo cover both sides of the slot. For example, an
			// 800x600 photo in a 400x400 slot gets scale max(0.5, 0.667) = 0.667, so it becomes
			// about 533x400 and overflows about 67 pixels on each side, which draw clips off.
			float scale = Math.max(where.width() / bitmap.getWidth(),
					where.height() / bitmap.getHeight());
			float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
			rect.set(where.centerX() - halfWidth, where.centerY() - halfHeight,
					where.centerX() + halfWidth, where.centerY() + halfHeight);
		} else {
			// Without clipping, the photo is stretched to the slot and its aspect ratio is not
			// kept.
			rect.set(where);
		}
	}

	@Override
	protected void draw(Canvas canvas) {
		// save and restore keep the clip from affecting items drawn later. The border is drawn
		// after restore, so it outlines the full rect even where that rect extends past the slot.
		canvas.save();
		if (clipping && slot != null) {
			canvas.clipRect(slot);
		}
		canvas.drawBitmap(bitmap, null, rect, paint);
		canvas.restore();
		if (border) {
			canvas.drawRect(rect, borderPaint);
		}
	}

	@Override
	protected boolean contains(float x, float y) {
		// For a clipping photo, the point must lie inside both the photo and its slot.
		return super.contains(x, y) && (!clipping || slot == null || slot.contains(x, y));
	}
}
