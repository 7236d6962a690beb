/*
 * Holds one photo slot of a frame: the slot rectangle on screen, the photo, and the pan, scale and
 * rotation the user has applied to it. Each draw paints the photo into a private bitmap the size
 * of the slot and copies that bitmap onto the main canvas, so the photo is clipped to the slot.
 * Touches come in through onTouchEvent. While no picture is set, a tap asks the
 * OnFrameClickListener for one. Once a picture is set, drags move it, the scale and rotation
 * detectors call back OnScale and OnRotation, and a double tap reports onFrameDoubleClick.
 */
package com.km.fantasyframes.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FrameObject implements ScaleGestureDetector.OnScaleGestureListener,
		RotationDetector.OnRotationGestureListener {
	private Bitmap bitmapImage;
	private Rect rectImageSource, rectImageDest;
	private float scaleImageX, scaleImageY, rotateImage;
	private float rotateShape;
	private Bitmap bitmap;
	private Canvas canvasDrawer;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationDetector rotationDetector;
	private OnFrameClickListener frameClickListener;
	private GestureDetector doubleTapDetector;
	private Rect rectDest, rectSource;
	private int lastX, lastY;
	/**
	 * Tap timing state for handleDrag: timeTap is the time of the last counted up event, and a
	 * second up within timeDoubleTapInterval ms resets the count.
	 */
	private long timeTap, timeDoubleTapInterval = 500;
	private int tapCount = 0;
	private boolean isDragging = false;
	/**
	 * True once setBitmapImage got isPicSet true; it turns on the gesture detectors and dragging.
	 */
	private boolean isUpdated = false;

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public FrameObject(Bitmap imageBitmap, float scaleImageX, float scaleImageY,
			float rotateImage, Rect rectShapeManual,
			Rect rectFrameBaseManual, Rect rectFrameDestination,
			OnFrameClickListener frameClickListener) {
		this.frameClickListener = frameClickListener;
		this.bitmapImage = imageBitmap;
		this.scaleImageX = scaleImageX;
		this.scaleImageY = scaleImageY;
		this.rotateImage = rotateImage;

		this.rectImageSource = new Rect(0, 0, bitmapImage.getWidth(),
				bitmapImage.getHeight());

		// Slot rectangles are given in the coordinates of rectFrameBaseManual and are scaled to
		// the frame's on-screen size: with a base 1000 wide, a destination 500 wide at left 20 and
		// a shape left of 200, rectDest.left becomes 200*0.5+20=120.
		float ratioManualScaledX = (float) rectFrameDestination.width()
				/ rectFrameBaseManual.width();
		float ratioManualScaledY = (float) rectFrameDestination.height()
				/ rectFrameBaseManual.height();

		rectDest = new Rect(
				(int) (rectShapeManual.left * ratioManualScaledX),
				(int) (rectShapeManual.top * ratioManualScaledY),
				(int) (rectShapeManual.right * ratioManualScaledX),
				(int) (rectShapeManual.bottom * ratioManualScaledY));

		rectDest.offset(rectFrameDestination.left, rectFrameDestination.top);

		// The off-screen bitmap matches the slot size, so anything drawn outside it is clipped.
		bitmap = Bitmap.createBitmap(rectDest.width(), rectDest.height(),
				Bitmap.Config.ARGB_8888);
		canvasDrawer = new Canvas(bitmap);

		rectSource = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// Fits the photo inside the slot keeping its aspect ratio, without enlarging a smaller
		// photo, and centres it.
		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);

		scaleGestureDetector = new ScaleGestureDetector(this);
		rotationDetector = new RotationDetector(this);
		// double tap listener
		doubleTapDetector = new GestureDetector(gestureListener);

	}

	public void updateFrameObject(Rect rectShapeManual,
			Rect rectFrameBaseManual, Rect rectFrameDestination) {

		float ratioManualScaledX = (float) rectFrameDestination.width()
				/ rectFrameBaseManual.width();
		float ratioManualScaledY = (float) rectFrameDestination.height()
				/ rectFrameBaseManual.height();
		rectDest = new Rect(
				(int) (rectShapeManual.left * ratioManualScaledX),
				(int) (rectShapeManual.top * ratioManualScaledY),
				(int) (rectShapeManual.right * ratioManualScaledX),
				(int) (rectShapeManual.bottom * ratioManualScaledY));
		rectDest.offset(rectFrameDestination.left, rectFrameDestination.top);
		// The old slot bitmap is recycled before one of the new size replaces it; scale and
		// rotation are kept, but rectImageDest is recomputed, so any pan is lost.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		bitmap = Bitmap.createBitmap(rectDest.width(), rectDest.height(),
				Bitmap.Config.ARGB_8888);
		canvasDrawer = new Canvas(bitmap);
		rectSource = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);
	}

	public Bitmap getBitmapImage() {
		return bitmapImage;
	}

	public void setBitmapImage(Bitmap bitmapImage, boolean isPicSet) {
		isUpdated = isPicSet;
		this.bitmapImage = bitmapImage;
		this.rectImageSource = new Rect(0, 0, this.bitmapImage.getWidth(),
				this.bitmapImage.getHeight());
		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);
		// A new photo starts unpanned, unrotated and at scale 1.
		setRotateImage(0f);
		setScaleImageX(1f);
		setScaleImageY(1f);
	}

	public Bitmap getBitmapShape() {
		return bitmap;
	}

	public void setBitmapShape(Bitmap bitmapShape) {
		this.bitmap = bitmapShape;
	}

	public Rect getRectImageSource() {
		return rectImageSource;
	}

	public void setRectImageSource(Rect rectImage) {
		this.rectImageSource = rectImage;
	}

	public Rect getRectImageDest() {
		return rectImageDest;
	}

	public void setRectImageDest(Rect rectShape) {
		this.rectImageDest = rectShape;
	}

	public float getScaleImageX() {
		return scaleImageX;
	}

	public void setScaleImageX(float scaleImageX) {
		this.scaleImageX = scaleImageX;
	}

	public float getScaleImageY() {
		return scaleImageY;
	}

	public void setScaleImageY(float scaleImageY) {
		this.scaleImageY = scaleImageY;
	}

	public float getRotateImage() {
		return rotateImage;
	}

	public void setRotateImage(float rotateImage) {
		this.rotateImage = rotateImage;
	}

	public float getRotateShape() {
		return rotateShape;
	}

	public void setRotateShape(float rotateShape) {
		this.rotateShape = rotateShape;
	}

	public void dragImage(int x, int y) {
		rectImageDest.offset(x, y);

	}

	public void scaleImage(float x, float y) {
		scaleImageX = x;
		scaleImageY = y;

	}

	public void rotateImage(float rotate) {
		rotateImage = rotate;
	}

	public void rotateShape(float rotate) {
		rotateShape = rotate;
	}

	public void draw(Canvas mainCanvas) {

		// Clears the slot bitmap each frame; the save/restore pair keeps scale and rotation from
		// building up across draws.
		canvasDrawer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvasDrawer.save();
		// Both transforms pivot on the photo's centre, so pinching or turning keeps it in place.
		canvasDrawer.scale(scaleImageX, scaleImageY, rectImageDest.centerX(),
				rectImageDest.centerY());
		canvasDrawer.rotate(rotateImage, rectImageDest.centerX(),
				rectImageDest.centerY());
		canvasDrawer.drawBitmap(bitmapImage, rectImageSource, rectImageDest,
				null);
		canvasDrawer.restore();
		mainCanvas.drawBitmap(bitmap, rectSource, rectDest, null);
	}

	public void onTouchEvent(MotionEvent event) {
		// detect tap on frame and inset or replace image on selected frame

		if (isUpdated) {
			// Gestures run only once a picture is set; handleDrag below runs for every event.
			scaleGestureDetector.onTouchEvent(event);
			rotationDetector.onTouchEvent(event);
			doubleTapDetector.onTouchEvent(event);

		}
		handleDrag(event);

	}

	private void handleDrag(MotionEvent event) {
		// Only single-pointer events are handled, so a pinch neither drags nor counts taps.
		if (event.getPointerCount() < 2)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				if (timeTap == 0)
					timeTap = System.currentTimeMillis();
				isDragging = true;
				// An empty slot asks the listener for a picture on every down.
				if (!isUpdated)
					frameClickListener.onFrameClick(FrameObject.this);
				break;

			case MotionEvent.ACTION_MOVE:
				// isDragging is cleared by OnScale and OnRotation, so after a pinch the finger
				// left down does not move the photo until the next down.
				if (isDragging && isUpdated) {
					int dx = (int) (event.getX() - lastX);
					int dy = (int) (event.getY() - lastY);

					rectImageDest.offset(dx, dy);

					lastX = (int) event.getX();
					lastY = (int) event.getY();
					tapCount = 0;
				} else {
					tapCount = 0;
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;

			case MotionEvent.ACTION_UP:
				lastX = (int) event.getX();
				lastY = (int) event.getY();

				// E.g. a down at 10000 ms sets timeTap, and the up at 10100 counts 1; a second up
				// at 10300 reaches 2, which resets the count and stamps timeTap 10300.
				if ((System.currentTimeMillis() - timeTap) > timeDoubleTapInterval) {
					tapCount = 1;
					timeTap = System.currentTimeMillis();
				} else {
					tapCount++;
					if (tapCount >= 2) {
						tapCount = 0;
						timeTap = 0;
					}
					timeTap = System.currentTimeMillis();
				}
				break;
			}

	}

	@Override
	public void OnScale(ScaleGestureDetector scaleDetector) {
		isDragging = false;
		// The detector's scale replaces both axes rather than multiplying the current scale, so a
		// pinch leaves the photo uniformly scaled.
		scaleImageX = scaleImageY = scaleDetector.getScale();
		tapCount = 0;
	}

	@Override
	public void OnRotation(RotationDetector rotationDetector) {
		isDragging = false;
		rotateImage = rotationDetector.getAngle();
		tapCount = 0;
	}

	/**
	 * listens for double tap
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			frameClickListener.onFrameDoubleClick(FrameObject.this);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}
	};

	public Rect getRectDest() {
		return rectDest;
	}

	public void setRectDest(Rect rectDest) {
		this.rectDest = rectDest;
	}

	public Rect getRectSource() {
		return rectSource;
	}

	public void setRectSource(Rect rectSource) {
		this.rectSource = rectSource;
	}
}
