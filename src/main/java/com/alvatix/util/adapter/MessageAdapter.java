/*
 * Message rows through RowAdapter: tv_title, tv_content and tv_date show each map's title, content
 * and createtime values.
 */
package com.alvatix.util.adapter;

import android.content.Context;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends RowAdapter {

	public MessageAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list, R.layout.item_message, new int[]{R.id.tv_title, R.id.tv_content, R.id.tv_date},
				new String[]{"title", "content", "createtime"});
	}
}
