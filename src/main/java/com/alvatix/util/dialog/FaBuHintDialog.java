/*
 * Confirmation dialog that tells the user how many hours a review will take. The OK tap goes to a
 * caller-supplied listener, while the cancel button just dismisses the dialog. The hour count
 * comes from setCheckTime, which must be called before the dialog is first shown, because onCreate
 * builds the message from it.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class FaBuHintDialog extends Dialog
{
	private Context context;
	private FaBuHintDialog dialog;
	private String content;
	private View.OnClickListener onClickListener;
	private String time;//审核时间
	
	public FaBuHintDialog(Context context, View.OnClickListener onClickListener)
	{
		super(context, R.style.style_dialog_02);
		this.context = context;
		this.onClickListener = onClickListener;
		dialog = this;
		// Touching outside does not close the dialog.
		dialog.setCanceledOnTouchOutside(false);
	}

	public FaBuHintDialog(Context context, String content,
			View.OnClickListener onClickListener)
	{
		super(context, R.style.style_dialog_02);
		this.context = context;
		this.content = content;
		this.onClickListener = onClickListener;
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint_fabu);

		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		TextView tv_cancel  = (TextView) findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		// Built from time once at creation, so a setCheckTime call after the dialog was created
		// does not change the text.
		content = "你的房源将在"+time+"小时内被审核，\n审核结果将以短信通知你，请耐心等待!";

		tv_content.setText(content);
		tv_cancel.setOnClickListener(new QuXiaoOnClickListenerImpl());
		// The caller's listener does not dismiss the dialog on its own; closing it is up to that
		// listener.
		tv_ok.setOnClickListener(onClickListener);
	}

	private class QuXiaoOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			dialog.dismiss();
		}
	}
	
	public void setCheckTime(String time){
		this.time = time;
	}

}
