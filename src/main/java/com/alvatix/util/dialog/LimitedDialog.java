/*
 * Support-library dialog fragment that lists options from a list of string maps through
 * LimitedAdapter, with one row marked by the selected index. The list and index travel in the
 * fragment arguments, and onCreateView reads them from there rather than from the fields. This
 * works whether the fragment was built by the three-argument constructor or recreated by the
 * system. When destroyed, it notifies the host activity through OnItemSelectedListner, which the
 * activity must implement.
 */
package com.alvatix.util.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvatix.houseparty.R;
import com.alvatix.util.adapter.LimitedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class LimitedDialog extends DialogFragment {

	private ListView lv_limited;
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	private LimitedAdapter adapter;
	/**
	 * Index of the marked row; 0 when the arguments carry none, since getInt defaults to 0.
	 */
	private int selected = 0;
	private OnItemSelectedListner itemselected;
	
	
	/**
	 * Used by the system when it recreates the fragment; list and selected then come from the
	 * arguments.
	 */
	public LimitedDialog() {
	}

	/**
	 * List and selected are also kept in the arguments, so a recreated fragment has them again.
	 */
	public LimitedDialog(Context context, ArrayList<HashMap<String, String>> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
		Bundle args = new Bundle();
		args.putSerializable("list", list);
		args.putInt("selected", selected);
		setArguments(args);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.dialog_limited, null);	
		lv_limited = (ListView) view.findViewById(R.id.lv_limited);
		lv_limited.setDividerHeight(0);
		// Unchecked cast: the arguments must hold an ArrayList of HashMaps under "list", as the
		// constructor stores it. A fragment made with the empty constructor needs its arguments
		// set before this runs.
		list = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
		selected = getArguments().getInt("selected");
		adapter =new LimitedAdapter(getActivity(), list,selected);
		lv_limited.setAdapter(adapter);
	
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cast runs on every destroy, so a host activity that does not implement the interface
		// fails here with a ClassCastException.
		itemselected=(OnItemSelectedListner) getActivity();
		itemselected.dialogDestroy();
	}
	
	public interface OnItemSelectedListner{
		public void itemSeleted();
		public void dialogDestroy();
	}

	
}
