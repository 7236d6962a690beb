/*
 * Shows a chosen landscape frame and lets the user fill its photo slots from the gallery, add
 * text, draw freehand and save the result as a JPEG in device storage. initViews reads the frame
 * index and photo count from the intent, and FrameLoaderAsync loads the frame description into the
 * static frameInfo and sets the background bitmap on the draw view. A slot click from the draw
 * view stores the slot number in choice and opens the gallery. onActivityResult then places the
 * picked photo through loadPhotoIntoSlot, which scales the slot rectangle from frame units to view
 * pixels. A double tap can delete an object, and restoreAddButton finds the slot under the tap to
 * bring its add button back. Saving needs as many Image objects as noOfPhoto; it renders the view
 * to a bitmap, then crops off the transparent border and writes the file in a background task.
 */
package com.km.fantasyframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.fantasyframes.framework.BGFrameLoader;
import com.km.fantasyframes.framework.FrameInfo;
import com.km.fantasyframes.framework.FramesAndCordinateManager;
import com.km.fantasyframes.listener.DialogActionListener;
import com.km.fantasyframes.listener.DrawToolListener;
import com.km.fantasyframes.listener.TextCallbacks;
import com.km.fantasyframes.textoverimageview.DrawViewLandScape;
import com.km.fantasyframes.textoverimageview.Image;
import com.km.fantasyframes.utils.AddTextDialog;
import com.km.fantasyframes.utils.BitmapUtil;
import com.km.fantasyframes.utils.CustomTouch;
import com.km.fantasyframes.utils.DrawToolDialog;
import com.km.fantasyframes.utils.PreferenceUtil;
import com.km.fantasyframes.utils.TextObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.FutureTask;

/**
 * Receives its own button clicks, the colour and brush callbacks from the draw tool dialog, the
 * add-text callback, and slot clicks and double taps from DrawViewLandScape.
 */
