/*
 * Shows a drawable resource fitted and centred in the view, drawn over a frame drawable that forms
 * a 10-pixel rim around it. The image is read only in onSizeChanged, so setImageResource must be
 * called before the view is first laid out; until then mBmp stays null and onDraw paints nothing.
 */
package com.km.fantasyframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.km.fantasyframes.utils.ScalingUtilities;

public class CustomPager extends View {

	Drawable border;
	Context mContext;
	Bitmap mBmp;
	Paint mPaint;
	private int mResourceId;
	int left;
	int top;
	Rect dst;

	public CustomPager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mBmp != null) {
			border.draw(canvas);
			canvas.drawBitmap(mBmp, null, dst, mPaint);
		}
	}

	public void setImageResource(int resId) {
		mResourceId = resId;
	}

	private void setBorder() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// Load the source Bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each side, a sixteenth of the pixels, before the fit scaling
		// below.
		options.inSampleSize = 4;
		mBmp = BitmapFactory.decodeResource(getResources(), mResourceId,
				options);
		mBmp = ScalingUtilities.createScaledBitmap(mBmp, w, h,
				ScalingUtilities.ScalingLogic.FIT);

		left = (w - mBmp.getWidth()) / 2;
		top = (h - mBmp.getHeight()) / 2;
		border = getResources().getDrawable(R.drawable.bg_frames);

		// Insets the image 10 px per side inside the border box; e.g. w=400 and a 300-wide bitmap
		// give left=50, a border from 50 to 350 and the image from 60 to 340.
		dst = new Rect(left + 10, top + 10, left + mBmp.getWidth() - 10, top
				+ mBmp.getHeight() - 10);

		border.setBounds(left, top, left + mBmp.getWidth(), top
				+ mBmp.getHeight());

	}
}
