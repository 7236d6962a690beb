/*
 * Shows one frame from the frame list and lets the user fill each of its slots with a gallery
 * photo. onCreate picks the frame from the "noOfPhoto" and "frameindex" extras, decodes its bitmap
 * and gives FrameHandler one FrameObject per slot, each starting with the add-button bitmap. An
 * inner View draws the frame and then the FrameHandler's objects, and passes every touch to
 * FrameHandler. A slot tap calls onFrameClick, which remembers the slot in picking and opens the
 * gallery. onActivityResult then loads the chosen photo into that slot. Save renders the whole
 * view to a bitmap and hands it to EditLandscapeScreen's crop and save helpers.
 */
package com.km.fantasyframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.km.fantasyframes.framework.FrameHandler;
import com.km.fantasyframes.framework.FrameInfo;
import com.km.fantasyframes.framework.FrameObject;
import com.km.fantasyframes.framework.FrameUtility;
import com.km.fantasyframes.framework.FramesAndCordinateManager;
import com.km.fantasyframes.framework.OnFrameClickListener;
import com.km.fantasyframes.utils.BitmapUtil;

/**
 * The portrait editor: the frame with one FrameObject per slot, each taking a photo from the
 * gallery.
 */
public class EditScreen extends Activity implements OnFrameClickListener {

	private FrameInfo frameInfo;
	private Bitmap frame;
	private Rect frameBase;
	private Rect frameDest;
	private FrameHandler frameHandler = new FrameHandler();
	/**
	 * Set by onFrameClick just before the gallery opens, and read by onActivityResult to know
	 * which slot gets the photo.
	 */
	private FrameObject picking;
	private View frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_screen);

		// loadFrames builds new FrameInfo objects on each call, and "frameindex" must be a valid
		// position in the list it returns for that photo count; otherwise List.get throws.
		frameInfo = FramesAndCordinateManager.loadFrames(this,
				getIntent().getIntExtra("noOfPhoto", 1)).get(getIntent().getIntExtra("frameindex", 0));
		frame = BitmapFactory.decodeResource(getResources(), frameInfo.getFrameResourceId());
		// Slots are written in base size, for example 1200x800 for a landscape frame. frameDest
		// starts as a copy of that rect and is replaced with the on-screen rect once the view is
		// sized.
		frameBase = new Rect(0, 0, frameInfo.getBaseWidth(), frameInfo.getBaseHeight());
		frameDest = new Rect(frameBase);
		Bitmap add = BitmapFactory.decodeResource(getResources(), R.drawable.btn_add_normal);
		for (Rect slot : frameInfo.getRects()) {
			frameHandler.addNewFrame(new FrameObject(add, 1f, 1f, 0f, slot, frameBase, frameDest, this));
		}

		frameView = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// Recomputed on every size change from the frame bitmap's pixel size and the
				// view's size. The FrameObjects are then moved to match, so the slots follow the
				// drawn frame.
				frameDest = FrameUtility.getScaledRect(new Rect(0, 0, frame.getWidth(), frame.getHeight()),
						w, h, true, true);
				frameHandler.updateFrames(frameInfo, frameBase, frameDest);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				// The frame is drawn first so the photos and add buttons drawn by FrameHandler sit
				// on top of it.
				canvas.drawBitmap(frame, null, frameDest, null);
				frameHandler.draw(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				frameHandler.onTouchEvent(event);
				// Redrawing after each event makes drags and changes show at once. Returning true
				// keeps the view receiving the rest of each gesture after ACTION_DOWN.
				invalidate();
				return true;
			}
		};
		((ViewGroup) findViewById(R.id.frame_container)).addView(frameView, 0);

		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void onFrameClick(FrameObject frameObject) {
		picking = frameObject;
		Intent imageIntent = new Intent(Intent.ACTION_PICK);
		imageIntent.setType("image/*");
		// The landscape editor's request code is reused, so onActivityResult must check that same
		// constant.
		startActivityForResult(imageIntent, EditLandscapeScreen.REQUEST_GALLERY_IMAGE);
	}

	@Override
	public void onFrameDoubleClick(FrameObject frameObject) {
		// A double tap on a filled slot opens the gallery again to replace its photo.
		onFrameClick(frameObject);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EditLandscapeScreen.REQUEST_GALLERY_IMAGE && resultCode == RESULT_OK
				&& data.getData() != null) {
			// The photo is down-sampled towards the view's current size, not the slot's.
			Bitmap photo = BitmapUtil.getBitmap(this, EditLandscapeScreen.getPath(this, data.getData()),
					frameView.getWidth(), frameView.getHeight());
			if (photo == null) {
				Toast.makeText(this, getString(R.string.image_cannot_loaded), Toast.LENGTH_LONG).show();
			} else {
				picking.setBitmapImage(photo, true);
				frameView.invalidate();
			}
		}
	}

	/** Saves the picture the way the landscape editor does, once every slot has a photo. */
	private void save() {
		if (!frameHandler.isReadyToSave()) {
			Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			return;
		}
		// The view is drawn into an ARGB_8888 bitmap of its own size. Areas outside the frame stay
		// transparent, which lets cropTransparentArea trim them.
		Bitmap picture = Bitmap.createBitmap(frameView.getWidth(), frameView.getHeight(),
				Bitmap.Config.ARGB_8888);
		frameView.draw(new Canvas(picture));
		boolean saved = EditLandscapeScreen.saveOutputToCamera(this,
				EditLandscapeScreen.cropTransparentArea(picture));
		Toast.makeText(this, saved ? "Frame saved successfully to Gallery."
				: "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
	}
}
