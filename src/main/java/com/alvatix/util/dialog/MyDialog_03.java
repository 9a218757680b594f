/*
 * Two-button dialog with an optional title and a content message: cancel dismisses it and OK runs
 * the caller's listener. The title comes from the four-argument constructor and the OK label from
 * setBtnOk. Both are read once in onCreate, so setBtnOk must be called before the dialog is first
 * shown. A null title or label leaves the layout's default text.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class MyDialog_03 extends Dialog
{
	private Context context;
	private MyDialog_03 dialog;
	private String title;
	private String content;
	/**
	 * Label for the OK button; null keeps the layout text.
	 */
	private String ok;// 确定
	private View.OnClickListener onclicklistener;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_quxiao;
	private TextView tv_ok;

	public MyDialog_03(Context context, String content,
			android.view.View.OnClickListener onclicklistener)
	{
		super(context, R.style.style_dialog_02);
		this.content = content;
		this.onclicklistener = onclicklistener;
		// Kept so the inner cancel listener can dismiss this dialog.
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	public MyDialog_03(Context context, String title, String content,
			android.view.View.OnClickListener onclicklistener)
	{
		super(context, R.style.style_dialog_02);
		this.title = title;
		this.content = content;
		this.onclicklistener = onclicklistener;
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_03);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
		tv_ok = (TextView) findViewById(R.id.tv_ok);

		tv_quxiao.setOnClickListener(new QuXiaoOnClickListenerImpl());
		// The caller's listener gets the OK tap and must dismiss the dialog itself if it should
		// close.
		tv_ok.setOnClickListener(onclicklistener);
		if (title != null)
		{
			tv_title.setText(title);
		}
		if (tv_content != null)
		{
			tv_content.setText(content);
		}
		if (ok != null)
		{
			tv_ok.setText(ok);
		}
	}

	private class QuXiaoOnClickListenerImpl implements
			android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			dialog.dismiss();
		}
	}

	public void setBtnOk(String ok)
	{
		this.ok = ok;
	}
}
