/*
 * Supplies 28 index labels, an empty entry, A to Z, and "#", each shown as a plain centred
 * TextView; position 1 is "A", 26 is "Z" and 27 is "#".
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 城市列表旁的字母索引，顺序与 CityAdapter 的 english 相同：getItem 给出字母。
 */
public class EnglishAdapter extends BaseAdapter {
	private Context context;
	private String[] english = { "", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	public EnglishAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return english.length;
	}

	@Override
	public Object getItem(int position) {
		return english[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its styling and only its text changes; new views get centred 12sp
		// grey text.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			tv.setTextColor(0xff666666);
		}
		tv.setText(english[position]);
		return tv;
	}
}
