/*
 * Adapts the options of one filter to item_limited rows. selected picks which map key every row
 * shows, and itemselected marks one row with green text and a highlight background.
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LimitedAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> list;
	private Context context;
	private LayoutInflater inflater;
	private int selected;

	/**
	 * Indexed by selected. For example, selected 2 shows pricename. Slot 0 is an empty key.
	 */
	private String[] key = { "", "regionname", "pricename", "roomname",
			"areaname" };

	/**
	 * Set by the caller. -1 highlights no row.
	 */
	public int itemselected = -1;

	public LimitedAdapter(Context context, ArrayList<HashMap<String, String>> list,int selected) {
		this.context = context;
		this.list = list;
		this.selected=selected;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row on each call keeps the highlight colours from spreading to other positions.
		convertView = inflater.inflate(R.layout.item_limited, null);
		TextView tv_limited = (TextView) convertView
				.findViewById(R.id.tv_limited);

		// The + "" turns a missing value into the text null.
		tv_limited.setText(list.get(position).get(key[selected]) + "");
		if (position == itemselected) {
			tv_limited.setTextColor(context.getResources().getColor(
					R.color.ziti_green));
			tv_limited.setBackgroundColor(context.getResources().getColor(
					R.color.bg_naibai));

		}
		return convertView;
	}
}
