/*
 * Lets a user who forgot the password choose a new one. Both fields must be non-empty and equal
 * before EditForgotPass runs. It posts the new password along with the user id and verification
 * code that earlier screens left in MyTempData. On status 0 it saves the user id in Preferences,
 * then either just closes, when the stored status string is "0", or opens MainActivity and closes.
 * Any other status shows the server's "result" text.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 忘记密码界面
 */
public class SetNewPwdActivity extends Activity{

	private ImageView iv_back;
	private Button b_ok;
	private EditText et_01,et_02;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpwd);
		
 		et_01 = (EditText)findViewById(R.id.et_01);
		et_02 = (EditText)findViewById(R.id.et_02);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		b_ok = (Button)findViewById(R.id.b_ok);
		
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		b_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_01 = et_01.getText().toString();
				String str_02 = et_02.getText().toString();
				if (str_01.length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else if (str_02.length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
				}else if (!str_01.equals(str_02)) {
					MyToast.makeText_2(getApplicationContext(), "两次密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
				}else {
					EditForgotPass();//提交新密码
				}
			}
		});
	}

	//提交忘记密码后设置的新密码
	private void EditForgotPass(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditForgotPass");
		params.add("userid", MyTempData.getInstance().getUserid());
		// et_02 is sent here; the click check has already made it equal to et_01.
		params.add("pass", et_02.getText().toString());
		params.add("code", MyTempData.getInstance().getVerifyCode());
		// Only the URL is printed, so the password and code in params do not reach the log.
		System.out.println("用户密码修改传入参数:"+Constants.URL);
		final MyDialog_02 dialog_02 = new MyDialog_02(this);//显示等待对话框
		dialog_02.show();
		client.post(Constants.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("用户密码修改返回参数:"+str);
                dialog_02.dismiss();//等待对话框取消
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = jsonObject.getInt("status");
					if (status==0) {
						MyToast.makeText_2(getApplicationContext(), "新密码设置成功", Toast.LENGTH_SHORT).show();						
						//存储用户ID
						Preferences.getInstance(getApplicationContext()).setUserid(MyTempData.getInstance().getUserid());
						
						// The null check runs first, so a missing status takes the MainActivity
						// branch instead of throwing.
						if (MyTempData.getInstance().getStatus()!=null && 
								MyTempData.getInstance().getStatus().equals("0")) {
							// With status "0" the screen just closes and returns to whatever
							// activity lies beneath it.
							finish();
						}else{
							//跳入主页
							Intent intent = new Intent(getApplicationContext(),MainActivity.class);
							startActivity(intent);
							finish();
						}
					}else{
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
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
