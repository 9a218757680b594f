/*
 * Shows the three guide images in a swipeable ViewPager; MyPagerAdapter supplies one page per
 * drawable id in the order given.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alvatix.houseparty.R;
import com.alvatix.util.adapter.MyPagerAdapter;

/**
 * 引导页
 */
public class GuideActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager vp_guide = (ViewPager)findViewById(R.id.vp_guide);
		vp_guide.setAdapter(new MyPagerAdapter(this, new int[]{R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03}));
	}
}
