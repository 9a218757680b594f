/*
 * Single-button message dialog that shows content with an optional title. Its one button only
 * dismisses it, so no caller listener is involved, and touching outside does not close it.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class MyDialog_04 extends Dialog
{
	private Context context;
	private MyDialog_04 dialog;
	private String title;
	private String content;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_ok;

	public MyDialog_04(Context context, String content)
	{
		super(context, R.style.style_dialog_02);
		this.content = content;
		// Saved for the inner listener, which dismisses through this reference.
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	public MyDialog_04(Context context, String title, String content)
	{
		super(context, R.style.style_dialog_02);
		this.title = title;
		this.content = content;
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_04);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_ok = (TextView) findViewById(R.id.tv_ok);

		// The only button closes the dialog; nothing is reported back to the caller.
		tv_ok.setOnClickListener(new QuXiaoOnClickListenerImpl());

		// With the two-argument constructor, title stays null and the layout's title text is kept.
		if (title != null)
		{
			tv_title.setText(title);
		}
		if (tv_content != null)
		{
			tv_content.setText(content);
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
}
