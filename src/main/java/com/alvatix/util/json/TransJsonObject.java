package com.alvatix.util.json;

public class TransJsonObject extends BaseTransmission {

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
