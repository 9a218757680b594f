/*
 * Invite list rows through RowAdapter: tv_name, tv_phone and tv_date show each map's username,
 * phone and createtime values.
 */
package com.alvatix.util.adapter;

import android.app.Activity;

import com.alvatix.houseparty.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteListAdapter extends RowAdapter {

	public InviteListAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
		super(activity, list, R.layout.item_invitelist, new int[]{R.id.tv_name, R.id.tv_phone, R.id.tv_date},
				new String[]{"username", "phone", "createtime"});
	}
}
