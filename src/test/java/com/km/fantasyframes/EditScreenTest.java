/*
 * Drives the portrait editor on frame 4, whose single slot lies at the view's centre. An added
 * 120x60 photo is checked by pixel colours a set distance from that centre. The expected photo
 * edge follows from the photo's half sizes (±60 across, ±30 down), from drags that shift it, and
 * from two-finger gestures that scale or turn it. The last test calls FrameHandler directly to
 * check how slot rectangles are mapped from frame size to screen size.
 */
package com.km.fantasyframes;

import static com.km.fantasyframes.Gallery.PHOTO;
import static com.km.fantasyframes.Gallery.near;
import static com.km.fantasyframes.Gallery.shot;
import static com.km.fantasyframes.Gallery.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.fantasyframes.framework.FrameHandler;
import com.km.fantasyframes.framework.FrameInfo;
import com.km.fantasyframes.framework.FrameObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {

	static final int FRAME = Color.parseColor("#C62828");
	static final int BUTTON = Color.parseColor("#2E7D32");
	/**
	 * Pointer index 1 shifted into the action, so POINTER_DOWN and POINTER_UP refer to the second
	 * finger.
	 */
	static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	EditScreen screen;
	View view;
	// The slot's centre: the slot sits in the middle of frame 4, and the frame in the middle of the view.
	int cx, cy;

	/** Frame 4, opened as the launcher's Done opens it. */
	@Before
	public void open() {
		Gallery.install();
		screen = Robolectric.buildActivity(EditScreen.class,
				new Intent(RuntimeEnvironment.getApplication(), EditScreen.class)
						.putExtra("frameindex", 4).putExtra("noOfPhoto", 1)).setup().get();
		Gallery.idle();
		// The editor's drawing view is the first child of frame_container.
		view = ((ViewGroup) screen.findViewById(R.id.frame_container)).getChildAt(0);
		cx = view.getWidth() / 2;
		cy = view.getHeight() / 2;
	}

	/** Taps the empty slot and answers the pick with a 120x60 photo, centred in the slot. */
	void addPhoto() throws Exception {
		Gallery.tap(view, cx, cy, false);
		Gallery.answerPick(screen, 120, 60);
	}

	/**
	 * Draws a fresh shot on each call, so it reflects every event sent before it.
	 */
	boolean shows(int x, int y, int color) {
		return near(shot(view).getPixel(x, y), color);
	}

	/** Two fingers from (x1, y1) and (x2, y2) to (x3, y3) and (x4, y4). */
	void twoFingers(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// The first finger goes down, the second joins, both move in one event, then they lift in
		// reverse order.
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, x1, y1, x2, y2);
		touch(view, MotionEvent.ACTION_MOVE, x3, y3, x4, y4);
		touch(view, MotionEvent.ACTION_POINTER_UP | POINTER_1, x3, y3, x4, y4);
		touch(view, MotionEvent.ACTION_UP, x3, y3);
	}

	@Test
	public void saveBeforeAPhotoAsksForOne() {
		assertTrue(shows(cx, cy, BUTTON));
		screen.findViewById(R.id.tv_save).performClick();
		assertEquals(screen.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnTheSlotPutsThePickedPhotoInIt() throws Exception {
		addPhoto();
		assertTrue(shows(cx, cy, PHOTO));
		// With the 120x60 photo centred, it spans ±60 across and ±30 down. So cx+55 is photo and
		// cy+40 is frame.
		assertTrue(shows(cx + 55, cy, PHOTO));
		assertTrue(shows(cx, cy + 40, FRAME));
	}

	@Test
	public void fileThatIsNoImageIsRefused() throws Exception {
		Gallery.tap(view, cx, cy, false);
		Gallery.answerPick(screen, 0, 0);
		assertEquals(screen.getString(R.string.image_cannot_loaded), ShadowToast.getTextOfLatestToast());
		assertTrue(shows(cx, cy, BUTTON));
	}

	@Test
	public void dragMovesThePhoto() throws Exception {
		addPhoto();
		touch(view, MotionEvent.ACTION_DOWN, cx, cy);
		touch(view, MotionEvent.ACTION_MOVE, cx + 20, cy + 20);
		touch(view, MotionEvent.ACTION_UP, cx + 20, cy + 20);
		// After a +20 shift the photo spans cx-40 to cx+80: cx+70 is inside and cx-50 outside.
		assertTrue(shows(cx + 70, cy, PHOTO));
		assertTrue(shows(cx - 50, cy, FRAME));
	}

	@Test
	public void spreadingFingersScaleThePhotoUp() throws Exception {
		addPhoto();
		// The finger gap grows from 40 to 80, doubling the photo to 240x120 (±120, ±60), which
		// covers cy+45 and cx+100.
		twoFingers(cx - 20, cy, cx + 20, cy, cx - 40, cy, cx + 40, cy);
		assertTrue(shows(cx, cy + 45, PHOTO));
		assertTrue(shows(cx + 100, cy, PHOTO));
	}

	@Test
	public void turningFingersRotateThePhoto() throws Exception {
		addPhoto();
		// Fingers 60 apart turn from horizontal to vertical with no change in gap: a quarter turn
		// at the same scale. The photo becomes 60x120 (±30, ±60), so cy+45 is photo and cx-45 is
		// frame.
		twoFingers(cx - 30, cy, cx + 30, cy, cx, cy - 30, cx, cy + 30);
		assertTrue(shows(cx, cy + 45, PHOTO));
		assertTrue(shows(cx - 45, cy, FRAME));
	}

	@Test
	public void doubleTapPicksAReplacement() throws Exception {
		addPhoto();
		Gallery.tap(view, cx, cy, true);
		// A 60x120 replacement spans ±30 across and ±60 down, giving the same pixels as the turned
		// photo.
		Gallery.answerPick(screen, 60, 120);
		assertTrue(shows(cx, cy + 45, PHOTO));
		assertTrue(shows(cx - 45, cy, FRAME));
	}

	@Test
	public void saveWritesTheFramedPhotoToTheGallery() throws Exception {
		addPhoto();
		screen.findViewById(R.id.tv_save).performClick();
		// The toast is checked with no idle before it.
		assertEquals("Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
		Bitmap picture = BitmapFactory.decodeFile(Gallery.cameraFolder.listFiles()[0].getPath());
		// Cropped to the frame, which fills the view's height.
		assertEquals(view.getHeight(), picture.getHeight());
		assertTrue(near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), PHOTO));
		assertTrue(near(picture.getPixel(5, 5), FRAME));
	}

	/** In a frame with two slots, each slot's place follows the frame to its size on screen. */
	@Test
	public void eachSlotKeepsItsOwnPlace() {
		// Frame 800x1200 drawn into (10,0)-(410,600): half scale, shifted 10 px right. Slot
		// (100,100)-(700,500) becomes (60,50)-(360,250), and the second slot becomes
		// (60,350)-(360,550).
		Rect base = new Rect(0, 0, 800, 1200);
		FrameInfo two = new FrameInfo(R.drawable.frame4, 800, 1200,
				new Rect(100, 100, 700, 500), new Rect(100, 700, 700, 1100));
		FrameHandler handler = new FrameHandler();
		Bitmap add = BitmapFactory.decodeResource(screen.getResources(), R.drawable.btn_add_normal);
		for (Rect slot : two.getRects()) {
			handler.addNewFrame(new FrameObject(add, 1f, 1f, 0f, slot, base, base, screen));
		}
		handler.updateFrames(two, base, new Rect(10, 0, 410, 600));
		assertEquals(new Rect(60, 50, 360, 250), handler.getFrameObjects().get(0).getRectDest());
		assertEquals(new Rect(60, 350, 360, 550), handler.getFrameObjects().get(1).getRectDest());
	}
}
