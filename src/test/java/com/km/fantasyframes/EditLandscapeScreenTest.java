/*
 * Drives the landscape editor under Robolectric in landscape, opened on frame 1 with one photo
 * slot, and checks results by drawing the view to a bitmap and matching pixel colours. Gallery
 * stands in for the phone: it answers each pick with a generated photo file and finds what was
 * saved in the camera folder. Setup runs each AsyncTask's background work inline, so a pick has
 * been loaded once Gallery.idle returns. Most tests first call addPhoto and then read
 * view.getImages() or pixels inside the slot computed from view.dest. One test sends the
 * background work to its own thread instead.
 */
package com.km.fantasyframes;

import static com.km.fantasyframes.Gallery.PHOTO;
import static com.km.fantasyframes.Gallery.near;
import static com.km.fantasyframes.Gallery.shot;
import static com.km.fantasyframes.Gallery.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dexati.adclient.AdMobManager;
import com.km.fantasyframes.textoverimageview.DrawViewLandScape;
import com.km.fantasyframes.utils.TextObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EditLandscapeScreenTest {

	/**
	 * Colour of the frame art beside the slot, compared only through near, so JPEG or scaling
	 * drift of up to 23 per channel still matches.
	 */
	static final int FRAME = Color.parseColor("#1565C0");
	/**
	 * Colour of the add button drawn in an empty slot.
	 */
	static final int BUTTON = Color.parseColor("#2E7D32");

	EditLandscapeScreen screen;
	DrawViewLandScape view;
	/**
	 * Slot area in view coordinates, derived from where the view draws the frame (view.dest).
	 */
	Rect slot;

	/** Frame 1, opened as the launcher's Done opens it, with its background work run in turn. */
	@Before
	public void open() {
		// Background work runs at once on the calling thread, so a load is finished and posted
		// before the test looks; without this, picks would still be pending during assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Gallery.install();
		// The same extras the launcher's Done sends for page 1, as FrameSelectionScreenTest
		// checks.
		screen = Robolectric.buildActivity(EditLandscapeScreen.class,
				new Intent(RuntimeEnvironment.getApplication(), EditLandscapeScreen.class)
						.putExtra("frameindex", 1).putExtra("noOfPhoto", 1)).setup().get();
		// Flushes work posted to the main looper during setup, so view.dest is known before the
		// slot is derived from it.
		Gallery.idle();
		view = screen.findViewById(R.id.drawView);
		// Slot (300,100)-(900,700) of the 1200x800 frame, where the view draws it.
		slot = new Rect(view.dest.left + view.dest.width() / 4, view.dest.top + view.dest.height() / 8,
				view.dest.left + view.dest.width() * 3 / 4, view.dest.top + view.dest.height() * 7 / 8);
	}

	/**
	 * One tap on the slot centre starts a pick, answered with a 4:3 200x150 photo;
	 * pickedPhotoShowsOnlyInsideItsSlot depends on that shape.
	 */
	void addPhoto() throws Exception {
		Gallery.tap(view, slot.centerX(), slot.centerY(), false);
		Gallery.answerPick(screen, 200, 150);
	}

	@Test
	public void frameShowsWithAnAddButtonAndSaveWantsAPhoto() {
		Bitmap shown = shot(view);
		assertTrue(near(shown.getPixel(slot.centerX(), slot.centerY()), BUTTON));
		// A point 5 px inside the frame's left edge lies outside the slot, so it must show frame
		// art.
		assertTrue(near(shown.getPixel(view.dest.left + 5, slot.centerY()), FRAME));
		screen.findViewById(R.id.tv_save).performClick();
		assertEquals(screen.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedPhotoShowsOnlyInsideItsSlot() throws Exception {
		addPhoto();
		assertEquals(1, view.getImages().size());
		Bitmap shown = shot(view);
		assertTrue(near(shown.getPixel(slot.centerX(), slot.centerY()), PHOTO));
		// A point 3 px inside the slot's corner shows the photo, so the photo covers the whole
		// slot rather than fitting inside it.
		assertTrue(near(shown.getPixel(slot.left + 3, slot.top + 3), PHOTO));
		// The 4:3 photo covering the square slot is wider than it, and clipped at its sides.
		assertTrue(near(shown.getPixel(slot.right + 3, slot.centerY()), FRAME));
		assertTrue(near(shown.getPixel(slot.left - 3, slot.centerY()), FRAME));
	}

	@Test
	public void fileThatIsNoImageIsRefused() throws Exception {
		Gallery.tap(view, slot.centerX(), slot.centerY(), false);
		// Width 0 makes Gallery write a text file, which cannot be decoded as an image.
		Gallery.answerPick(screen, 0, 0);
		assertEquals(screen.getString(R.string.image_cannot_loaded), ShadowToast.getTextOfLatestToast());
		assertTrue(view.getImages().isEmpty());
	}

	/** With the background work on a thread of its own, a picked photo and a list of photos reach the view on the UI thread. */
	@Test
	public void loadedPhotosReachTheViewOnTheUiThread() throws Exception {
		List<Runnable> work = new ArrayList<>();
		// Collecting the tasks instead of running them lets the test choose which thread runs each
		// one.
		ShadowPausedAsyncTask.overrideExecutor(work::add);
		addPhoto();
		// A list result that is canceled brings nothing.
		screen.onActivityResult(0, Activity.RESULT_CANCELED, null);
		// The list result carries file paths rather than content Uris.
		ArrayList<String> list = new ArrayList<>(List.of(Gallery.photo(100, 80).getPath()));
		screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("list", list));
		assertEquals(2, work.size());
		for (Runnable task : work) {
			int before = view.getImages().size();
			Thread worker = new Thread(task);
			worker.start();
			// Waits up to 500 ms. Whether the worker has finished or is still waiting, no image
			// may be added until the main looper runs.
			worker.join(500);
			assertEquals(before, view.getImages().size());
			// Keeps running main-looper work while the worker lives, so a worker that waits on the
			// UI thread can still finish.
			while (worker.isAlive()) {
				Gallery.idle();
			}
			// Delivers the result that the worker posted, which adds exactly one image.
			Gallery.idle();
			assertEquals(before + 1, view.getImages().size());
		}
	}

	@Test
	public void deleteFromTheDoubleTapMenuBringsTheButtonBack() throws Exception {
		addPhoto();
		Gallery.tap(view, slot.centerX(), slot.centerY(), true);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Choose your option", menu.getTitle());
		assertArrayEquals(screen.getResources().getStringArray(R.array.Options1), menu.getItems());
		// Item 0 of Options1 deletes the photo, so the empty slot draws the add button again.
		menu.clickOnItem(0);
		assertTrue(view.getImages().isEmpty());
		assertTrue(near(shot(view).getPixel(slot.centerX(), slot.centerY()), BUTTON));
	}

	@Test
	public void saveWritesTheFramedPhotoToTheGallery() throws Exception {
		addPhoto();
		screen.findViewById(R.id.tv_save).performClick();
		// Runs the saving work posted to the main looper before the toast and the folder are
		// checked.
		Gallery.idle();
		assertEquals("Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
		File[] saved = Gallery.cameraFolder.listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// Cropped to the frame, with the photo in its slot and no add button.
		assertEquals(view.dest.width(), picture.getWidth());
		assertEquals(view.dest.height(), picture.getHeight());
		assertTrue(near(picture.getPixel(5, picture.getHeight() / 2), FRAME));
		assertTrue(near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), PHOTO));
	}

	@Test
	public void backWithAnAdReadyShowsItAndCloses() {
		// Makes the ad manager ready, so back takes the branch that calls show, which logs under
		// the AdMobManager tag.
		AdMobManager.initialize(screen.getApplication());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowLog.getLogsForTag("AdMobManager").isEmpty());
		assertTrue(screen.isFinishing());
	}

	/** The box holding the pixels of the colour, or null when none shows. */
	static Rect find(Bitmap shown, int color) {
		Rect box = null;
		for (int x = 0; x < shown.getWidth(); x++) {
			for (int y = 0; y < shown.getHeight(); y++) {
				if (near(shown.getPixel(x, y), color)) {
					if (box == null) {
						box = new Rect(x, y, x + 1, y + 1);
					}
					box.union(x, y);
				}
			}
		}
		return box;
	}

	@Test
	public void addedTextIsDraggedAndDeleted() throws Exception {
		addPhoto();
		screen.findViewById(R.id.tv_addtext).performClick();
		// Spinner positions are picked by index. This test expects them to give size 40 and red
		// text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_text)).setText("Hello");
		((Spinner) dialog.findViewById(R.id.sp_size)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.sp_face)).setSelection(1);
		((Spinner) dialog.findViewById(R.id.sp_color)).setSelection(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Gallery.idle();

		// The text becomes the second item, after the photo.
		assertTrue(view.getImages().get(1) instanceof TextObject);
		Rect text = find(shot(view), Color.RED);
		// Size 40 at density 1: capitals about 29 px high, starting at the view's centre.
		assertTrue(text.toShortString(), text.height() > 24 && text.height() < 40);
		// The text's left edge lies within 8 px of the view's horizontal centre.
		assertTrue(text.toShortString(), Math.abs(text.left - view.getWidth() / 2) < 8);

		// A drag of (-60, +40) from the text's centre must move its box by the same amount, give
		// or take 1 px.
		touch(view, MotionEvent.ACTION_DOWN, text.centerX(), text.centerY());
		touch(view, MotionEvent.ACTION_MOVE, text.centerX() - 60, text.centerY() + 40);
		touch(view, MotionEvent.ACTION_UP, text.centerX() - 60, text.centerY() + 40);
		Rect moved = find(shot(view), Color.RED);
		assertEquals(text.left - 60, moved.left, 1);
		assertEquals(text.top + 40, moved.top, 1);

		Gallery.tap(view, moved.centerX(), moved.centerY(), true);
		// Item 0 of the double-tap menu deletes the text and leaves the photo as the only item.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull(find(shot(view), Color.RED));
		assertEquals(1, view.getImages().size());
		assertTrue(near(shot(view).getPixel(slot.centerX(), slot.centerY()), PHOTO));
	}

	@Test
	public void strokesAreDrawnUndoneRedoneAndSaved() throws Exception {
		addPhoto();
		screen.findViewById(R.id.tv_drawonimage).performClick();
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_brush)).setProgress(20);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sp_color)).setSelection(4);
		Gallery.idle();
		// Closes the brush dialog so the following touches reach the view.
		ShadowDialog.getLatestDialog().dismiss();

		// A 200 px stroke along y=160 with brush 20 gives a box 20 high and about 220 wide,
		// because the ends reach 10 px past each end point.
		touch(view, MotionEvent.ACTION_DOWN, 100, 160);
		touch(view, MotionEvent.ACTION_MOVE, 200, 160);
		touch(view, MotionEvent.ACTION_UP, 300, 160);
		Rect stroke = find(shot(view), Color.BLUE);
		assertEquals(20, stroke.height(), 2);
		assertEquals(220, stroke.width(), 2);
		screen.onClickUndo(null);
		assertNull(find(shot(view), Color.BLUE));
		screen.onClickRedo(null);
		// Redo must restore exactly the box the stroke had before undo.
		assertEquals(stroke, find(shot(view), Color.BLUE));

		screen.findViewById(R.id.tv_save).performClick();
		Gallery.idle();
		Bitmap saved = BitmapFactory.decodeFile(Gallery.cameraFolder.listFiles()[0].getPath());
		// View coordinates minus dest's offset, because the saved picture starts at the frame's
		// top-left corner.
		assertTrue(near(saved.getPixel(200 - view.dest.left, 160 - view.dest.top), Color.BLUE));

		// The brush size is there again in the next editor.
		EditLandscapeScreen next = Robolectric.buildActivity(EditLandscapeScreen.class,
				new Intent(RuntimeEnvironment.getApplication(), EditLandscapeScreen.class)).setup().get();
		// This editor is opened without extras, yet the brush dialog still shows 20. The value set
		// above must therefore outlive the first activity.
		next.findViewById(R.id.tv_drawonimage).performClick();
		assertEquals(20, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_brush)).getProgress());
	}
}
