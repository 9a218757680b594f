/*
 * Shows local image files, given as paths, in item_pickimg rows. Each file is loaded through the
 * ImageLoader passed in by the caller.
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatix.houseparty.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PickImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	private LayoutInflater inflate;
	private ImageLoader imageloader;
	
	public PickImageAdapter(Context context, ArrayList<String> list,
			ImageLoader imageloader) {
		this.context = context;
		this.list = list;
		this.imageloader = imageloader;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so loading never lands in a recycled view still showing
		// another path.
		convertView = inflate.inflate(R.layout.item_pickimg, null);
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_img);
		imageloader.displayImage("file://"+list.get(position), iv_image);
		return convertView;
	}

	private class Holder {
		ImageView iv_image;
	}
}
