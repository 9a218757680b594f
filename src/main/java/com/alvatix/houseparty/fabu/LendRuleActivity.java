/*
 * Shows the rental contract rules in a WebView, loading the URL that MyTempData returns from
 * getLendrule(); the screen's only action is the back button.
 */
package com.alvatix.houseparty.fabu;

import android.view.View;
import android.webkit.WebView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *出租签署合同规则Activity
 */
public class LendRuleActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.wv_xieyi) WebView wv_xieyi;//协议信息

	public LendRuleActivity(){
		HY_R_layout_id = R.layout.activity_lendrule;
		HY_request_login = false;
		activity = this;
	}

	@Override
	public void HY_initLayoutParams() {
	}
	
	@Override
	protected void HY_init() {
		// The URL must already be stored in MyTempData before this screen opens.
		wv_xieyi.loadUrl(MyTempData.getInstance().getLendrule());
		wv_xieyi.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	public void HY_initWidgetAction() {
	}
	
	@OnClick({ R.id.imgB_back })
	public void backOnClick(View v){
		finish();
	}

}
