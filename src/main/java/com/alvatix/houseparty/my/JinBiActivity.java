/*
 * Shows the user's gold balance, with buttons into the top-up and withdrawal screens. HY_init
 * fills the withdrawal-minimum notice once from MyTempData. onResume asks the server for the user
 * info each time the screen comes back. The reply's gold value is stored in MyTempData and then
 * shown from there.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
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
 * 我的金币
 */
public class JinBiActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_jinbi)
	TextView tv_jinbi;// 金币
	@ViewInject(R.id.tv_txmust)
	TextView tv_txmust;
	/**
	 * Shared by both button handlers; each click replaces it with a new intent.
	 */
	private Intent intent;

	public JinBiActivity() {
		HY_R_layout_id = R.layout.activity_jinbi;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.btn_chongzhi)
	public void chongzhiOnClick(View view) {
		intent = new Intent(getApplicationContext(), ChongZhiActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_tixian)
	public void tixianOnClick(View view) {
		intent = new Intent(getApplicationContext(), TiXianActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_back)
	public void backOnClick(View view) {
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
		// 获取提现最低需要金币数
		tv_txmust.setText("提现须知：每次提现不得低于" + MyTempData.getInstance().getGetfee() + "个金币");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on each return to the foreground, such as after leaving the top-up or
		// withdrawal screen, so the balance is reloaded each time.
		GetUserInfo();
	}

	/**
	 * 获取用户信息
	 */
	private void GetUserInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserInfo");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		System.out.println("获取用户信息传入参数:" + Constants.URL + "?" + params.toString());
		// No progress dialog is shown for this request, and the balance text changes only on a
		// successful reply.
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonstr = new String(responseBody);
				System.out.println("获取用户信息返回参数:" + jsonstr);
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject json = jsonObject.getJSONObject("result");
						// The balance is stored in the shared MyTempData singleton before display,
						// so the text shown is the value just stored.
						MyTempData.getInstance().setGold(json.getString("gold"));// 金币
						tv_jinbi.setText(MyTempData.getInstance().getGold());
					} else {
						// A nonzero status shows the server's message and leaves the previous
						// balance text as it was.
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure also leaves the last shown balance in place.
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
