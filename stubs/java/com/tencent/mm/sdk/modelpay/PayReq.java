// Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): WXAPIFactory's stand-in answers it unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * No partnerId or sign here, unlike the SDK's PayReq.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	/** 应用自己的数据 (订单信息) */
	public String extData;
}
