/*
 * Shows the registration agreement in a WebView. The instance initializer sets the layout id, a
 * false login flag and the activity reference as fields of HY_BaseEasyActivity. HY_init then loads
 * the URL stored in Preferences into the WebView injected by xUtils.
 */
package com.alvatix.huoseparty;

import android.view.View;
import android.webkit.WebView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.Preferences;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户协议界面
 */
public class XieYiActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.wv_xieyi)WebView wv_xieyi;
	
	{
		HY_R_layout_id = R.layout.activity_xieyi;
		HY_request_login = false;
		activity = this;
	}
	@Override
	protected void HY_init() {
		wv_xieyi.loadUrl(Preferences.getInstance(getApplicationContext()).getRegXieyi());
		wv_xieyi.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@OnClick(R.id.iv_back)
	public void backOnClick(View v)
	{
		finish();
	}
}
