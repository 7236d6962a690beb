/*
 * Checks three helpers used by the editors. calculateInSampleSize's power-of-two decode factor is
 * tried on fixed sizes and an EXIF orientation. BitmapUtil.getBitmap must turn a sideways JPEG
 * upright and give null for a missing file. getCameraDirectory must choose the save folder when
 * DCIM has no Camera folder.
 */
package com.km.fantasyframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import com.km.fantasyframes.utils.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The rules under the editors' jobs: how a photo is decoded and where a picture is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Fills only the measured size, as a bounds-only decode would.
	 */
	static BitmapFactory.Options size(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return options;
	}

	@Test
	public void sampleSizeIsAPowerOfTwoThatKeepsTheRequestedSize() {
		// Halving 4000x3000 once gives 2000x1500, which still meets 1000x1000, so the factor is 2.
		// A photo smaller than the request (800x600) is not reduced: factor 1.
		assertEquals(2, EditLandscapeScreen.calculateInSampleSize(size(4000, 3000), 1000, 1000, 1));
		assertEquals(16, EditLandscapeScreen.calculateInSampleSize(size(8000, 8000), 200, 200, 1));
		assertEquals(1, EditLandscapeScreen.calculateInSampleSize(size(800, 600), 1000, 1000, 1));
		// A photo stored sideways is measured against the request turned round.
		assertEquals(1, EditLandscapeScreen.calculateInSampleSize(size(4000, 1000), 1000, 250, 6));
		assertEquals(2, EditLandscapeScreen.calculateInSampleSize(size(4000, 1000), 1000, 250, 1));
	}

	@Test
	public void photoIsTurnedUprightAndUnreadableFilesGiveNull() throws Exception {
		File file = File.createTempFile("sideways", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// Marked as turned 90°, the 200x100 image must come back as 100x200.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap upright = BitmapUtil.getBitmap(RuntimeEnvironment.getApplication(), file.getPath(), 400, 400);
		assertEquals(100, upright.getWidth());
		assertEquals(200, upright.getHeight());
		assertNull(BitmapUtil.getBitmap(RuntimeEnvironment.getApplication(), "/no/such/photo.jpg", 400, 400));
	}

	@Test
	public void withoutACameraFolderThePictureGoesToTheFullestOtherFolder() throws Exception {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// An empty Screenshots folder does not count, so the result is the Pictures directory.
		assertTrue(new File(dcim, "Screenshots").mkdirs());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				EditLandscapeScreen.getCameraDirectory());
		// Once Screenshots holds a file, it wins over a .thumbnails folder that holds a file and a
		// subfolder.
		new File(dcim, "Screenshots/one.png").createNewFile();
		assertTrue(new File(dcim, ".thumbnails/a").mkdirs());
		new File(dcim, ".thumbnails/b").createNewFile();
		assertEquals(new File(dcim, "Screenshots"), EditLandscapeScreen.getCameraDirectory());
	}
}
