/*
 * Base for server replies that expose an integer result code and a message, plus static helpers
 * that turn a code into user feedback. dealWithBackResIsError compares the code against the
 * constants in the nested result class, shows a Logs.lalert message for known failures and returns
 * whether the caller should treat the reply as an error. For error_no_netconnect it first tries
 * setNetworkMethod, which shows a dialog whose positive button starts an intent chosen by API
 * level, and falls back to an alert only if the dialog could not be shown.
 */
package com.alvatix.util.json;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.alvatix.util.tools.Logs;
import com.alvatix.util.tools.StringUtil;

public abstract class BaseTransmission {

	public abstract int getResult( );
	public abstract String getMsg( );
	
	/**
	 * 设置网络访问方式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean setNetworkMethod(final Context context) {
		// Stays false when context is null or building or showing the dialog throws, which tells
		// dealWithBackResIsError to alert instead.
		boolean flag = false;
		if (context != null) {
			try {
				new AlertDialog.Builder(context)
						.setTitle("")
						.setMessage(
								"")
						.setPositiveButton(
								"\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = null;
										// 判断手机系统的版本 即API大于10 就是3.0或以上版本
										if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
											intent = new Intent(
													"");
										} else {
											intent = new Intent();
											ComponentName component = new ComponentName(
													"", "");
											intent.setComponent(component);
											intent.setAction("");
										}
										context.startActivity(intent);
									}
								})
						.setNegativeButton("",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				flag = true;
			} catch (Exception e) {
				Logs.malert("");
			}
		}
		return flag;
	}
	

	/**
	 * 当结果信息有常规错误时给出提示设置错误提示为空时只设定常规信息
	 * 
	 * @param btObj
	 * @param defErrorWord
	 * @return
	 */
	public static boolean dealWithBackResIsError(BaseTransmission btObj,
			String defErrorWord,Context ctx) {
		// Starts true, so every failure branch that does not reset it reports an error.
		boolean isError = true;
		if (btObj.getResult() == result.failed_unknown) {
			Logs.lalert("");
		} else if (btObj.getResult() == result.failed_error_params) {
			Logs.lalert("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		} else if (btObj.getResult() == result.task_img_error) {// 图片错误
			Logs.lalert("");
		} else if (btObj.getResult() == result.error_faild_netconnect) {
			Logs.lalert("");
		} else if (btObj.getResult() == result.error_no_netconnect) {
			if (!setNetworkMethod(ctx)) {
				Logs.lalert("");
			}
		}else if (btObj.getResult() == -31988) {  
			Logs.lalert("");
		} else if (btObj.getResult() == result.failed) {
			// A plain failure with a defErrorWord that StringUtil.beKong accepts counts as no
			// error and shows nothing.
			if (StringUtil.beKong(defErrorWord)) {
				isError = false;
			} else {
				Logs.lalert(defErrorWord);
			}
		} else if (btObj.getResult() == result.suc) {
			isError = false;
		} else if (btObj.getResult() == result.suc_no_res) {
			Logs.lalert("");
			isError = false;
		} else {
			// Codes without a branch depend on defErrorWord; e.g. -10 (failed_user_no_logined)
			// returns false when defErrorWord is "" and true when it is null.
			if (defErrorWord != null) {
				isError = false;
			} 
		}
		return isError;
	}
	
	public static class result{
		public static final int failed =				0;
		public static final int failed_unknown =		-2;
		public static final int failed_error_params =	-1;
		public static final int failed_user_no_logined =	-10;
		public static final int failed_user_no_member =	-11;
		public static final int task_img_error =		-3;
		public static final int suc =					1;
		public static final int suc_no_res =			2;
		/**
		 * error_faild_netconnect and error_no_mine_result are both -101, so a reply with
		 * error_no_mine_result takes the error_faild_netconnect branch.
		 */
		public static final int error_faild_netconnect =	-101;
		public static final int error_no_netconnect =	-100;
		public static final int error_no_mine_result =	-101;//返回的结果与自身id不符
	}
	 
}
