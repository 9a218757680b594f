package com.alvatix.util.tools;

import android.util.Log;

public class Logs {

	private static final String TAG = "houseparty";

	// 打印对象, 异常打印堆栈
	public static void p(Object o) {
		if (o instanceof Throwable) {
			((Throwable) o).printStackTrace();
		} else {
			System.out.println(o);
		}
	}

	public static void lalert(String msg) {
		Log.w(TAG, msg);
	}

	public static void malert(String msg) {
		Log.e(TAG, msg);
	}
}
