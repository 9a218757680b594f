// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): no WeChat app here, the api keeps the last
// request sent, and answers a pay request as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with a
// pay answer: unpaid (the user-cancel code) unless a test set the next answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String PAY_ERRCODE = "wxapi_pay_errcode";
	/** 用户取消 */
	private static final int CANCEL = -2;

	/** 最后一次 sendReq 发出的请求, 供测试读取 */
	public static volatile BaseReq lastRequest;
	private static volatile Integer nextPayErrCode;

	/** 只由测试调用: 下一次支付回答的 errCode (0 为已支付) */
	public static void setNextPayErrCode(int errCode) {
		nextPayErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				if (req instanceof PayReq) {
					Integer code = nextPayErrCode;
					nextPayErrCode = null;
					context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(PAY_ERRCODE, code != null ? code : CANCEL));
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(PAY_ERRCODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(PAY_ERRCODE, CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
