/*
 * Builds guide pages for a ViewPager, one per image resource, all inflated up front in the
 * constructor. Each page carries its own row of indicator dots with the dot at its own index
 * focused, so no dot needs updating on swipe. instantiateItem adds the cached page to the pager.
 * Only the last page gets a click that opens LoginActivity and finishes the hosting activity.
 */
package com.alvatix.util.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.houseparty.R;
import com.alvatix.huoseparty.LoginActivity;

public class MyPagerAdapter extends PagerAdapter {
	private View[] views;
	private Activity activity;
	/**
	 * Horizontal padding, in pixels, on each indicator dot.
	 */
	private int padding = 4;

	public MyPagerAdapter(Activity activity, int[] imgs) {
		this.activity = activity;
		views = new View[imgs.length];
		LayoutInflater inflate = LayoutInflater.from(activity);
		for (int i = 0; i < imgs.length; i++) {
			View view = inflate.inflate(R.layout.item_guide, null);
			ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
			iv_guide.setImageResource(imgs[i]);

			LinearLayout ll_indcator = (LinearLayout) view
					.findViewById(R.id.ll_indcator);
			// Example: with three images, page 1 gets dots normal, focused, normal.
			for (int j = 0; j < imgs.length; j++) {
				if (i != j) {
					ImageView iv_indcator = new ImageView(activity);
					iv_indcator.setImageResource(R.drawable.page_indicator);
					iv_indcator.setPadding(padding, 0, padding, 0);
					ll_indcator.addView(iv_indcator);
				} else {
					ImageView iv_indcator = new ImageView(activity);
					iv_indcator
							.setImageResource(R.drawable.page_indicator_focused);
					iv_indcator.setPadding(padding, 0, padding, 0);
					ll_indcator.addView(iv_indcator);
				}
			}
			views[i] = view;
		}
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key object.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The listener is set each time the last page is instantiated and replaces the previous
		// one.
		if (position == views.length - 1) {
			views[position].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			});
		}
		((ViewPager) container).addView(views[position]);
		return views[position];
	}
}
