/*
 * Shows the user's membership level. HY_init takes the avatar and an explanatory page URL from
 * MyTempData. GetUserInfo fetches the level name and the sale and rental counts from the server.
 * Because onResume calls GetUserInfo, the figures are requested again each time the screen returns
 * to the foreground, each time with its own progress dialog.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.util.img.CircularImage;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//等级界面
public class DengJiActivity extends HY_BaseEasyActivity{
	
	public DengJiActivity() {
		HY_R_layout_id = R.layout.activity_dengji;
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
		ImageLoader.getInstance().displayImage(MyTempData.getInstance().getLogo(), ci_touxiang);
		wv_dengji.getSettings().setJavaScriptEnabled(true);
		// Links clicked inside the page load in the same WebView. Returning true tells the WebView
		// that the URL has been handled here.
		wv_dengji.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_dengji.loadUrl(MyTempData.getInstance().getVipmemourl());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GetUserInfo();
	}
	
	@ViewInject(R.id.ci_touxiang) CircularImage ci_touxiang;
	@ViewInject(R.id.tv_dengji) TextView tv_dengji;
	@ViewInject(R.id.tv_sellnum) TextView tv_sellnum;
	@ViewInject(R.id.tv_rentnum) TextView tv_rentnum;
	@ViewInject(R.id.wv_dengji) WebView wv_dengji;
	/**
	 * 获取用户信息
	 */
	private void GetUserInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserInfo");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		System.out.println("获取用户信息传入参数:" + Constants.URL + "?" + params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(activity);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				System.out.println("获取用户信息返回参数:" + json);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(json);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						// result must be an object holding vipname, salecount and lendcount; a
						// missing key throws JSONException and leaves the earlier text in place.
						// The counts get 套 appended, so 3 becomes 3套.
						tv_dengji.setText(""+result.getString("vipname"));
						tv_sellnum.setText(result.getString("salecount")+"套");
						tv_rentnum.setText(result.getString("lendcount")+"套");
					}else {
						// On a non-zero status, result is read as a string for the toast.
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The failure path dismisses the dialog before the toast, as the success path
				// does, so no dialog remains once a response or error arrives.
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
