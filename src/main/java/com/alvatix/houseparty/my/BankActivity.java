/*
 * Collects payout details for a withdrawal request and sends them to the server. The balance and a
 * suggested amount arrive as the intent extras yue and fee, and HY_init shows them. okOnClick
 * checks the fields in order and stops at the first problem with a toast; only then does it call
 * UserGetFee. UserGetFee sends a GET to Constants.URL1 and shows a progress dialog until either
 * callback dismisses it. The screen closes when the returned status is 0.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//提交提现申请
public class BankActivity extends HY_BaseEasyActivity {

	public BankActivity() {
		HY_R_layout_id = R.layout.activity_bank;
		HY_request_login = false;
		activity = this;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}
	/**
	 * Holds the balance passed in as yue; okOnClick parses it as a float to cap the requested
	 * amount.
	 */
	@ViewInject(R.id.tv_yue) TextView tv_yue;
	@ViewInject(R.id.et_name) EditText et_name;
	@ViewInject(R.id.et_bank) EditText et_bank;
	@ViewInject(R.id.et_bankno) EditText et_bankno;
	@ViewInject(R.id.et_fee) EditText et_fee;
	

	@Override
	protected void HY_init() {
		tv_yue.setText(getIntent().getStringExtra("yue"));
		et_fee.setText(getIntent().getStringExtra("fee"));
	}
	@OnClick(R.id.ll_back)
	public void backOnClick(View view){
		finish();
	}
	@OnClick(R.id.bt_ok)
	public void okOnClick(View view){
		if (et_name.getText().toString().trim().length()==0) {
			
			MyToast.makeText_2(getApplicationContext(), "请您输入姓名", Toast.LENGTH_SHORT).show();
			
		}else if (et_bank.getText().toString().trim().length()==0) {
			
			MyToast.makeText_2(getApplicationContext(), "请您输入所在银行", Toast.LENGTH_SHORT).show();
			
		}else if (et_bankno.getText().toString().trim().length()==0) {
			
			MyToast.makeText_2(getApplicationContext(), "请您输入银行卡号", Toast.LENGTH_SHORT).show();
			
		}else if (et_fee.getText().toString().trim().length()==0) {
			
			MyToast.makeText_2(getApplicationContext(), "请您输入提现金额", Toast.LENGTH_SHORT).show();
			
		}else if (!et_fee.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
			
			// Reached when the amount is not a plain decimal. The pattern accepts 12, 12., 12.5
			// and .5 but rejects 1.2.3, -5 and 1e3, so the float parse of the amount that follows
			// always gets a well-formed number.
			MyToast.makeText_2(getApplicationContext(), "请您输入正确的提现金额", Toast.LENGTH_SHORT).show();
			
		}else if (Float.parseFloat(et_fee.getText().toString().trim())>Float.parseFloat(tv_yue.getText().toString())) {
			
			// Reached when the requested amount exceeds the balance, compared as floats. For
			// example, 150 against a balance of 120.5 is rejected, while 120.5 passes.
			MyToast.makeText_2(getApplicationContext(), "提现金额不能大于余额", Toast.LENGTH_SHORT).show();
			
		}else {
			
			UserGetFee();
		}
	}
	/**
	 * 用户提现
	 */
	private void UserGetFee() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("op", "UserGetFee");
		// Values are trimmed the same way as in okOnClick, so the amount sent is the one that
		// passed the checks.
		params.add("userid",Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("gold",et_fee.getText().toString().trim());
		params.add("accounttype","2");
		params.add("payaccount",et_bankno.getText().toString().trim());
		params.add("bankname",et_bank.getText().toString().trim());
		System.out.println("用户提现传入参数:"+Constants.URL1+"?"+params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		client.get(Constants.URL1,params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json=new String(responseBody);
				System.out.println("用户提现返回参数:"+json);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(json);
					int status=jsonObject.getInt("status");
					// Status 0 means success and closes the screen; any other status shows the
					// server's result text as the message.
					if (status==0) {
						MyToast.makeText_2(getApplicationContext(), "提现成功", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key is only printed. The dialog is already
					// dismissed, so the screen stays open with no message.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
		}
}
