/*
 * Message dialog that ignores touches outside, shows a fixed layout and, when given content,
 * replaces its hint text.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class MyDialog_01 extends Dialog
{
	private String content;
	
	public MyDialog_01(Context context)
	{
		super(context, R.style.style_dialog_01);
	}
	
	public MyDialog_01(Context context, String content)
	{
		super(context, R.style.style_dialog_01);
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_01);
		setCanceledOnTouchOutside(false);
		
		// With the one-argument constructor, content stays null and the layout's own hint text
		// remains.
		if(content !=null)
		{
			TextView txt = (TextView)findViewById(R.id.tv_hint);
			txt.setText(content);
		}
	}
}
