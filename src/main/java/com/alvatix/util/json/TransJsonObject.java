package com.alvatix.util.json;

public class TransJsonObject extends BaseTransmission {

	// 不叫 result: 那是父类的结果码类名
	private int resultCode;
	private String msg;

	public void setResult(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public int getResult() {
		return resultCode;
	}

	@Override
	public String getMsg() {
		return msg;
	}
}
