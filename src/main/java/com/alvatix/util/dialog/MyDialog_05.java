/*
 * Single-button dialog with an optional title and content, whose button runs a caller-supplied
 * listener. The dialog has no dismiss handler of its own, so closing it on tap is up to that
 * listener. The two-argument constructor leaves title and content null, which keeps the layout's
 * own texts.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class MyDialog_05 extends Dialog
{
	private Context context;
	private MyDialog_05 dialog;
	private String title;
	private String content;
	private View.OnClickListener onclicklistener;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_quxiao;
	private TextView tv_ok;

	public MyDialog_05(Context context,
			android.view.View.OnClickListener onclicklistener)
	{
		super(context, R.style.style_dialog_02);
		this.onclicklistener = onclicklistener;
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}

	public MyDialog_05(Context context, String title, String content,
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
		setContentView(R.layout.dialog_05);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Set only when given, so a null content keeps the layout text.
		if (content != null)
		{
			tv_content.setText(content);
		}
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(onclicklistener);
		if (title != null)
		{
			// Title and content are read once here, so changing them after creation has no effect.
			tv_title.setText(title);
		}
		
	}
}
