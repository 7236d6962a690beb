package com.km.fantasyframes.framework;

import android.content.Context;
import android.graphics.Rect;

import com.km.fantasyframes.R;

import java.util.ArrayList;
import java.util.List;

public class FramesAndCordinateManager {

	/**
	 * The frames that hold noOfPhoto photos, in pager order: the first three are landscape and the
	 * rest portrait. Each call makes new objects, since the slot centres are converted in place.
	 */
	public static List<FrameInfo> loadFrames(Context context, int noOfPhoto) {
		List<FrameInfo> frames = new ArrayList<FrameInfo>();
		// Any other count returns an empty list.
		if (noOfPhoto == 1) {
			// Landscape bases are 1200x800 and portrait 800x1200. Each slot Rect is written in its
			// own frame's base.
			frames.add(new FrameInfo(R.drawable.frame1, 1200, 800, new Rect(200, 150, 1000, 650)));
			frames.add(new FrameInfo(R.drawable.frame2, 1200, 800, new Rect(300, 100, 900, 700)));
			frames.add(new FrameInfo(R.drawable.frame3, 1200, 800, new Rect(150, 200, 1050, 600)));
			frames.add(new FrameInfo(R.drawable.frame4, 800, 1200, new Rect(150, 200, 650, 1000)));
			frames.add(new FrameInfo(R.drawable.frame5, 800, 1200, new Rect(100, 300, 700, 900)));
			frames.add(new FrameInfo(R.drawable.frame6, 800, 1200, new Rect(200, 150, 600, 1050)));
		}
		return frames;
	}
}
