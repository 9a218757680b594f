/*
 * Adapter for an endlessly scrolling gallery: it reports Integer.MAX_VALUE items and maps each
 * position back onto the entry list with a modulo. It loads each entry's "logo" URL into a
 * recycled item view through the Universal Image Loader.
 */
package com.alvatix.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatix.houseparty.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGalleryAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	
	public MyGalleryAdapter(Context ctx,ArrayList<HashMap<String, String>> list){
		this.context = ctx;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	//把gallery控件设置成了无限循环，所以这里返回一个大数，可以循环
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	//返回一个item，就是图片，这里循环使用imgRes中的图片
	public Object getItem(int position) {
		position=position%imgRes.length;
		return imgRes[position];
	}
	
	private int[] imgRes = new int[]{R.drawable.banner,R.drawable.banner_2};

	// Gallery的id
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// With 4 entries, position 10 maps to entry 10 % 4 = 2; an empty list makes this modulo
		// throw ArithmeticException.
		position=position%list.size();
		Holder holder;
		// The Holder stored as the view's tag caches the ImageView, so recycled views skip
		// findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_gallery, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_gallery);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// Any load failure is printed and swallowed, so the row view is still returned.
		try {
			ImageLoader.getInstance().displayImage(list.get(position).get("logo"), holder.img);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("广告有异常："+e.getMessage());
		}
		return convertView;
	}

	private class Holder {
		ImageView img;
	}
}
