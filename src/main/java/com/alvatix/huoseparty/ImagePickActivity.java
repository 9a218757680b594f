/*
 * Lists the file paths of all images in external media storage in a grid and returns the tapped
 * one to the caller as the "path" extra with RESULT_OK. Paths are read once in onCreate, so images
 * added while the screen is open do not appear.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alvatix.houseparty.R;
import com.alvatix.util.adapter.PickImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册选图界面
 */
public class ImagePickActivity extends Activity{

	private ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgpick);
		//手机里的图片
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		// query may return null, and then the grid is simply empty; column 0 is DATA, the only
		// column asked for.
		if (cursor!=null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gv_img = (GridView)findViewById(R.id.gv_img);
		gv_img.setAdapter(new PickImageAdapter(this, list, ImageLoader.getInstance()));
		gv_img.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// list is the same object the adapter shows, so the grid position indexes the
				// tapped path directly.
				intent.putExtra("path", list.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
