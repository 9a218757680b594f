// Stand-in for the WeChat SDK's pay answer (com.tencent.mm.sdk.modelpay.PayResp): type 5.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No prepayId or extData here, unlike the SDK's PayResp.
 */
public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
