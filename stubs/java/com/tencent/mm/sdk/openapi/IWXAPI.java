// Stand-in for the WeChat SDK's api interface (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Three methods only; the SDK's IWXAPI also has isWXAppInstalled, openWXApp and sendResp.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** 把 WeChat 带回的回答交给 handler; 不是回答时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
