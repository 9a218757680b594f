/*
 * Shows the about screen with the layout passed to the base activity through the constructor and
 * no login required. The back control closes it and the email control opens AboutUsActivity. The
 * three init hooks are left empty.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

//关于我们
public class AboutActivity extends HY_BaseEasyActivity{
	private Intent intent;

	public AboutActivity() {
		HY_R_layout_id = R.layout.activity_about;
		HY_request_login = false;
		activity = this;
	}
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		
	}
	
	@OnClick(R.id.ll_back)
	public void backOnClick(View view){
		finish();
	}

	@OnClick(R.id.tv_email)
	public void emailOnClick(View view){
		intent = new Intent(getApplicationContext(),AboutUsActivity.class);
		startActivity(intent);
	}
}
