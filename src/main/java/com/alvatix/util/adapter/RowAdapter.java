/*
 * Generic list adapter over a list of string maps, where ids[i] names a TextView in the row layout
 * and keys[i] names the map key shown in it.
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表适配器: 每行的各 TextView 显示该行对应键的值
 */
public class RowAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflate;
	private int layout;
	private int[] ids;
	/**
	 * ids and keys are paired by index, so keys must be at least as long as ids.
	 */
	private String[] keys;

	public RowAdapter(Context context, ArrayList<HashMap<String, String>> list, int layout, int[] ids, String[] keys) {
		this.list = list;
		this.layout = layout;
		this.ids = ids;
		this.keys = keys;
		inflate = LayoutInflater.from(context);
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
		// Rows are inflated once and then recycled, and each call rewrites every listed TextView,
		// so a reused row shows no text from its previous position.
		if (convertView == null) {
			convertView = inflate.inflate(layout, null);
		}
		for (int i = 0; i < ids.length; i++) {
			((TextView) convertView.findViewById(ids[i])).setText(list.get(position).get(keys[i]));
		}
		return convertView;
	}
}
