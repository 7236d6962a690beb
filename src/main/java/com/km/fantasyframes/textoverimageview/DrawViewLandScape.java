package com.km.fantasyframes.textoverimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.km.fantasyframes.EditLandscapeScreen;
import com.km.fantasyframes.framework.Cordinate;
import com.km.fantasyframes.utils.CustomTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape editor's view: the frame, the photos and texts over it, freehand strokes, and an
 * add button on each empty slot.
 */
public class DrawViewLandScape extends View {

	public interface ClickListener {
		/** A tap on slot choice's add button; choice counts from 1. */
		void onClickListener(int layout, int choice);
	}

	public interface TapListener {
		void onDoubleTapListener(Object img, CustomTouch.PointInfo touchPoint);
	}

	/** What the view draws and drags: a photo or a text. */
	public abstract static class Item {
		protected final RectF rect = new RectF();

		/** Puts the item in where, or centres it in the view when where is null. */
		protected abstract void place(RectF where, int viewWidth, int viewHeight);

		protected abstract void draw(Canvas canvas);

		protected boolean contains(float x, float y) {
			return rect.contains(x, y);
		}
	}

	/** Where the frame bitmap is drawn. */
	public Rect dest = new Rect();
	/** The gaps left, top, right and bottom that keep the frame's aspect inside the view. */
	public Rect gapRect = new Rect();
	/** While true, the add buttons are not drawn. */
	public boolean isSaveClicked;

	private Bitmap bitmap;
	private Bitmap button;
	private int layout;
	/**
	 * buttons and buttonRemoved run in parallel, one entry per slot centre.
	 */
	private RectF[] buttons = new RectF[0];
	private boolean[] buttonRemoved = new boolean[0];
	/**
	 * Every entry must be an Item, because onDraw and itemAt cast it. List order is paint order,
	 * so later items cover earlier ones.
	 */
	private final List<Object> images = new ArrayList<Object>();
	/**
	 * Set by init and added by loadImages, so init must come first.
	 */
	private Item pending;
	private Item dragged;
	private final CustomTouch touch = new CustomTouch();
	private ClickListener clickListener;
	private TapListener tapListener;

	private boolean freeHandDrawMode;
	private int brushSize;
	private int drawColor;
	private final List<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	private final List<Pair<Path, Paint>> undone = new ArrayList<Pair<Path, Paint>>();
	private Path stroke;

	private final GestureDetector gestures;

