/*
 * Adapts a list of house records, each a map of string fields, to item_findhouse rows. Each row
 * keeps a Holder in its view tag, so views are looked up only once and reused when the row is
 * recycled.
 */
package com.alvatix.util.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindHouseAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private Activity activity;
	private LayoutInflater inflate;
	private String houseid;
	private Holder holdertemp;
	private HashMap<String, String> map;

	public FindHouseAdapter(Activity activity,
			ArrayList<HashMap<String, String>> list) {
		this.activity = activity;
		this.list = list;
		inflate = LayoutInflater.from(activity);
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
		Holder holder;
		// A new row finds its views once. The tag is set after binding, further down, and the
		// recycled branch depends on it.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(activity, R.layout.item_findhouse, null);
			holder.tv_district = (TextView) convertView
					.findViewById(R.id.tv_district);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			holder.tv_updatedate = (TextView) convertView
					.findViewById(R.id.tv_updatedata);
			holder.tv_housenum = (TextView) convertView
					.findViewById(R.id.tv_housenum);
			holder.tv_roomname = (TextView) convertView
					.findViewById(R.id.tv_roomname);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.map = list.get(position);
		holder.lookgold = list.get(position).get("lookgold");

		holder.tv_district.setText("" + list.get(position).get("district"));
		// publishtype 1 and 2 pick different unit suffixes for the fee.
		if ("1".equals(list.get(position).get("publishtype"))) {
			holder.tv_fee.setText(list.get(position).get("fee") + "万");
		}
		if ("2".equals(list.get(position).get("publishtype"))) {
			holder.tv_fee.setText(list.get(position).get("fee") + "元");
		}
		holder.tv_updatedate.setText(""
				+ list.get(position).get("updatedata"));
		holder.tv_housenum.setText("" + list.get(position).get("housenum"));
		// The three room fields are joined with no separators.
		holder.tv_roomname.setText(list.get(position).get("roomname")
				+ list.get(position).get("kitchenname")
				+ list.get(position).get("restroomname"));
		holder.tv_area.setText(list.get(position).get("area") + "平方");

		// Keeps record fields on the holder, where code holding the row view can reach them
		// through its tag.
		holder.position = position;
		holder.ispay = list.get(position).get("ispay");
		holder.houseid = list.get(position).get("houseid");
		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * Caches one row's views, found when the row is inflated, plus the fields of the record it is
	 * showing.
	 */
	private class Holder {
		private TextView tv_district, tv_fee, tv_updatedate, tv_housenum,
				tv_regionname, tv_roomname, tv_area;
		private Button b_lianxi;
		private HashMap<String, String> map;
		private String ispay;
		private String houseid;
		private int position;
		private String lookgold;
	}
}
