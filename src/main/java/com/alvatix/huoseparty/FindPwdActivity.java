/*
 * First step of password recovery: the user enters a phone number and asks for an SMS code, then
 * moves on to SetNewPwdActivity with the code and user id stored in MyTempData. Asking for a code
 * starts a 60-second countdown that disables the send button. A successful reply records the
 * number the code went to and the user id. codeSentTo acts as a three-state flag: null means no
 * code was ever sent, empty means the countdown ran out or sending was refused, and a number means
 * a code is pending.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_04;
import com.alvatix.util.dialog.MyToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */
public class FindPwdActivity extends Activity{

	private Button b_next,b_sendcode;
	private EditText et_phone,et_code;

	private MyCount timecount;
	/**
	 * Only a successful ForgotPass reply sets these; when the countdown finishes, codeSentTo is
	 * reset to empty but userid is left unchanged.
	 */
	private String codeSentTo,userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);

		et_phone = (EditText)findViewById(R.id.et_phone);
		et_code = (EditText)findViewById(R.id.et_code);
		b_sendcode = (Button)findViewById(R.id.b_sendcode);
		b_next = (Button)findViewById(R.id.b_next);

		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b_sendcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_phone.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					//发送验证码——60s
					ForgotPass();
					// Constructing MyCount disables the send button at once. The response handler
					// runs later on the main thread, after this click handler returns, so
					// timecount is already set when the refusal branch cancels it.
					timecount = new MyCount(60000, 1000);
					timecount.start();
				}
			}
		});
		b_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: phone, code, then codeSentTo. Only a non-empty codeSentTo
				// lets the user continue, so the user must tap next before the 60 seconds run out.
				if (et_phone.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if (et_code.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				}else if (codeSentTo==null) {
					MyToast.makeText_2(getApplicationContext(), "请获取验证码", Toast.LENGTH_SHORT).show();
				}else if (codeSentTo.length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请重新获取验证码", Toast.LENGTH_SHORT).show();
				}else {
					//跳入设置新密码界面，验证码由服务器在设置新密码时核对
					MyTempData.getInstance().setUserid(userid);
					MyTempData.getInstance().setVerifyCode(et_code.getText().toString());
					startActivity(new Intent(getApplicationContext(), SetNewPwdActivity.class));
					finish();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from touching the send button after the screen is gone;
		// timecount is still null if no code was ever requested.
		if (timecount != null) {
			timecount.cancel();
		}
	}
	/**
	 * Countdown that controls the send button: the constructor disables it, each tick shows the
	 * remaining whole seconds, and finishing re-enables it and marks the code as expired.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			b_sendcode.setEnabled(false);
		}
		@Override
		public void onFinish() {
			b_sendcode.setEnabled(true);
			b_sendcode.setText("发送验证码");
			codeSentTo = "";
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies to millisUntilFinished before the integer division, so 59400 ms
			// left shows "(59)".
			b_sendcode.setText("("+(int)millisUntilFinished/1000+")");
		}
	}
	//找回密码验证码发送
	private void ForgotPass(){
		// Sends op=ForgotPass with the phone number as a GET to the shop endpoint while a waiting
		// dialog is shown. Status 0 means the code was sent, and result then holds an object with
		// userid; otherwise result is a message string that is shown as a toast.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "ForgotPass");
		params.add("phone", et_phone.getText().toString());
		System.out.println("找回密码验证码发送传入参数:"+Constants.URL+"?"+params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);//显示等待对话框
		dialog_02.show();
		client.get(Constants.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("找回密码验证码发送返回参数:"+str);
				dialog_02.dismiss();//等待对话框取消
				try {
					JSONObject jsonObject = new JSONObject(str);
					if (jsonObject.getInt("status")==0) {
						new MyDialog_04(FindPwdActivity.this, "短信已发送，请注意查收").show();
						JSONObject json = jsonObject.getJSONObject("result");
						codeSentTo = et_phone.getText().toString();//验证码只发到手机，这里记下已发送的号码
						userid = json.getString("userid");
					}else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						// A refusal ends the countdown at once: cancel stops further ticks, and
						// the direct onFinish call re-enables the button and empties codeSentTo.
						timecount.cancel();
						timecount.onFinish();
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed; the dialog is already dismissed and the
					// countdown keeps running.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();//等待对话框取消
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
