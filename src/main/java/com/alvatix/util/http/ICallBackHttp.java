package com.alvatix.util.http;

// 网络访问回调: result 为应答文本, 或 TransJsonObject (无网络)
public interface ICallBackHttp {
	void run(Object result);
}
