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

public class XiaoQuAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflate;

	public XiaoQuAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.list = list;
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
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.item_xiaoqu, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).get("regionname"));
		return convertView;
	}
}
