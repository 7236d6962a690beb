package com.km.fantasyframes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays the phone's part in the editors' tests: the gallery that answers a pick with a content Uri
 * whose _data column names a file, the DCIM folder, and a finger on the screen.
 */
public class Gallery extends ContentProvider {

	/**
	 * Far from the frame and button colours on every channel, so near never confuses them.
	 */
	public static final int PHOTO = Color.rgb(250, 220, 30);
	public static File cameraFolder;

	/** Registers the gallery as the MediaStore and makes the DCIM/Camera folder that a phone has. */
	public static void install() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		cameraFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		// mkdirs gives false when the folder already exists, so install can run only once per
		// test.
		assertTrue(cameraFolder.mkdirs());
	}

	/** Answers the activity's last pick with a file made by photo. */
	public static void answerPick(Activity activity, int width, int height) throws Exception {
		File file = photo(width, height);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) && "image/*".equals(pick.getType()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + file.getAbsolutePath())));
		idle();
	}

	/** A solid JPEG of PHOTO at the given size, or a text file when the width is 0. */
	public static File photo(int width, int height) throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (width == 0) {
				out.write("not an image".getBytes());
			} else {
				Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				photo.eraseColor(PHOTO);
				// Even at quality 100, JPEG shifts colours a little; near's tolerance covers this.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		}
		return file;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the view shows. */
	public static Bitmap shot(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** Whether the pixel is within a few steps of colour on each channel. */
	public static boolean near(int pixel, int color) {
		// Each channel must be within 23: (250, 220, 30) matches (240, 200, 50) but not (220, 220,
		// 30).
		return Math.abs(Color.red(pixel) - Color.red(color)) < 24
				&& Math.abs(Color.green(pixel) - Color.green(color)) < 24
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
	}

	/** One finger event, or two fingers' when x2 is given: coordinates x, y[, x2, y2]. */
	public static void touch(View view, int action, float... xy) {
		// An odd trailing value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their indices, 0 and 1.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
		// Advances the clock, so events get distinct times and gestures that depend on timing see
		// real gaps.
		SystemClock.sleep(60);
	}

	/** A tap, or two when twice, at the point. */
	public static void tap(View view, float x, float y, boolean twice) {
		for (int i = twice ? 2 : 1; i > 0; i--) {
			touch(view, MotionEvent.ACTION_DOWN, x, y);
			touch(view, MotionEvent.ACTION_UP, x, y);
		}
		// Waits past the 300 ms double-tap timeout, so a single tap is confirmed before the idle.
		SystemClock.sleep(400);
		idle();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Ignores projection and selection and always returns one row naming the Uri's path.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { uri.getPath() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
