/*
 * Links a MyGallery banner to a row of dot indicators, one per list entry. Either getInstance
 * overload finds the gallery and the dot container, in the activity or in a given view, and passes
 * the list to the gallery. It then rebuilds the dots and registers a listener that calls
 * selectedImageView on each selection. The gallery, dots and position live in static fields, so
 * each setup replaces the last one and selectedImageView acts on the banner built most recently.
 */
package com.alvatix.utils.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBanner {
	
	private View view;
	private static MyGallery mg_gallery;
	private static LinearLayout ll_dot;
	private static ImageView[] imgs;
	private static int nowposition = 0;
	
	public static MyGallery getInstance(Activity activity, ArrayList<HashMap<String, String>> list){
		
		// An empty list returns null before any view is touched, so callers must handle a null
		// gallery.
		if (list.size()==0) {
			return null;
		}
		
		mg_gallery = (MyGallery)activity.findViewById(R.id.mg_banner);
		ll_dot = (LinearLayout)activity.findViewById(R.id.ll_dot);
		mg_gallery.setImageUrl(activity,list);
		imgs = new ImageView[list.size()];
		// Clearing the old dots first keeps repeated calls from stacking extra dots beside the new
		// ones.
		ll_dot.removeAllViews();
		
		for(int i=0;i<list.size();i++){
			imgs[i] = new ImageView(activity);
			imgs[i].setPadding(5, 0, 5, 0);
			imgs[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_01));
			ll_dot.addView(imgs[i]);
		}
		// A new gallery starts at its first entry, so the first dot is highlighted.
		nowposition = 0;
		imgs[nowposition].setImageResource(R.drawable.dot_02);
		mg_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedImageView(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		return mg_gallery;
	}

	public static MyGallery getInstance(Activity activity, View view, final ArrayList<HashMap<String, String>> list){
		
		if (list.size()==0) {
			return null;
		}
		
		mg_gallery = (MyGallery)view.findViewById(R.id.mg_banner);
		ll_dot = (LinearLayout)view.findViewById(R.id.ll_dot);
		mg_gallery.setImageUrl(activity,list);
		imgs = new ImageView[list.size()];
		ll_dot.removeAllViews();
		
		for(int i=0;i<list.size();i++){
			imgs[i] = new ImageView(activity);
			imgs[i].setPadding(5, 0, 5, 0);
			imgs[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_01));
			ll_dot.addView(imgs[i]);
		}
		nowposition = 0;
		imgs[nowposition].setImageResource(R.drawable.dot_02);
		mg_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedImageView(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		return mg_gallery;
	}
	
	/**
	 * A position of -1 advances one dot; any other value jumps to that gallery position.
	 */
	public static void selectedImageView(int position) {
		if (position != -1) {
			nowposition = position;
		}else {
			nowposition++;
		}
		// Wrapping by the dot count keeps the index in range: with 3 dots, advancing from 2 gives
		// 3 % 3 = 0, and gallery position 7 selects dot 1.
		nowposition=nowposition%(imgs.length);
		for (int i = 0; i < imgs.length; i++) {
			if (i == nowposition) {
				imgs[i].setImageResource(R.drawable.dot_02);
			}else {
				imgs[i].setImageResource(R.drawable.dot_01);
			}
		}
	}

}
