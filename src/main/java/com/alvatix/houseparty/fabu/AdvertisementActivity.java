/*
 * Shows an advertisement page in a WebView, loading the URL passed in the "detailurl" intent
 * extra; no login is needed and the back icon closes the screen.
 */
package com.alvatix.houseparty.fabu;

import android.view.View;
import android.webkit.WebView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 广告详情界面
 */
public class AdvertisementActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.wv_advertisement)WebView wv_advertisement;

	{
		HY_R_layout_id = R.layout.activity_advertisement;
		HY_request_login = false;
		activity = this;
	}
	@Override
	protected void HY_init() {
		wv_advertisement.loadUrl(getIntent().getStringExtra("detailurl"));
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
