package com.alvatix.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告条：图片来自每行的 logo（见 MyGalleryAdapter）。
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(Context context, ArrayList<HashMap<String, String>> list) {
		setAdapter(new MyGalleryAdapter(context, list));
	}
}
