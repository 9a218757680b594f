/*
 * Splash screen that loads app settings from the server and then routes the user. On GetSetting
 * status 0, it saves the agreement text and both payment notify URLs to Preferences. It stores the
 * rules, help and share texts and three option lists in MyTempData. Whether the request succeeds,
 * returns bad data or fails, next runs exactly once.
 */
package com.alvatix.huoseparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		GetSetting();
	}

	//获取系统设置
	private void GetSetting(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetSetting");
		System.out.println("获取系统设置传入参数:"+Constants.URL+"?"+params.toString());
		client.get(Constants.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("获取系统设置返回参数:"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Fields are read in order, so a missing key throws partway. The earlier
					// fields stay saved, the rest stay unset, and the flow still goes on to next.
					if (jsonObject.getInt("status")==0) {
						JSONObject json = jsonObject.getJSONObject("result");
						Preferences preferences = Preferences.getInstance(getApplicationContext());
						preferences.setRegXieyi(json.getString("regxieyi"));
						preferences.setAlipay_notify(json.getString("alipaynotify"));
						preferences.setWx_pay_notify(json.getString("wxpaynotify"));
						MyTempData data = MyTempData.getInstance();
						data.setSalerule(json.getString("salerule"));
						data.setLendrule(json.getString("lendrule"));
						data.setGetHelp(json.getString("gethelp"));
						data.setSharecontent(json.getString("sharecontent"));
						data.setShareurl(json.getString("shareurl"));
						// The room, kitchen and restroom arrays are each converted by toList into
						// lists of string maps.
						data.setRoomList(toList(json.getJSONArray("room")));
						data.setTingList(toList(json.getJSONArray("kitchen")));
						data.setRestList(toList(json.getJSONArray("restroom")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				next();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				next();
			}
		});
	}

	/**
	 * Copies every key of each array element into a HashMap as a string and keeps the array order.
	 * For example, [{"id":1,"name":"一室"}] gives one map with "id" to "1" and "name" to "一室". An
	 * element that is not a JSON object throws JSONException.
	 */
	private ArrayList<HashMap<String, String>> toList(JSONArray jsonArray) throws JSONException{
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				map.put(key, json.getString(key));
			}
			list.add(map);
		}
		return list;
	}

	//首次进入引导页，已登录进主页，否则登录
	private void next(){
		// The first-launch flag is cleared before leaving, so the guide appears only once. A
		// non-null stored user id is copied into MyTempData for the session. The splash always
		// finishes, so back does not return to it.
		Preferences preferences = Preferences.getInstance(getApplicationContext());
		Intent intent;
		if (preferences.getIsFirst()) {
			preferences.setIsFirst(false);
			intent = new Intent(this, GuideActivity.class);
		}else if (preferences.getUserid()!=null) {
			MyTempData.getInstance().setUserid(preferences.getUserid());
			intent = new Intent(this, MainActivity.class);
		}else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
