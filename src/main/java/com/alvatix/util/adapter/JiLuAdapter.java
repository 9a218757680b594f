/*
 * Adapts a list of published-house records to item_jilu rows. Each row shows district, fee,
 * region, house number, room layout, area, publish time and check result, with colour and a reason
 * panel chosen by checkstatus. Rows are recycled, but their views are looked up again on every
 * bind.
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JiLuAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflate;
	private Context context;

	public JiLuAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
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
		// A row is inflated only once; a recycled row is filled again with the data of its new
		// position.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.item_jilu, null);
		}
		// No holder is kept, so findViewById runs on every bind.
		TextView tv_district = (TextView) convertView.findViewById(R.id.tv_district);
		TextView tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
		TextView tv_region = (TextView) convertView.findViewById(R.id.tv_region);
		TextView tv_roomno = (TextView) convertView.findViewById(R.id.tv_roomno);
		TextView tv_roomtype = (TextView) convertView.findViewById(R.id.tv_roomtype);
		TextView tv_area = (TextView) convertView.findViewById(R.id.tv_area);
		TextView tv_fabudate = (TextView) convertView.findViewById(R.id.tv_fabudate);
		TextView tv_checkeddate = (TextView) convertView.findViewById(R.id.tv_checkeddate);
		LinearLayout ll_reason = (LinearLayout) convertView.findViewById(R.id.ll_reason);
		TextView tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);

		// Prefixing "" makes a missing key show as the text null.
		tv_district.setText("" + list.get(position).get("district"));
		// publishtype 1 and 2 pick different unit suffixes for the fee.
		if ("1".equals(list.get(position).get("publishtype"))) {
			tv_fee.setText(list.get(position).get("fee") + "万");
		}
		if ("2".equals(list.get(position).get("publishtype"))) {
			tv_fee.setText(list.get(position).get("fee") + "元");
		}
		// checkstatus 1 colours the check date green, and 3 yellow with the reason shown.
		// Other values show the layout default, set again here for a recycled row.
		tv_checkeddate.setTextColor(context.getResources().getColor(R.color.ziti_gray));
		ll_reason.setVisibility(View.GONE);
		if ("1".equals(list.get(position).get("checkstatus"))) {
			tv_checkeddate.setTextColor(context.getResources().getColor(R.color.ziti_green));
		}
		if ("3".equals(list.get(position).get("checkstatus"))) {
			tv_checkeddate.setTextColor(context.getResources().getColor(R.color.ziti_yellow));
			ll_reason.setVisibility(View.VISIBLE);
			tv_reason.setText("" + list.get(position).get("reason"));
		}
		tv_region.setText("" + list.get(position).get("regionname"));

		tv_roomno.setText("" + list.get(position).get("housenum"));
		// Joins the three counts with their unit characters. For example, roomname 3, kitchenname
		// 2 and restroomname 1 give 3室2厅1卫.
		tv_roomtype.setText(list.get(position).get("roomname") + "室" + list.get(position).get("kitchenname")
				+ "厅" + list.get(position).get("restroomname") + "卫");
		tv_area.setText(list.get(position).get("area") + "平方");
		tv_fabudate.setText(list.get(position).get("publishtime") + " 发布");
		// Check time and check name are separated by two spaces.
		tv_checkeddate.setText(list.get(position).get("checktime") + "  " + list.get(position).get("ischeckname"));
		return convertView;
	}

}
