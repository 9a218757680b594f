/*
 * Starts registration from a phone number and an SMS code. Tapping the send button calls
 * SendVerifyCode and starts a 60-second MyCount that keeps the button disabled. A status 0 reply
 * records the number in codeSentTo; an error reply, or the countdown running out, resets it to
 * empty. The next button needs both fields filled and a non-empty codeSentTo. It then stores the
 * code and phone in the MyTempData singleton and hands off to SetPwdActivity; the code itself is
 * checked by the server later, not here.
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
import android.widget.ImageView;
import android.widget.TextView;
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
 * 注册界面
 */
public class RegisterActivity extends Activity{
	
	private Button b_next,b_sendcode;
	private EditText et_phone,et_code;	
	private TextView tv_xieyi;
	private ImageView iv_back;
	
	/**
	 * Countdown that keeps the send button disabled; onDestroy cancels it so its callbacks stop
	 * after the activity is gone.
	 */
	private MyCount timecount;
	/**
	 * phone is read when send is tapped. codeSentTo is null before any successful send, holds the
	 * sent number after a status 0 reply, and is "" once the countdown ends.
	 */
	private String phone,codeSentTo;
	
	private MyDialog_04 dialog_04;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_code = (EditText)findViewById(R.id.et_code);
		b_sendcode = (Button)findViewById(R.id.b_sendcode);
		b_next = (Button)findViewById(R.id.b_next);
		tv_xieyi = (TextView)findViewById(R.id.xieyi);
		
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b_sendcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString();
				if (phone.length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					//发送验证码——60s
					SendVerifyCode();
					// 60000 ms with a 1000 ms interval gives about one tick per second; the
					// MyCount constructor disables the button before start is called.
					timecount = new MyCount(60000, 1000);
					timecount.start();
				}
			}
		});
		b_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_phone.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();			
				}else if (et_code.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				}else if (codeSentTo==null) {
					MyToast.makeText_2(getApplicationContext(), "请获取验证码", Toast.LENGTH_SHORT).show();
				}else if (codeSentTo.length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请重新获取验证码", Toast.LENGTH_SHORT).show();			
				}else {
					//跳入设置密码界面，验证码由服务器在注册时核对
					MyTempData.getInstance().setVerifyCode(et_code.getText().toString());
					MyTempData.getInstance().setPhone(phone);
					intent = new Intent(getApplicationContext(), SetPwdActivity.class);
					startActivity(intent);
					finish();
				}				
			}
		});	
		tv_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(), XieYiActivity.class);
				startActivity(intent);
			}
		});		
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timecount != null) {
			timecount.cancel();
		}
	}
	/**
	 * Drives the send button's label and enabled state for the resend delay, and expires
	 * codeSentTo when the time is up.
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
			// Clearing codeSentTo makes the next button ask for a fresh code.
			codeSentTo = "";
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies before the division, so 42000 ms left becomes 42 and shows "(42)".
			b_sendcode.setText("("+(int)millisUntilFinished/1000+")");
		}
	}
	//手机短信验证码发送
	private void SendVerifyCode(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "SendVerifyCode");		
		params.add("phone", et_phone.getText().toString());		
        System.out.println("手机短信验证码发送传入参数:"+Constants.URL+"?"+params.toString());
        final MyDialog_02 dialog_02 = new MyDialog_02(this);//显示等待对话框
        dialog_02.show();
       
        client.get(Constants.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                dialog_02.dismiss();//等待对话框取消
				try {
	                JSONObject jsonObject = new JSONObject(str);
	                int status = jsonObject.getInt("status");
	                // Status 0 means the SMS went out; any other status carries a message in
	                // "result".
	                if (status==0) {
	                	dialog_04 = new MyDialog_04(RegisterActivity.this, "短信已发送，请注意查收");
	                	dialog_04.show();	                
	                	codeSentTo = phone;//验证码只发到手机，这里记下已发送的号码
					}else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						// cancel stops further ticks, and calling onFinish directly re-enables the
						// button and clears codeSentTo at once.
						timecount.cancel();
						timecount.onFinish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure leaves the countdown running, so resending stays blocked for
                // the rest of the 60 s.
                dialog_02.dismiss();//等待对话框取消
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
