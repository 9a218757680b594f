/*
 * Dialog fragment offering two image-source choices plus cancel, with the title and both choice
 * listeners supplied by the caller through setters. onCreateView reads those fields once, so the
 * setters must run before the fragment's view is created; later calls do not reach the views
 * already set up. Cancel dismisses the fragment through the reference stored in onCreate.
 */
package com.alvatix.util.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.houseparty.R;

@SuppressLint("NewApi")
public class PickImgDialog extends DialogFragment
{
	private String title;
	private TextView tv_title;
	private TextView tv_picture;
	private TextView tv_xiangce;
	private TextView tv_cancel;
	private PickImgDialog dialog;
	private View.OnClickListener pictrueonclick;
	private View.OnClickListener xiangceonclick;

	// -----------------------------------------------重写的方法

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_pickimg, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_picture = (TextView) view.findViewById(R.id.tv_picture);
		tv_xiangce = (TextView) view.findViewById(R.id.tv_xiangce);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// A null title clears the title text, and a null listener leaves that choice with no click
		// action.
		tv_title.setText(title);
		tv_picture.setOnClickListener(pictrueonclick);
		tv_xiangce.setOnClickListener(xiangceonclick);
		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// dialog is set in onCreate, which the framework runs before onCreateView, so it
				// is non-null here.
				dialog.dismiss();
			}
		});

		return view;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before the dialog is built, for the title-less style to
		// apply.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.style_dialog_02);
		dialog = this;
	}

	// -----------------------------------------------接口

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 设置拍照按钮点击事件
	 * 
	 * @param onClicklistener
	 */
	public void setPictureOnClick(View.OnClickListener onClicklistener)
	{
		this.pictrueonclick = onClicklistener;
	}

	/**
	 * 设置相册按钮点击事件
	 * 
	 * @param onClicklistener
	 */
	public void setXiangceOnClick(View.OnClickListener onClicklistener)
	{
		this.xiangceonclick = onClicklistener;
	}
}
