/*
 * Confirmation dialog for viewing an owner's details, showing either a coin cost or a count of
 * remaining free views. The choice depends on jinbi. The first constructor sets it to "1", so the
 * cost text appears. The second leaves it null, so content is shown as the free count. setJinBi
 * must come before the dialog is first shown to take effect.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseparty.R;

public class HintDialog extends Dialog
{
	private String jinbi;
	private Context context;
	private HintDialog dialog;
	private String content;
	private View.OnClickListener onClickListener;
	
	public HintDialog(Context context, View.OnClickListener onClickListener)
	{
		super(context, R.style.style_dialog_02);
		this.context = context;
		jinbi = "1";
		this.onClickListener = onClickListener;
		dialog = this;
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public HintDialog(Context context, String content, View.OnClickListener onClickListener)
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
		setContentView(R.layout.dialog_hint);
		
		TextView tv_content = (TextView)findViewById(R.id.tv_content);
		TextView tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		TextView tv_ok=(TextView)findViewById(R.id.tv_ok);
		
		// Example: new HintDialog(ctx, "3", listener) leaves jinbi null, so the message shows 3 in
		// red as the free views left today.
		if(jinbi!=null)
		{
			// Html.fromHtml turns the br tag into a line break and the font tag into red text for
			// the number.
			tv_content.setText(Html.fromHtml("查看此房屋业主信息需<br>要扣除<font color='#ff0000'>"+jinbi+"</font>金币,是否确定查看"));
		}
		else
		{
			tv_content.setText(Html.fromHtml("亲爱的用户,今天你还能<br>免费查看<font color='#ff0000'>"+content+"</font>次,是否确定查看"));
		}
		
		tv_cancel.setOnClickListener(new QuXiaoOnClickListenerImpl());
		tv_ok.setOnClickListener(onClickListener);
	}
	
	public void setJinBi(String jinbi)
	{
		this.jinbi = jinbi;
	}
	
	private class QuXiaoOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Cancel only closes the dialog; OK goes to the caller's listener.
			dialog.dismiss();
		}
	}
}
