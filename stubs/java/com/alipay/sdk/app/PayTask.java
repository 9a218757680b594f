// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay here, it answers unpaid unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** 最后一次 pay 的订单信息, 供测试读取 */
	public static volatile String lastOrderInfo;
	private static volatile String nextResult;

	/** 只由测试调用: 下一次 pay 的返回 (如 resultStatus={9000};memo={};result={...}) */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once and ignores the flag; the SDK's pay blocks until Alipay answers.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		String r = nextResult;
		nextResult = null;
		return r != null ? r : "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
