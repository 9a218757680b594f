/*
 * Sends a user's feedback text to the server. tijiaoOnClick blocks an empty field. AddFeedBack
 * then sends a GET to Constants.URL with the stored user id and the text, and shows a progress
 * dialog until a callback dismisses it. The returned status picks the toast, and only success
 * closes the screen.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.widget.EditText;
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

/**
 * 用户反馈
 *
 */
public class FanKuiActivity extends HY_BaseEasyActivity {
	public FanKuiActivity() {
		HY_R_layout_id = R.layout.activity_fankui;
		HY_request_login = false;
		activity = this;
	}
	
	@OnClick(R.id.ll_back)
	public void backOnClick(View view){
		finish();
	}
	@Override
	public void HY_initWidgetAction() {
		
	}
	
	@Override
	public void HY_initLayoutParams() {
		
	}
	
	@Override
	protected void HY_init() {
		
	}
	@ViewInject(R.id.et_advice) EditText et_advice;
	
	@OnClick(R.id.bt_tijiao)
	public void tijiaoOnClick(View view){
		// Only a zero length is rejected. Text made only of spaces is sent as it is, because
		// neither this check nor AddFeedBack trims it.
		if (et_advice.getText().toString().length() == 0) {
			MyToast.makeText_2(getApplicationContext(), "意见不能为空", Toast.LENGTH_SHORT).show();
		}else {
			AddFeedBack();
		}
		
	}
	
	
	/**
	 * 添加反馈
	 */
	private void AddFeedBack() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddFeedBack");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("content", et_advice.getText().toString());
		System.out.println("用户反馈传入参数:" + Constants.URL + "?" + params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		// This request goes to Constants.URL, while the withdrawal and user-info requests in this
		// package use Constants.URL1.
		client.get(Constants.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				System.out.println("用户反馈返回参数:" + json);
				dialog_02.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(json);
					int status = jsonObject.getInt("status");
					// Status codes map to messages: 0 thanks the user and finishes, and -3, -1 and
					// -10 each show their own error. Any other code is ignored without a message.
					switch (status) {
					case 0:
						MyToast.makeText_2(getApplicationContext(), "感谢你的反馈，祝你生活愉快!", Toast.LENGTH_SHORT).show();
						finish();
						break;
					case -3:
						MyToast.makeText_2(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						MyToast.makeText_2(getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();
						break;
					case -10:
						MyToast.makeText_2(getApplicationContext(), "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// A parse failure only prints the stack trace. The dialog is already gone, so
					// the screen stays open with the text kept.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
