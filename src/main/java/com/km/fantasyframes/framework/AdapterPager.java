/*
 * Feeds a pager from a list of frames. The page count is the list size. A page is built and added
 * to the container when the pager asks for a position, and removed when the pager destroys it.
 */
package com.km.fantasyframes.framework;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.km.fantasyframes.CustomPager;

import java.util.List;

/**
 * One page a frame, each a CustomPager showing the frame's drawable.
 */
public class AdapterPager extends PagerAdapter {

	private Context context;
	private List<FrameInfo> frames;

	public AdapterPager(Context context, List<FrameInfo> frames) {
		this.context = context;
		this.frames = frames;
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CustomPager page = new CustomPager(context);
		page.setImageResource(frames.get(position).getFrameResourceId());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough
		// here.
		return view == object;
	}
}
