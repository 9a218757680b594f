/*
 * Loading dialog that starts the frame animation of its image as soon as it is created and ignores
 * touches outside.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alvatix.houseparty.R;

public class MyDialog_02 extends Dialog
{

	public MyDialog_02(Context context)
	{
		super(context, R.style.style_dialog_03);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_02);

		ImageView img = (ImageView) findViewById(R.id.iv_huanchong);
		// The image's drawable in the layout must be an AnimationDrawable, or this cast fails.
		AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
		anim.start();
		setCanceledOnTouchOutside(false);
	}
}
