/*
 * Displays the sale-rules web page: the constructor sets the base activity's layout id and marks
 * login as not required, HY_init loads the URL held by the MyTempData singleton into the injected
 * WebView, and the back image closes the screen.
 */
package com.alvatix.houseparty.fabu;

import android.view.View;
import android.webkit.WebView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SaleRuleActivity extends HY_BaseEasyActivity  {
	
	@ViewInject(R.id.wv_xieyi)
	WebView wv_xieyi;
	
	public SaleRuleActivity() {
		// These base-class fields are assigned in the constructor, so they are in place before any
		// lifecycle method runs.
		HY_R_layout_id = R.layout.activity_salerule;
		HY_request_login = false;
		activity = this;
	}
	@OnClick(R.id.img_back)
	public void backOnClick(View view) {
		finish();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		wv_xieyi.loadUrl(MyTempData.getInstance().getSalerule());
		wv_xieyi.getSettings().setJavaScriptEnabled(false);
		
	}
}
