/*
 * Receives the result WeChat sends back, hands it through the SDK's handleIntent to onReq or
 * onResp, and closes at once. onResp only logs a line when the response type is 5.
 */
package com.alvatix.three.wx.wxpay;

import android.app.Activity;
import android.os.Bundle;

import com.alvatix.domain.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	//微信带回的支付结果交给onResp，处理完即关闭（没有自己的界面）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID, false).handleIntent(getIntent(), this);
		finish();
	}

	/**
	 * Requests that WeChat starts are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if(resp.getType()==5){
			System.out.println("微信支付回调");
		}
	}

}
