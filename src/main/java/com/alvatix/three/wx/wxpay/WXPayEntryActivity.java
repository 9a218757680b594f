package com.alvatix.three.wx.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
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
