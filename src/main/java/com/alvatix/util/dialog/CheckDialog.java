/*
 * Shows a full-screen translucent dialog with two choices and reports the picked one to the host
 * activity as an order code, 1 or 2, through OnClickTimeCheck. Tapping the outer layout dismisses
 * it, but tapping a choice does not, so closing after a pick is left to the activity. The host
 * activity must implement OnClickTimeCheck, because each click casts getActivity() to it.
 */
package com.alvatix.util.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseparty.R;

@SuppressLint({ "ValidFragment", "NewApi" })
public class CheckDialog extends DialogFragment{
	
	private TextView  tv_timecheck;  // 时间审核
	private TextView  tv_timefabu;   // 时间发布
	// Holds the last choice sent to the host; each click sets it just before calling checkOnClick.
	private int       order = 1; //1时间审核,2时间发布
	private OnClickTimeCheck timecheck;
	private RelativeLayout rl_dialog;
	
	public CheckDialog(){
	}

	// Does nothing with its argument; the system uses the empty constructor when it recreates the
	// fragment.
	@SuppressLint("ValidFragment")
	public CheckDialog(Context c){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.diglog_check, container);
		tv_timecheck = (TextView) view.findViewById(R.id.tv_timecheck);
		tv_timefabu = (TextView) view.findViewById(R.id.tv_timefabu);
		rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
		// The outer layout fills the dialog, so a tap outside the two choices closes it.
		rl_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tv_timecheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				order = 1;
				timecheck=(CheckDialog.OnClickTimeCheck)getActivity();
				timecheck.checkOnClick(order);
			}
		});
		
		tv_timefabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_timecheck.setTextColor(getResources().getColor(R.color.ziti_black));
				// Marks the second choice green and the first black before reporting it.
				tv_timefabu.setTextColor(getResources().getColor(R.color.ziti_green));
				order = 2;
			  timecheck=(CheckDialog.OnClickTimeCheck)getActivity();
				timecheck.checkOnClick(order);
			}
		});
		return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set here, before the dialog is built, for the translucent title-less
		// theme to apply.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public interface OnClickTimeCheck{
		/**
		 * Receives 1 for the first choice and 2 for the second.
		 */
		public void checkOnClick(int order);
	}
}
