/*
 * Verification step of the password change: HY_init shows the phone number held in MyTempData, and
 * the send-code button calls ForgotPass while a 60-second MyCount keeps that button disabled.
 * ForgotPass asks for an SMS to that phone and, on status 0, confirms with a dialog and saves the
 * returned user id to Preferences. The next button saves the typed code and status "0" in
 * MyTempData, opens SetNewMimaActivity and closes this screen. onDestroy cancels any running
 * countdown.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_04;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class XiuGaiMimaActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.et_code)
	EditText et_code;
	
	private Intent intent;
	
	private MyDialog_04 dialog_04;
	
	/**
	 * Latest countdown. A new one is built on each send, which can only happen after the previous
	 * one has finished and enabled the button again.
	 */
	private MyCount timecount;
	
	@ViewInject(R.id.b_sendcode)
	Button b_sendcode;
	
	@Override
	public void HY_initWidgetAction() {
		
	}
	
	public XiuGaiMimaActivity() {
		HY_R_layout_id = R.layout.activity_xiugaipwd;
		HY_request_login = false;
		activity = this;
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@OnClick(R.id.tv_title_left)
	public void backOnClick(View view){
		finish();
	}
	
	@OnClick(R.id.b_next)
	public void nextOnClick(View view){//点击下一步按钮
		if (et_code.getText().toString().length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		}else {
			MyTempData.getInstance().setVerifyCode(et_code.getText().toString());//验证码由服务器在修改密码时核对
			MyTempData.getInstance().setStatus("0");//设置密码状态
			intent = new Intent(getApplicationContext(), SetNewMimaActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@OnClick(R.id.b_sendcode)
	public void sendcodeOnClick(View view){//点击发送验证码按钮
		ForgotPass();
		// The countdown starts as soon as the request is queued, whatever the reply, so a failed
		// send still locks the button for 60 s.
		timecount = new MyCount(60*1000, 1000);
		timecount.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timecount != null) {
			// Stops pending ticks so they no longer change the button of a destroyed screen.
			timecount.cancel();
		}
	}

	@Override
	protected void HY_init() {
		tv_phone.setText("已验证手机号:"+MyTempData.getInstance().getPhone());
	}
	
	private void ForgotPass() {// 获取验证码
		// 客户端请求
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		params.add("op", "ForgotPass");
		params.add("phone", MyTempData.getInstance().getPhone());
		
		
		System.out.println("手机短信验证码发送传入参数:"+ Constants.URL + "?"
				+ params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		
		client.get(Constants.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				
				// Dismissed before parsing so a malformed reply still closes the dialog; a status
				// outside -1, -2, -10 and 0 then shows nothing at all.
				dialog_02.dismiss();
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					switch (status) {
					case -1://
						MyToast.makeText_2(getApplicationContext(), "手机号已存在", Toast.LENGTH_SHORT).show();
						break;
					case -2://
						MyToast.makeText_2(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
						break;
					case -10://
						MyToast.makeText_2(getApplicationContext(), "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
					case 0://
						dialog_04 = new MyDialog_04(XiuGaiMimaActivity.this, "短信已发送，请注意查收");
						dialog_04.show();
						JSONObject json = jsonObject.getJSONObject("result");
						
						// The result object must hold userid; if it does not, the JSONException is
						// only printed, after the sent-SMS dialog has already appeared.
						Preferences.getInstance(getApplicationContext()).setUserid(json.getString("userid"));
						
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(),
						"网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});	
	}
	
	/**
	 * 防止按钮重复点击部分
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Disabling in the constructor locks the button as soon as the timer is built, before
			// start() is called.
			b_sendcode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			b_sendcode.setEnabled(true);
			b_sendcode.setText("请输入验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies before the division: with 59,400 ms left this gives 59400 / 1000 =
			// 59, shown as "(59)".
			b_sendcode.setText("("+(int)millisUntilFinished/1000+")");
		}

	}
}
