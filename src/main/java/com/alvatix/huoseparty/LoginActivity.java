/*
 * Signs a user in with phone and password, and links to registration and password recovery. Once
 * both fields pass a non-empty check, Login posts op=Login to the shop endpoint while a waiting
 * dialog is shown. Status 0 stores the returned user id in Preferences for later launches and in
 * MyTempData for the current session, then opens MainActivity and closes this screen. Any other
 * status shows the server's result text as a toast.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
 * 登录界面
 */
public class LoginActivity extends Activity{

	private EditText et_phone,et_mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		et_phone = (EditText)findViewById(R.id.et_phone);
		et_mima = (EditText)findViewById(R.id.et_mima);

		findViewById(R.id.b_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; any other validation comes from the server's
				// reply.
				if (et_phone.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if (et_mima.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else {
					Login();
				}
			}
		});
		findViewById(R.id.tv_register).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register and forgot-password screens start without finishing this one, so it
				// stays beneath them.
				startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
			}
		});
		findViewById(R.id.tv_forget).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), FindPwdActivity.class));
			}
		});
	}

	//登录
	private void Login(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "Login");
		params.add("phone", et_phone.getText().toString());
		params.add("pass", et_mima.getText().toString());
		System.out.println("登录传入参数:"+Constants.URL+"?"+params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);//显示等待对话框
		dialog_02.show();
		// With POST and RequestParams, the fields go in a form body rather than the URL query,
		// unlike the GET calls elsewhere.
		client.post(Constants.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("登录返回参数:"+str);
				dialog_02.dismiss();//等待对话框取消
				try {
					JSONObject jsonObject = new JSONObject(str);
					if (jsonObject.getInt("status")==0) {
						//存储用户ID
						String userid = jsonObject.getJSONObject("result").getString("userid");
						// The Preferences copy is what HY_BaseEasyActivity and WelcomeActivity
						// check on later launches; the MyTempData copy serves the running session.
						Preferences.getInstance(getApplicationContext()).setUserid(userid);
						MyTempData.getInstance().setUserid(userid);
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
						finish();
					}else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON is only printed; the dialog is already
					// gone and the user stays on this screen.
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
