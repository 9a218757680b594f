/*
 * Serves as a menu screen whose rows open other activities, show a contact address in a dialog, or
 * close the screen. Each row's handler is bound to its view id through xUtils @OnClick
 * annotations, and the constructor only fills inherited fields with the layout resource and a
 * false login flag.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyDialog_04;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MoreActivity extends HY_BaseEasyActivity {

	/**
	 * Shared by the navigation handlers; each click overwrites it, so it only ever holds the
	 * latest Intent.
	 */
	private Intent intent;
	
	public MoreActivity() {
		HY_R_layout_id = R.layout.activity_more;
		HY_request_login = false;
		activity = this;
	}
	
	@OnClick(R.id.fankui)
	public void fankuiOnClick(View view){
		intent = new Intent(this.getApplicationContext(), FanKuiActivity.class);		
		this.startActivity(intent);
	}
	
	@OnClick(R.id.help)
	public void helpOnClick(View view){
		intent = new Intent(this.getApplicationContext(), HelpActivity.class);		
		this.startActivity(intent);
	}
	
	@OnClick(R.id.about)
	public void aboutOnClick(View view){
		intent = new Intent(this.getApplicationContext(), AboutActivity.class);		
		this.startActivity(intent);
	}
	
	@OnClick(R.id.kefu)
	public void kefuOnClick(View view){
		
		// The cached user-info map may still be null here; returning with a retry toast keeps the
		// get call below from throwing.
		if(MyTempData.getInstance().getUserInfoMap() == null){
			MyToast.makeText_2(this.getApplicationContext(), "当前网络较差，请稍候再试", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		MyDialog_04 dialog = new MyDialog_04(MoreActivity.this, "邮箱",MyTempData.getInstance().getUserInfoMap().get("kefumail"));
		dialog.show();
	}
	
	@OnClick(R.id.back)
	public void backOnClick(View view){
		this.finish();
	}

	@Override
	protected void HY_init() {
		
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

}
