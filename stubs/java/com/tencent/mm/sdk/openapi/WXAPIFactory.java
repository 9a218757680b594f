// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): no WeChat app here, the api keeps the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** 最后一次 sendReq 发出的请求, 供测试读取 */
	public static volatile BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				return true;
			}
		};
	}
}
