package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

/**
 * 标题加三个按钮的对话框（login_dialog），由 Builder 建；按钮的监听自己决定是否关闭。
 */
public class CustomDialog2 extends Dialog
{
	public CustomDialog2(Context context, int theme)
	{
		super(context, theme);
	}

	public static class Builder
	{
		private Context context;
		private String title, positiveText, neutralText, negativeText;
		private DialogInterface.OnClickListener positiveListener, neutralListener, negativeListener;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
		{
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener)
		{
			neutralText = text;
			neutralListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
		{
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog2 create()
		{
			CustomDialog2 dialog = new CustomDialog2(context, R.style.style_dialog_02);
			View layout = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
			((TextView) layout.findViewById(R.id.login_dialog_title)).setText(title);
			button(dialog, layout, R.id.login_dialog_ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, layout, R.id.login_dialog_neutral, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
			button(dialog, layout, R.id.login_dialog_cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void button(final CustomDialog2 dialog, View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which)
		{
			TextView button = (TextView) layout.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
