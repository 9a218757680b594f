/*
 * Lets the user set a new password by typing it twice, then sends it to the server with a
 * verification code cached earlier in MyTempData. Unlike the other screens it extends Activity
 * directly and finds and wires its views by hand in onCreate. The OK button validates the two
 * fields and only then calls EditUserPass, whose response status decides between finishing and one
 * of several error toasts.
 */
package com.alvatix.houseparty.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码
 * 
 *
 */
public class SetNewMimaActivity extends Activity {
	
	/**************************** 1.控件 ****************************/
	private ImageView iv_back;
	/**
	 * First password entry; et_02 holds the confirmation.
	 */
	private EditText et_01;
	private EditText et_02;
	private Button b_ok;
	
	
	/**************************** 5.初始化方法 ****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setnewpwd);
		
		et_01 = (EditText) this.findViewById(R.id.et_01);
		et_02 = (EditText) this.findViewById(R.id.et_02);
		iv_back = (ImageView)this.findViewById(R.id.iv_back);
		b_ok = (Button)this.findViewById(R.id.b_ok);		
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetNewMimaActivity.this.finish();
			}
		});
		
		b_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: first field empty, second field empty, then mismatch; each
				// failure shows one toast and stops, so only equal non-empty text reaches
				// EditUserPass.
				String str_01 = et_01.getText().toString();
				String str_02 = et_02.getText().toString();
				if (str_01.length() == 0) {
					MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (str_02.length() == 0) {
					MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
				} else if (! str_01.equals(str_02) ) {
					MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "两次密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					EditUserPass();
				}				
			}
		});
	}

	
	/**************************** 6.其他方法 ****************************/	
	/**
	 * 用户密码修改
	 */
	private void EditUserPass() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditUserPass");
		// The user id is read from Preferences, the same value the success branch below
		// overwrites.
		params.add("userid", Preferences.getInstance(this.getApplicationContext()).getUserid());
		// logged before the password is added so it never reaches the log
		System.out.println("用户密码修改传入参数:" + Constants.URL + "?" + params.toString());	
		// The confirmation field is sent; validation has already made it equal to et_01.
		params.add("pass",et_02.getText().toString());
		// The code is also added after the log line, so it stays out of the log; statuses -2 and
		// -3 report it as wrong or absent on the server.
		params.add("code", MyTempData.getInstance().getVerifyCode());
		
		final MyDialog_02 dialog_02 = new MyDialog_02(SetNewMimaActivity.this);
		dialog_02.show();
		// Sent as a POST to Constants.URL, whereas the profile fetch uses a GET.
		asyncHttpClient.post(Constants.URL, params, new AsyncHttpResponseHandler() {
					
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("用户密码修改返回参数:" + str);
				// Dismissed before parsing so the progress dialog closes even on malformed JSON.
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = jsonObject.getInt("status");
					switch (status) {					
					case 0:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
						// On success Preferences takes the user id held in MyTempData, then the
						// screen closes.
						Preferences.getInstance(SetNewMimaActivity.this.getApplicationContext()).setUserid(MyTempData.getInstance().getUserid());
						SetNewMimaActivity.this.finish();
						break;
					case -1:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "用户不存在",Toast.LENGTH_SHORT).show();
						break;
					case -2:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "验证码不正确",Toast.LENGTH_SHORT).show();
						break;
					case -3:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "验证码不存在，请获取",Toast.LENGTH_SHORT).show();
						break;
					case -4:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "修改失败",Toast.LENGTH_SHORT).show();
						break;
					case -10:
						MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "必填信息不能为空",Toast.LENGTH_SHORT).show();
						break;						
					// Unlisted statuses give no feedback and leave the screen open.
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failure also dismisses the dialog first, then shows a retry toast; the
				// fields keep their text.
				dialog_02.dismiss();
				MyToast.makeText_2(SetNewMimaActivity.this.getApplicationContext(), "网络请求失败，请检查你的网络",Toast.LENGTH_SHORT).show();
			}
		});
	}
	

}
