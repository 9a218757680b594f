// Stand-in for the WeChat SDK's answer base class (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode is kept here; the SDK's BaseResp also has errStr and transaction.
 */
public abstract class BaseResp {
	/** 0 成功, 其他为失败 (如用户取消) */
	public int errCode;

	public abstract int getType();
}