	public DrawViewLandScape(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Only a visible button answers. The reported choice is the index plus 1.
				for (int i = 0; i < buttons.length; i++) {
					if (!buttonRemoved[i] && buttons[i].contains(e.getX(), e.getY())
							&& clickListener != null) {
						clickListener.onClickListener(layout, i + 1);
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Item item = itemAt(e.getX(), e.getY());
				if (item != null && tapListener != null) {
					tapListener.onDoubleTapListener(item,
							new CustomTouch.PointInfo(e.getX(), e.getY()));
				}
				// The double tap is consumed even when no item is under it.
				return true;
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// The buttons are placed again whenever the bitmap, the buttons or the view size change.
		layoutFrame();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** One add button per slot of EditLandscapeScreen.frameInfo, placed once the frame is there. */
	public void addButtons(int layout, Bitmap button, Point display) {
		this.layout = layout;
		this.button = button;
		layoutFrame();
	}

	public void removeButton(int index) {
		// index counts from 0, one less than the choice given to onClickListener.
		buttonRemoved[index] = true;
	}

	public void addButton(int index) {
		buttonRemoved[index] = false;
	}

	public void setOnButtonClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void setOnTapListener(TapListener listener) {
		tapListener = listener;
	}

	/** The next item that loadImages adds: an Image or a TextObject. */
	public void init(Object item) {
		// Throws ClassCastException unless item is an Item, such as Image or TextObject.
		pending = (Item) item;
	}

	public void loadImages(Context context, RectF rect) {
		// A null rect centres the item in the view.
		pending.place(rect, getWidth(), getHeight());
		images.add(pending);
	}

	public List<Object> getImages() {
		return images;
	}

	public void delete(Object item) {
		images.remove(item);
	}

	public void setFreeHandDrawMode(boolean on) {
		freeHandDrawMode = on;
	}

	public void setBrushSize(int brushSize) {
		this.brushSize = brushSize;
	}

	public void setDrawColor(int color) {
		drawColor = color;
	}

	/** Takes back the last stroke. */
	public void onClickUndo() {
		if (!strokes.isEmpty()) {
			// The stroke moves to undone. A new stroke clears undone, which ends redo.
			undone.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	/** Puts back the last stroke taken back. */
	public void onClickRedo() {
		if (!undone.isEmpty()) {
			strokes.add(undone.remove(undone.size() - 1));
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutFrame();
	}

	/** Fits the frame inside the view, centred, and puts the add buttons on the slot centres. */
	private void layoutFrame() {
		// Layout waits until the bitmap, a measured size and the frame info all exist.
		if (bitmap == null || getWidth() == 0 || EditLandscapeScreen.frameInfo == null) {
			return;
		}
		// Example: view 1080x1920, bitmap 1200x800 gives scale min(0.9, 2.4) = 0.9, gapX 0 and
		// gapY (1920 - 720) / 2 = 600.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		int gapX = (int) ((getWidth() - bitmap.getWidth() * scale) / 2);
		int gapY = (int) ((getHeight() - bitmap.getHeight() * scale) / 2);
		// The gap is the same on both sides because the frame is centred.
		gapRect.set(gapX, gapY, gapX, gapY);
		dest.set(gapX, gapY, getWidth() - gapX, getHeight() - gapY);

		List<Cordinate> centres = EditLandscapeScreen.frameInfo.getCentres();
		// The removed flags survive a relayout unless the slot count changed.
		if (buttons.length != centres.size()) {
			buttonRemoved = new boolean[centres.size()];
		}
		buttons = new RectF[centres.size()];
		for (int i = 0; i < buttons.length; i++) {
			// Centres are in frame-bitmap pixels, so they scale by dest size over bitmap size.
			float x = dest.left + centres.get(i).getcX() * dest.width() / bitmap.getWidth();
			float y = dest.top + centres.get(i).getcY() * dest.height() / bitmap.getHeight();
			buttons[i] = new RectF(x - button.getWidth() / 2f, y - button.getHeight() / 2f,
					x + button.getWidth() / 2f, y + button.getHeight() / 2f);
		}
	}

	/** The topmost item under the point. */
	private Item itemAt(float x, float y) {
		// Searches from the end, where the item drawn on top sits.
		for (int i = images.size() - 1; i >= 0; i--) {
			Item item = (Item) images.get(i);
			if (item.contains(x, y)) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Paint order is frame, items, strokes, then buttons on top of all.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, dest, null);
		}
		for (Object item : images) {
			((Item) item).draw(canvas);
		}
		for (Pair<Path, Paint> s : strokes) {
			canvas.drawPath(s.first, s.second);
		}
		if (!isSaveClicked && button != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (!buttonRemoved[i]) {
					canvas.drawBitmap(button, null, buttons[i], null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (freeHandDrawMode) {
			drawStroke(event);
		} else {
			// The detector sees every event, so taps and double taps still work in drag mode.
			gestures.onTouchEvent(event);
			// Runs on every event, so each delta is measured from the previous event.
			CustomTouch.PointInfo move = touch.move(event);
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// The dragged item is chosen on the down and kept until the next down.
				dragged = itemAt(event.getX(), event.getY());
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null
					&& event.getPointerCount() == 1) {
				// Only one-finger moves drag, so with more fingers the item stays put.
				dragged.rect.offset(move.getX(), move.getY());
			}
		}
		invalidate();
		return true;
	}

	/** A finger draws a stroke in the current colour and brush size. */
	private void drawStroke(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each stroke gets its own Paint, so later colour or size changes leave earlier
			// strokes as drawn.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(brushSize);
			paint.setColor(drawColor);
			stroke = new Path();
			stroke.moveTo(event.getX(), event.getY());
			strokes.add(new Pair<Path, Paint>(stroke, paint));
			// A new stroke ends redo.
			undone.clear();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// stroke stays null until the first down in draw mode.
			if (stroke != null) {
				stroke.lineTo(event.getX(), event.getY());
			}
			break;
		}
	}
}
