/*
 * Payout confirmation screen for account type 1, opened by TiXianActivity when its payout type is
 * 1. HY_init shows the amount that screen saved in MyTempData, and submit needs a non-empty
 * account. It then sends a UserGetFee GET to Constants.URL1 carrying the Preferences user id, the
 * amount and the account, with a progress dialog shown while the request is open. Status 0 shows a
 * success toast and finishes. Other statuses show the server's result text, and a request failure
 * shows a network error toast.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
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

/**
 * 
 * 提现支付宝界面
 */
public class TxZhiActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.tv_fee)
	TextView tv_fee;
	
	@ViewInject(R.id.et_zhanghao)
	EditText et_zhanghao;
	
	/**
	 * Filled from MyTempData in HY_init and sent as the gold parameter, so the amount checked on
	 * the withdrawal screen is the one sent.
	 */
	private String payfee;
	private Intent intent;
	
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
	
	public TxZhiActivity() {
		HY_R_layout_id = R.layout.activity_txzhifubao;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.tv_title_left)
	public void backOnClick(View view){
		finish();
	}
	
	@OnClick(R.id.b_ok)
	public void okOnClick(View view){//点击提交按钮
		// Empty text is the only case refused; the account is posted without trimming.
		if (et_zhanghao.getText().toString().length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请输入支付宝账号", Toast.LENGTH_SHORT).show();
		}else {
			UserGetFee();
		}
	}

	@Override
	protected void HY_init() {
		payfee = MyTempData.getInstance().getPayfee();
		tv_fee.setText(payfee+"元");
	}
	
	private void UserGetFee(){
		// 客户端请求
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		params.add("op", "UserGetFee");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("gold", payfee);
		// The type that sets this request apart from the one in TxWeiActivity, which sends "2".
		params.add("accounttype", "1");
		params.add("payaccount", et_zhanghao.getText().toString());
		
		
		System.out.println("用户提现传入参数:"+ Constants.URL1 + "?"
				+ params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println("用户提现返回参数:" + result);
				
				// Closed before parsing so it never stays on screen; a body that is not JSON, or
				// has no status, only prints a stack trace.
				dialog_02.dismiss();
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0://成功
						MyToast.makeText_2(getApplicationContext(), "提现成功", Toast.LENGTH_SHORT).show();
						finish();
						break;
					default:
						// Non-zero statuses share one branch and show whatever message the server
						// put in result; the screen stays open for another try.
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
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
}