public class EditLandscapeScreen extends Activity implements View.OnClickListener, DialogActionListener,
		DrawToolListener, TextCallbacks, DrawViewLandScape.ClickListener, DrawViewLandScape.TapListener {

	/*
	 * Global variables
	 */
	public static final int REQUEST_GALLERY_IMAGE = 1;
	private static final String TAG = "KM";
	private DrawViewLandScape drawView;

	/**
	 * Index into the frame list loaded for noOfPhoto, read from the "frameindex" extra with 0 as
	 * default.
	 */
	private int selectedIndex = 0;
	private int resourceID = 0;
	/**
	 * One-based slot number from the last onClickListener call; loadPhotoIntoSlot reads it as
	 * choice - 1 when the background load runs, to pick the slot rectangle and the button to
	 * remove.
	 */
	private int choice;
	
	/**
	 * Shown while ImageListLoaderAsync runs; mProgressDialog below is shown only while a save
	 * runs.
	 */
	private ProgressDialog pd = null;
	private ArrayList<String> imagePaths;
	private ProgressDialog mProgressDialog;
	/**
	 * Static and written by FrameLoaderAsync on a background thread; loadPhotoIntoSlot,
	 * restoreAddButton and getArrayForLayout read it, so they rely on the frame load having
	 * finished.
	 */
	public static FrameInfo frameInfo;

	/**
	 * Count of Image objects in the draw view, reset and recounted on each save click.
	 */
	int numberOfTransparentArea;
	/**
	 * Number of photo slots expected, from the "noOfPhoto" extra with 1 as default; it also
	 * selects which frame list FramesAndCordinateManager loads.
	 */
	int noOfPhoto;

	private TextView tvAddtext;
	private TextView tvDrawOnImage;
	private TextView tvSave;
	
	/**
	 * Loaded from preferences in initViews and persisted again in onBrushSizeChanged, so it
	 * carries over between sessions.
	 */
	protected int brushSize;
	/**
	 * Handed to DrawToolDialog as the current colour and replaced in onColorChanged.
	 */
	private int mDrawColor = Color.WHITE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_land_screen);

		numberOfTransparentArea = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);
		pd = new ProgressDialog(this);

		// Created once here and reused for every add-text click.
		addTextDialog = new AddTextDialog(this);
		
		initViews();

		// Reports this screen view to the analytics tracker held by the application.
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("EditLandscapeScreen");
		t.send(new HitBuilders.AppViewBuilder().build());

		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a ready ad shows the ad, finishes and consumes the key; any other key, or back
		// with no ad ready, gets the platform's default handling.
		boolean state;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (AdMobManager.isReady(getApplication()))) {
			AdMobManager.show();

			finish();

			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@SuppressLint("NewApi")
	@Deprecated
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Display size in pixels from initViews; it caps a picked photo's decode size at half of each
	 * dimension and is the view size assumed by mapPoints.
	 */
	private Point point;

	/*
	 * Initialize Views.
	 */
	private void initViews() {

		drawView = (DrawViewLandScape) findViewById(R.id.drawView);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		point = getDisplaySize(display);
		// Freehand drawing starts off; only the draw button turns it on.
		drawView.setFreeHandDrawMode(false);
		
		drawView.setOnTapListener(this);
		
		brushSize = PreferenceUtil.getBrushSize(this);
		drawView.setBrushSize(brushSize);
		drawView.setDrawColor(Color.WHITE);
		drawView.setOnButtonClickListener(this);

		tvAddtext = (TextView) findViewById(R.id.tv_addtext);
		tvDrawOnImage = (TextView) findViewById(R.id.tv_drawonimage);
		tvSave = (TextView) findViewById(R.id.tv_save);

		tvAddtext.setOnClickListener(this);
		tvDrawOnImage.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		// Returning false leaves the event unconsumed, so the click still reaches onClick; the
		// ACTION_DOWN case does nothing.
		tvSave.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				}

				return false;
			}
		});
		
		// Decoded without density scaling, so the button keeps its stored pixel size.
		Bitmap addButtonBitmap = getBitmap(R.drawable.btn_add_normal,
				false);
		selectedIndex = getIntent().getIntExtra("frameindex", 0);
		noOfPhoto = getIntent().getIntExtra("noOfPhoto", 1);
		// execute returns at once, so addButtons below runs before onPostExecute has set the frame
		// bitmap.
		new FrameLoaderAsync().execute(selectedIndex);
		drawView.addButtons(resourceID, addButtonBitmap, point);

	}

	/**
	 * Resolves the file path of a content Uri
	 */
	public static String getPath(Context context, Uri contentUri) {
		// Queries the MediaStore DATA column for the Uri and returns its value from the first row;
		// the finally block closes the cursor on both return and exception.
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			Log.e("P", "" + cursor.getString(column_index));
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:

			// Request code 0 returns a list of image paths under "list". All of them are loaded by
			// ImageListLoaderAsync.
			if (resultCode == RESULT_OK && data != null) {
				imagePaths = (ArrayList<String>) data.getSerializableExtra("list");
				new ImageListLoaderAsync().execute();
			}
			break;
		// A gallery pick is resolved to a file path, then decoded and placed in the chosen slot
		// off the UI thread behind a non-cancelable progress dialog.
		case REQUEST_GALLERY_IMAGE:
			if (resultCode == RESULT_OK) {
				if (data.getData() != null) {
					String mStringImagePath = getPath(EditLandscapeScreen.this, data.getData());

					if (mStringImagePath != null) {
						
						new AsyncTask<String, Integer, Boolean>() {
							
							ProgressDialog pdDialog;
							
							@Override
							protected void onPreExecute() {
								pdDialog = new ProgressDialog(EditLandscapeScreen.this);
								pdDialog.setMessage("loading picture in frame");
								pdDialog.setCancelable(false);
								pdDialog.show();
							}

							@Override
							protected Boolean doInBackground(String... params) {
								// A false result means the photo could not be decoded; the
								// onPostExecute below turns it into a toast.
								return loadPhotoIntoSlot(params[0], frameInfo);
							}

							@Override
							protected void onPostExecute(Boolean result) {
								pdDialog.dismiss();
								drawView.invalidate();
								if (!result) {
									Toast.makeText(
											EditLandscapeScreen.this,
											getString(R.string.image_cannot_loaded),
											Toast.LENGTH_LONG).show();
								} 
							}
						}.execute(mStringImagePath);
					} else {
						// Reached when the MediaStore row has no file path for the picked Uri.
						Toast.makeText(getApplicationContext(),
								"Unable to load!!!!!!", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Loads the picked image into the selected frame area
	 * 
	 * @param url
	 * @param frameInfo
	 * @return true if the image could be loaded
	 */
	private boolean loadPhotoIntoSlot(String url, FrameInfo frameInfo) {
		float ratio;
		float modifiedX ;
		float modifiedY ;
		float modifiedWidth;
		float modifiedHeight;
		float halfModifiedWidth;
		float halfModifiedHeight;
		RectF slotRect;
	
		// Scale from frame design units to view pixels, from the displayed frame width over the
		// base width. Example: dest width 1200 and base width 800 give 1.5, so a 300x150 slot
		// centred at (200,100) becomes 450x225 centred at (300,150), spanning 75 to 525 and 37.5
		// to 262.5.
		ratio = (float) drawView.dest.width() / frameInfo.getBaseWidth();

		// choice is one-based, so slot 1 reads rect index 0.
		modifiedX = frameInfo.getRects().get(choice - 1).centerX() * ratio;
		modifiedY = frameInfo.getRects().get(choice - 1).centerY() * ratio;
		modifiedWidth = frameInfo.getRects().get(choice - 1).width() * ratio;
		modifiedHeight = frameInfo.getRects().get(choice - 1).height() * ratio;

		halfModifiedWidth = modifiedWidth / 2;
		halfModifiedHeight = modifiedHeight / 2;
		
		slotRect = new RectF(
				modifiedX - halfModifiedWidth,
				modifiedY - halfModifiedHeight, 
				modifiedX + halfModifiedWidth,
				modifiedY + halfModifiedHeight
		);
		
		Bitmap photo = BitmapUtil.getBitmap(EditLandscapeScreen.this, url,
				point.x / 2, point.y / 2);

		// slotRect stays relative to the frame and becomes the image's original rect; this copy is
		// shifted by dest's top-left corner into view coordinates, which loadImages receives.
		final RectF points = new RectF(slotRect);

		/*
		 * Adjusting for gap
		 */
		points.offset(drawView.dest.left, drawView.dest.top);
		
		boolean flag;		
		// True here only means the photo decoded; the view update itself runs in the posted
		// runnable.
		if (photo == null)
			flag = false;
		else {
			Resources res = getResources();
			final Image img = new Image(photo, res);
			img.setOriginalRect(slotRect);
			img.setUrl(url);
			img.setClipping(true);
			img.setBorder(false);
			// The view is changed on the UI thread, which draws it, before onPostExecute runs.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					drawView.init(img);
					drawView.loadImages(getBaseContext(), points);
					// This removes the add button of the slot that has just been filled.
					// restoreAddButton restores it when the image is deleted.
					drawView.removeButton(choice - 1);
				}
			});
			flag = true;

		}
		return flag;
	}

	public RectF mapPoints(Point point, RectF rect) {
		// Maps a rectangle from frame bitmap pixels into view pixels, assuming the view is point
		// wide and high with gapRect margins on both sides. Example: point 1920x1080, gapRect left
		// 60 and top 40, bitmap 900x500 give ratios 1800/900 = 2 and 1000/500 = 2, so a left edge
		// of 100 maps to 100*2+60 = 260.
		RectF rectf = new RectF();
		float rectWidth, rectHeight;
		float widthRatio, heightRatio;

		Bitmap bitmap = drawView.getBitmap();

		rectWidth = point.x ;
		rectHeight = point.y;

		int intrinsicHeight = bitmap.getHeight();
		int intrinsicWidth = bitmap.getWidth();

		// The casts drop the fraction of each available size before the ratios are taken.
		rectHeight = (int) ((rectHeight) - 2 * drawView.gapRect.top);
		rectWidth = (int) ((rectWidth) - 2 * drawView.gapRect.left);

		heightRatio = rectHeight / intrinsicHeight;
		widthRatio = rectWidth / intrinsicWidth;

		float leftC, rightC, topC, bottomC;
		leftC = (rect.left);
		rightC = (rect.right);
		topC = (rect.top);
		bottomC = (rect.bottom);

				float leftC_M1, rightC_M1, topC_M1, bottomC_M1;
				// Left and top edges add gapRect.left and gapRect.top, while right and bottom add
				// gapRect.right and gapRect.bottom.
				leftC_M1 = leftC * widthRatio + drawView.gapRect.left;
				rightC_M1 = rightC * widthRatio + drawView.gapRect.right;
				topC_M1 = topC * heightRatio + drawView.gapRect.top;
				bottomC_M1 = bottomC * heightRatio + drawView.gapRect.bottom;
				rectf.set(leftC_M1, topC_M1, rightC_M1, bottomC_M1);
				return rectf;

	}

	/**
	 * Method to Rotate Image
	 * 
	 * @param photoPath
	 */
	public static Bitmap rotateImage(Bitmap img, String photoPath) {
		// Reads the EXIF orientation and rotates only for 90, 180 or 270; every other value, flips
		// included, keeps angle 0. When it rotates it recycles the input and returns the new
		// bitmap, and any exception returns the input as it stood.
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			int orientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

			Matrix matrix = new Matrix();
			float angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			}

			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			}

			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}

			if (angle != 0) {
				matrix.postRotate(angle);
				Bitmap rotatedImage = Bitmap.createBitmap(img, 0, 0,
						img.getWidth(), img.getHeight(), matrix, true);
				img.recycle();
				img = rotatedImage;
			}
		} catch (Exception ex) {
		}

		return img;
	}

	/**
	 * Method to CalculateInSampleSize
	 * 
	 * @param option
	 * @param reqWidth
	 * @param reqHeight
	 * @param orientation
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options option,
			int reqWidth, int reqHeight, int orientation) {
		// Chooses a decode sample size from the bounds in option, taking the smaller of the two
		// rounded ratios. For 90 and 270 orientations it compares height with reqWidth and width
		// with reqHeight, because the image turns sideways after rotation.
		int inSampleSize = 1;
		int tempInSampleSize;

		final int height = option.outHeight;
		final int width = option.outWidth;

		if (((height > reqWidth) || (width > reqHeight))
				&& ((orientation == ExifInterface.ORIENTATION_ROTATE_270)
						|| (orientation == ExifInterface.ORIENTATION_ROTATE_90))) {

			final int heightRatio = Math.round((float) height
					/ reqWidth);
			final int widthRatio = Math.round((float) width / reqHeight);

			tempInSampleSize = (heightRatio < widthRatio) ? heightRatio
					: widthRatio;

		} else if ((height > reqHeight) || (width > reqWidth)) {

			final int heightRatio = Math.round((float) height
					/ reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			tempInSampleSize = (heightRatio < widthRatio) ? heightRatio
					: widthRatio;

		} else {
			tempInSampleSize = inSampleSize;
		}

		// Snaps down to a power of two: above 16 gives 16, 9 to 16 gives 8, 5 to 8 gives 4 and 3
		// to 4 gives 2. Values 0, 1 and 2 pass through, and BitmapFactory treats 0 like 1.
		if (tempInSampleSize > 16) {
			tempInSampleSize = 16;
		} else if (tempInSampleSize > 8 && tempInSampleSize <= 16) {
			tempInSampleSize = 8;
		} else if (tempInSampleSize > 4 && tempInSampleSize <= 8) {
			tempInSampleSize = 4;
		} else if (tempInSampleSize > 2 && tempInSampleSize <= 4) {
			tempInSampleSize = 2;
		}
		return tempInSampleSize;
	}

	AddTextDialog addTextDialog;

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		// Opens the text dialog and turns drawing off, so the text added through onTextAdded is
		// not mixed with freehand strokes.
		case R.id.tv_addtext:
			addTextDialog.showDialog();
			drawView.setFreeHandDrawMode(false);
			
			tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.btn_addtext_selected, 0, 0);
			tvDrawOnImage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.btn_draw_normal, 0, 0);
			

			break;
		case R.id.tv_drawonimage:
			// Turns drawing on and opens the brush dialog with the current size and colour; a
			// failure to show it is only printed.
			drawView.setFreeHandDrawMode(true);

			

			tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.btn_addtext_normal, 0, 0);
			tvDrawOnImage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.btn_draw_selected, 0, 0);
			
			try {
				new DrawToolDialog(EditLandscapeScreen.this, brushSize,
						mDrawColor).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			

			break;
		case R.id.tv_save:

			// Only Image entries are counted, so text objects do not help meet the photo count.
			numberOfTransparentArea = 0;

			for (int i = 0; i < drawView.getImages().size(); i++) {
				if (drawView.getImages().get(i) instanceof Image) {
					numberOfTransparentArea++;

					Log.v("test numberOfTransparentArea", "loop "
							+ numberOfTransparentArea);

				}
			}

			// Saving needs exactly noOfPhoto placed photos; otherwise a toast is shown and nothing
			// is rendered.
			if (noOfPhoto == numberOfTransparentArea) {
				drawView.setFreeHandDrawMode(false);
				// isSaveClicked is true only while getFinalBitmap draws the view, and it is
				// cleared right after.
				drawView.isSaveClicked = true;
				Bitmap finalBitmap = getFinalBitmap();
				drawView.isSaveClicked = false;
				try {
					// saveOutput only starts the background task, so the file write happens after
					// this click handler returns.
					saveOutput(finalBitmap);

				} catch (FileNotFoundException e) {
					Toast.makeText(
							EditLandscapeScreen.this,
							"Unable to save Frame. Please Check Disk Space.",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(EditLandscapeScreen.this,
						getString(R.string.toast_msg_save_clicked),
						Toast.LENGTH_LONG).show();

			}

			break;

		}
	}

	public boolean toggleVisibility(View view) {
		// VISIBLE becomes GONE and returns false, and GONE becomes VISIBLE and returns true;
		// INVISIBLE is left as it is and returns false.
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return false;
		} else if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/*
	 * Get the Final bitmap from DrawViewLandScape
	 */
	private Bitmap getFinalBitmap() {
		// Draws the whole view at its current size into an ARGB_8888 bitmap, so areas the view
		// leaves transparent stay transparent for cropTransparentArea.
		Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(),
				drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawView.draw(c);

		return bitmap;
	}

	/*
	 * Saves the final Bitmap in background
	 */
	private void saveOutput(Bitmap bitmap) throws FileNotFoundException {
		new SaveOutputAsynchTask(bitmap).execute();
	}

	/*
	 * saves Bitmap to sdcard
	 */
	static boolean saveOutputToCamera(Context context, Bitmap croppedImage) {

		// Let's get the outputted file
		FileOutputStream out;
		// Writes a quality-100 JPEG named with the app name and the current millisecond time, then
		// adds a MediaStore row with its path and modification time and notifies the file Uri. Any
		// exception is logged and gives false.
		File outputFile = getCameraDirectory();
		String filename = context.getString(R.string.app_name)
				+ System.currentTimeMillis() + ".jpg";
		outputFile = new File(outputFile, filename);
		try {
			out = new FileOutputStream(outputFile);
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			// Updating Image information
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DATA, outputFile.getPath());
			image.put(MediaStore.Images.Media.DATE_TAKEN,
					outputFile.lastModified());
			context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			context.getContentResolver().notifyChange(
					Uri.parse("file://" + outputFile.getPath()), null);
			return true;
		} catch (Exception e) {
			Log.v(TAG, "Error saving collage", e);
		}
		return false;
	}

	/*
	 * Get Camera Directory (If available)
	 */
	public static File getCameraDirectory() {
		// Prefers DCIM/Camera. If that is missing, it takes the DCIM subfolder with the most
		// entries, skipping ".thumbnails" and "Facebook" in any letter case; if none qualifies, it
		// uses the public Pictures directory.
		File dcim = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File largestDir;
		File cameraDir = new File(dcim, "Camera");
		if (!cameraDir.exists() || !cameraDir.isDirectory()) {
			File dcimDirs[] = dcim.listFiles();
			int count = 0;
			largestDir = null;
			if (dcimDirs != null) {
				for (File dir : dcimDirs) {
					// The strict greater-than keeps the first folder on a tie, and a folder with
					// no entries is not picked because count starts at 0.
					if (dir.isDirectory() && dir.listFiles().length > count) {
						if (dir.getName().equalsIgnoreCase(".thumbnails")
								|| dir.getName().equalsIgnoreCase(
										"Facebook")) {
							continue;
						}
						count = dir.listFiles().length;
						largestDir = dir;
					}
				}
			}
			if (largestDir != null) {
				return largestDir;
			} else {
				return Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}

		} else {
			return cameraDir;
		}

	}

	/**
	 * Croping Bitmap for Transparent Area
	 * 
	 * @param image
	 * @return result
	 */
	static Bitmap cropTransparentArea(Bitmap image) {

		// Finds the bounding box of every pixel whose value is not 0, reading each pixel with
		// getPixel, so the cost grows with width times height.
		int maxY = 0;
		int minY = image.getHeight();
		int maxX = 0;
		int minX = image.getWidth();

		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {

				int color = image.getPixel(x, y);
				if (color != Color.TRANSPARENT) {
					if (minY > y) {
						minY = y;

					}
					if (maxY < y) {
						maxY = y;

					}
					if (minX > x) {
						minX = x;

					}
					if (maxX < x) {
						maxX = x;

					}
				}

			}
		}

		// The width and height count both edges. For example, opaque columns 10 through 59 give a
		// width of 50.
		int croppedWidth = maxX - minX + 1;
		int croppedHeight = maxY - minY + 1;

		// When every pixel is 0, minX stays at the width and maxX at 0, so croppedWidth is 1 minus
		// the width, which is 0 or less; the image is then returned uncropped.
		if (croppedWidth > 0 && croppedHeight > 0) {

			return Bitmap.createBitmap(image, minX, minY, croppedWidth,
					croppedHeight);
		} else {
			return image;
		}
	}

	/*
	 * generates the name of Image
	 */
	public static String getCurrentImageName() {
		// Timestamp to the second in the default locale and time zone, for example
		// "20240101120000.png" for noon on the first of a month.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		String date = df.format(new Date());

		String name = date + ".png";
		return name;
	}

	@Override
	protected void onDestroy() {
		
		// Resets the text name, colour, font face and font size preferences, so the next text
		// starts from "Sample", white, and the first face and size.
		PreferenceUtil.setName(this, "Sample");
		PreferenceUtil.setFontColor(this, Color.WHITE);
		PreferenceUtil.setFontFaceSpinnerPosition(this, 0);
		PreferenceUtil.setFontSizeSpinnerPosition(this, 0);

		super.onDestroy();
	}

	/**
	 * creates bitmap from the path of image
	 * 
	 * @param context
	 * @param screenWidth
	 * @param screenHeight
	 * @param imagePath
	 * @return
	 */
	public static Bitmap getBitmapFromPath(Context context, int screenWidth,
			int screenHeight, String imagePath) {

		// Two-pass decode: the first reads only the bounds for calculateInSampleSize, and the
		// second decodes the pixels at that sample size. An IOException from reading EXIF leaves
		// orientation 0, which takes the unrotated branch.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

		} catch (IOException e) {
		}

		options.inSampleSize = calculateInSampleSize(options, screenWidth,
				screenHeight, orientation);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		// If the decode returns null, the result is null: no rotation leaves it as is, and a
		// rotation attempt throws inside rotateImage and hands the null back.
		return rotateImage(bitmap, imagePath);

	}

	/**
	 * Get bitmap from resouce id
	 * 
	 * @param resourceID
	 * @param scaled
	 * @return
	 */
	private Bitmap getBitmap(int resourceID, boolean scaled) {

		Bitmap bitmap = null;
		try {
			// RGB_565 with dithering has no alpha channel; any decode exception is logged and null
			// is returned.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			options.inScaled = scaled;

			bitmap = BitmapFactory.decodeResource(getResources(), resourceID,
					options);
		} catch (Exception ex) {
			Log.v(TAG, "Error Getting Bitmap ", ex);
		}
		return bitmap;

	}

	/**
	 * Callback interface
	 */
	@Override
	public void onColorChanged(int color) {

		// Kept so the next DrawToolDialog opens with this colour.
		mDrawColor = color;
		drawView.setDrawColor(mDrawColor);
	}

	
	@Override
	public void onBrushSizeChanged(int size) {

		brushSize = size;
		Log.v("size",""+brushSize);
		// Persisted so initViews restores the size next time.
		PreferenceUtil.setBrushSize(this, size);

		drawView.setBrushSize(size);
	}
	
	private void dispatchGalleryIntent() {
		Intent imageIntent = new Intent(Intent.ACTION_PICK);
		imageIntent.setType("image/*");
		startActivityForResult(imageIntent, REQUEST_GALLERY_IMAGE);
	}

	@Override
	public void onClickListener(int layout, int choice) {
		// Stored before the picker opens because loadPhotoIntoSlot reads it once the result comes
		// back.
		this.choice = choice;
		dispatchGalleryIntent();		
	}

	@Override
	public void onDoubleTapListener(final Object img,
			final CustomTouch.PointInfo touchPoint) {
		Log.v("tab", "onDoubleTapListener");
		
		// A null img means the double tap hit no object, so no dialog is shown.
		if (img != null) {
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			 
			// set dialog title
			alertDialogBuilder.setTitle("Choose your option");
			
			// Both Image and TextObject use the Options1 list, and index 0 deletes. Deleting an
			// Image also calls restoreAddButton at the tap point so the emptied slot gets its add
			// button back.
			if (img instanceof Image) {
				String [] options = getResources().getStringArray(R.array.Options1);
				alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
							if (which==0) {
								drawView.delete(img);
								if (img instanceof Image) {

									restoreAddButton(touchPoint);

								}
								drawView.invalidate();
							}
					}
				});
			}
			else if (img instanceof TextObject) {
				String [] options = getResources().getStringArray(R.array.Options1);
				alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (which==0) {
							drawView.delete(img);
							if (img instanceof TextObject) {
								drawView.invalidate();

							}
						}
						
					}
				});
				
			}
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			 
			// show it
			alertDialog.show();
			
		}
	}

	private void restoreAddButton(CustomTouch.PointInfo touchPoint) {
		float centerX;
		float centerY;
		float convertedWidth;
		float convertedHeight;
		float halfWidth;
		float halfHeight;
		RectF slotRect;

		// Tries the slots in order and gives the add button back to the first one whose view-space
		// rectangle contains the tap; if no slot contains it, nothing is added.
		float[][] array = getArrayForLayout();
		for (int i = 0; i < array.length; i++) {

			centerX = (array[i][0]);
			centerY = (array[i][1]);
			// Widths and heights are scaled by the ratio kept in BGFrameLoader. Centres
			// come from the coordinate list and are used without scaling.
			convertedWidth = frameInfo.getRects().get(i).width()* BGFrameLoader.ratio;
			convertedHeight = frameInfo.getRects().get(i).height()* BGFrameLoader.ratio;
			halfWidth = convertedWidth / 2;
			halfHeight = convertedHeight / 2;
			
			slotRect = new RectF(
					centerX - halfWidth,
					centerY - halfHeight, 
					centerX + halfWidth,
					centerY + halfHeight
			);

			// The slot rectangle is in frame bitmap pixels, so it is mapped into view coordinates
			// before it is compared with the touch point.
			RectF points = mapPoints(point, slotRect);

			if (points.contains(touchPoint.getX(), touchPoint.getY())) {
				drawView.addButton(i);
				break;
			}
		}
	}

	public static float[][] getArrayForLayout() {
		
		// One row per slot rectangle holding centre x, centre y, base width and base height; it
		// reads frameInfo's centre list by the same index, so the centres must be at least as many
		// as the rects.
		float[][] array = new float[frameInfo.getRects().size()][4];
		
		for (int i = 0; i < frameInfo.getRects().size(); i++) {
			array[i][0] = (frameInfo.getCentres().get(i).getcX());
			array[i][1] = (frameInfo.getCentres().get(i).getcY());
			array[i][2] = frameInfo.getBaseWidth();
			array[i][3] = frameInfo.getBaseHeight();
			
		}
		
		return array;

	}

	@Override
	public void onTextAdded() {

		// Builds a text object from the name, colour, font face and size stored in preferences.
		// The size string is parsed as a float and scaled by screen density, then truncated: "20"
		// at density 2.0 gives 40.
		int textcolor = PreferenceUtil.getFontColor(this);
		float textTextSize = Float.parseFloat(PreferenceUtil
				.getFontSize(this));

		textTextSize = (int) (textTextSize * getResources()
				.getDisplayMetrics().density);
		String text = PreferenceUtil.getName(getApplicationContext());

		TextObject textObject = new TextObject(text,
				PreferenceUtil.getFontFacePath(this), (int) textTextSize,
				textcolor, null, getResources(), this);

		textObject.setText(true);

		drawView.init(textObject);
		int x = drawView.getWidth() / 2;
		int y = drawView.getHeight() / 2;

		// Starting box 100 wide and 50 tall whose bottom-left corner sits at the view's centre.
		RectF rect = new RectF(x, y - 50, x + 100, y);

		drawView.loadImages(this, rect);
		drawView.invalidate();

	}

	@Override
	public void onTextRemoved(TextObject textObject) {
	}
	
	public void onClickUndo(View view) {
		// Skipped when the draw view has not been set up.
		if (drawView != null) {
			drawView.onClickUndo();
		}
	}
	public void onClickRedo(View view) {
		if (drawView != null) {
			drawView.onClickRedo();
		}
	}
	/**
	 * Asynctask that loads the selected images into the draw view
	 * 
	 */
	class ImageListLoaderAsync extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// Shows the shared pd dialog for the whole list load; onPostExecute dismisses it.
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			if (imagePaths != null) {
				try {
					Resources res = getResources();
					for (int j = 0; j < imagePaths.size(); j++) {
						
						Bitmap bmp = null;

						if (j < imagePaths.size()) {
							// Each path is decoded at a requested 300x300 and wrapped as an
							// unclipped, bordered Image.
							bmp = BitmapUtil.getBitmap(getBaseContext(),
									imagePaths.get(j), 300, 300);
						}

						final Image img = new Image(bmp, res);
						img.setUrl(imagePaths.get(j));
						img.setClipping(false);
						img.setBorder(true);
						// The view is changed on the UI thread, and a failure there comes back
						// here through get().
						FutureTask<Void> load = new FutureTask<Void>(new Runnable() {
							@Override
							public void run() {
								drawView.init(img);
								drawView.loadImages(getBaseContext(), null);
							}
						}, null);
						runOnUiThread(load);
						// get() blocks this background thread until the UI thread has added the
						// image, so images go in one at a time in list order.
						load.get();
					}
				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					// Any failure gives 0, which makes onPostExecute show a toast and finish the
					// screen; a null path list gives 1 and adds nothing.
					return 0;
				}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (pd != null) {
				pd.dismiss();
			}

			if (result == 0) {
				Toast.makeText(EditLandscapeScreen.this,
						"Unable to create collage", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				drawView.invalidate();
			}

		}

	}
	
	
	private class FrameLoaderAsync extends AsyncTask<Integer, Integer, Bitmap>{

		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EditLandscapeScreen.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading Image...");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Loads every frame for noOfPhoto and keeps the one at the given index in the static
			// frameInfo, then builds the frame bitmap from its centres, resource and base size.
			frameInfo = FramesAndCordinateManager.loadFrames(
					EditLandscapeScreen.this, noOfPhoto).get(params[0]);
			return BGFrameLoader.getBGFrame(
					getBaseContext(),
					frameInfo.getCentres(),
					frameInfo.getFrameResourceId(),
					frameInfo.getBaseWidth(),
					frameInfo.getBaseHeight());
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the draw view's current bitmap in place.
			if (result != null) {
				drawView.setBitmap(result);
				drawView.invalidate();
			}
			try {
				// Any throwable from dismiss is ignored.
				dialog.dismiss();				
			} catch (Throwable e) {				
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Asynctask to save the output image in background
	 * 
	 * 
	 */
	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Written in doInBackground and read in onPostExecute on the UI thread.
		 */
		boolean isSaved = false;
		Bitmap bitmap;

		public SaveOutputAsynchTask(Bitmap bitmap) {
			this.bitmap = bitmap;

		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... p) {

			// A bitmap that is already recycled is skipped, which leaves isSaved false and leads
			// to the failure toast.
			if (!bitmap.isRecycled()) {
				bitmap = cropTransparentArea(bitmap);
				isSaved = saveOutputToCamera(EditLandscapeScreen.this, bitmap);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			if (isSaved) {
				Toast.makeText(EditLandscapeScreen.this,
						"Frame saved successfully to Gallery.",
						Toast.LENGTH_LONG).show();

				if (AdMobManager.isReady(getApplication())) {
					AdMobManager.show();
				}
				
			} else {
				Toast.makeText(EditLandscapeScreen.this,
						"Unable to save Frame. Please Check Disk Space.",
						Toast.LENGTH_LONG).show();

			}
			// Recycles the bitmap the task holds, which is the cropped one, after the result is
			// shown.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;

			}
			super.onPostExecute(result);
		}
	}
	
	
}
