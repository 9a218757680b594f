/*
 * Shows the beginner help page in a WebView. HY_init loads the URL from MyTempData's getGetHelp
 * and turns JavaScript off. The back control closes the screen, and no login is required.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.webkit.WebView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//新手帮助
public class HelpActivity extends HY_BaseEasyActivity{
    
	public HelpActivity() {
		HY_R_layout_id = R.layout.activity_help;
		HY_request_login = false;
		activity = this;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
	@ViewInject(R.id.wv_help) WebView wv_help;
	
	@OnClick(R.id.ll_back)
	public void backOnClick(View view){
		finish();
	}

	@Override
	protected void HY_init() {
		wv_help.loadUrl(MyTempData.getInstance().getGetHelp());
		wv_help.getSettings().setJavaScriptEnabled(false);
	}
		
}
