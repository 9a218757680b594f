package com.alvatix.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文字滚轮条目：每行显示 key 对应的值，条目布局 item_birth_year。
 */
public class ListWheelAdapter implements WheelViewAdapter {

	private ArrayList<HashMap<String, String>> list;
	private String key;
	private LayoutInflater inflater;

	public ListWheelAdapter(Context context, ArrayList<HashMap<String, String>> list, String key) {
		this.list = list;
		this.key = key;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = getEmptyItem(convertView, parent);
		((TextView) view.findViewById(R.id.tempValue)).setText(list.get(index).get(key));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_birth_year, parent, false);
			// 滚轮不是 ViewGroup，parent 为空时条目没有 LayoutParams，重设文字会用到
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		((TextView) convertView.findViewById(R.id.tempValue)).setText("");
		return convertView;
	}

	// 列表建好后不再变，没有要通知的
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}
}
