// Stand-in for the WeChat SDK's answer base class (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public abstract int getType();
}
