/*
 * Adapts a mixed search list whose rows come in three kinds, picked by each map's type: 1 is a
 * history entry, 2 is a region name, 3 is a house with district and number. getItemViewType maps
 * types 1 to 3 onto view types 0 to 2, so a recycled row is only handed back to a row of the same
 * layout. Each kind keeps its own holder in the view tag. History can be cleared from the list,
 * which also deletes it through the hosting SearchActivity.
 */
package com.alvatix.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.findhouse.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> list;
	private Context context;
	private LayoutInflater inflate;

	public SearchAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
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
	public int getItemViewType(int position) {
		if("1".equals(list.get(position).get("type"))){
			return 0;
		}else if("2".equals(list.get(position).get("type"))){
			return 1;
		}else if("3".equals(list.get(position).get("type"))){
			return 2;
		} else {
			// Any other type falls back to BaseAdapter's default view type, 0.
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 2.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if ("1".equals(list.get(position).get("type"))) {
			HolderOne holderone;
			if (convertView == null) {
				holderone = new HolderOne();
				convertView = inflate.inflate(R.layout.item_clear, null);
				holderone.tv_history = (TextView) convertView.findViewById(R.id.tv_history);
				holderone.tv_clear = (TextView) convertView.findViewById(R.id.tv_clear);
				convertView.setTag(holderone);
			}else{
				holderone = (HolderOne) convertView.getTag();
			}
			
			holderone.tv_history.setText(""+list.get(position).get("key"));
			// The clear link is only shown and wired on the last history row; a recycled row hides it.
			if(position==list.size()-1){
				holderone.tv_clear.setVisibility(View.VISIBLE);
				holderone.tv_clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the list the caller passed in, since the adapter holds that same
						// reference.
						list.clear();
						((SearchActivity)context).getDatabaseOperator().delete();
						notifyDataSetChanged();
					}
				});
			}else{
				holderone.tv_clear.setVisibility(View.GONE);
			}

		} else if("2".equals(list.get(position).get("type"))){
			HolderTwo holdertwo;
			if(convertView == null){
				holdertwo = new HolderTwo();
				convertView = inflate.inflate(R.layout.item_xiaoqu, null);
				holdertwo.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holdertwo);
			}else{
				holdertwo = (HolderTwo) convertView.getTag();
			}
			holdertwo.tv_name.setText(list.get(position).get("regionname"));
		}else if("3".equals(list.get(position).get("type"))){
			HolderThree holderthree;
			if(convertView == null){
				holderthree = new HolderThree();
				convertView = inflate.inflate(R.layout.item_search, null);
				holderthree.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holderthree.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holderthree.v_line = convertView.findViewById(R.id.v_line);
				convertView.setTag(holderthree);
			}else{
				holderthree = (HolderThree)convertView.getTag();
			}
			// A house row shows district in the name field and house number in the address field.
			holderthree.tv_name.setText(list.get(position).get("district"));
			holderthree.tv_address.setText(list.get(position).get("housenum"));
		}
		return convertView;
	}

	private class HolderOne {
		TextView tv_history;
		TextView tv_clear;
	}
	
	private class HolderTwo{
		TextView tv_name;
	}
	
	private class HolderThree{
		private TextView tv_name, tv_address; 
		private View v_line;
	}
}
