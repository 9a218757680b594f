/*
 * Displays a web page whose URL is kept under the key getabouturl in the shared MyTempData
 * user-info map. HY_init runs once the WebView has been injected. If the map has not been filled
 * yet, only a toast appears and the page stays blank.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//关于我们跳转的详情
public class AboutUsActivity extends HY_BaseEasyActivity{
	
	
	public AboutUsActivity() {
		HY_R_layout_id = R.layout.activity_aboutus;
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
		// A null map is reported to the user as a poor network, not raised as an error.
		if (MyTempData.getInstance().getUserInfoMap() == null) {
			
			MyToast.makeText_2(getApplicationContext(), "当前网络较差，请稍候再试", Toast.LENGTH_SHORT).show();
			
		}else {
			
			wv_xieyi.loadUrl(MyTempData.getInstance().getUserInfoMap().get("getabouturl"));
			wv_xieyi.getSettings().setJavaScriptEnabled(false);
		}
	}
	@ViewInject(R.id.wv_xieyi) WebView wv_xieyi;
	@OnClick(R.id.ll_back)
	public void backOnClick(View view){
		finish();
	}
}
