/*
 * Second registration step with no network call: it checks that two password fields are non-empty
 * and identical, keeps the password in MyTempData, and opens RegInfoActivity. finish after
 * startActivity takes this screen off the back stack, so back does not return to it.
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

import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyToast;

/**
 * 设置密码
 */
public class SetPwdActivity  extends Activity{
	
	private ImageView iv_back;
	private Button b_ok;
	private EditText et_01,et_02;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpwd);
		
		et_01 = (EditText)findViewById(R.id.et_01);
		et_02 = (EditText)findViewById(R.id.et_02);
		b_ok = (Button)findViewById(R.id.b_ok);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		b_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failing one shows a toast.
				if (et_01.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else if (et_02.getText().toString().length()==0) {
					MyToast.makeText_2(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
				}else if (!et_01.getText().toString().equals(et_02.getText().toString())) {
					MyToast.makeText_2(getApplicationContext(), "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
				}else{	
					//暂存注册密码
					MyTempData.getInstance().setPass(et_01.getText().toString());
					//跳转到完善信息界面
					intent = new Intent(getApplicationContext(), RegInfoActivity.class);
					startActivity(intent);
					
					finish();
				}
			}
		});
	}
	/**
	 * Set only in the click handler just before it is used.
	 */
	private Intent intent;
}
