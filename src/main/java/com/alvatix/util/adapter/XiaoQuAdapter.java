/*
 * Single-text rows through RowAdapter: tv_name in item_xiaoqu shows each map's regionname value.
 */
package com.alvatix.util.adapter;

import android.content.Context;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class XiaoQuAdapter extends RowAdapter {

	public XiaoQuAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list, R.layout.item_xiaoqu, new int[]{R.id.tv_name}, new String[]{"regionname"});
	}
}
