/*
 * Shows one house listing's details and review result, for the houseid passed in the launching
 * intent. HY_init sends a single GetMyHouse request with that id and the user id, leaving the
 * other filter parameters empty. The first result object of the reply fills the text views. The
 * reason row is made visible only when the listing's ischeck value is not "1".
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.widget.LinearLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_title)
	TextView tv_title;// 标题
	@ViewInject(R.id.tv_cunname)
	TextView tv_cunname; // 村名称
	@ViewInject(R.id.tv_price)
	TextView tv_price;// 价格
	@ViewInject(R.id.tv_district)
	TextView tv_district;// 区域
	@ViewInject(R.id.tv_roomtype)
	TextView tv_roomtype;// 房型
	@ViewInject(R.id.tv_address)
	TextView tv_address;// 详细地址
	@ViewInject(R.id.tv_area)
	TextView tv_area; // 面积
	@ViewInject(R.id.tv_fabudate)
	TextView tv_fabudate; // 发布时间
	@ViewInject(R.id.tv_checkstatus)
	TextView tv_checkstatus; // 审核状态
	/**
	 * Only ever set to VISIBLE here, never hidden, so its starting visibility comes from the
	 * layout.
	 */
	@ViewInject(R.id.ll_reason)
	LinearLayout ll_reason;
	@ViewInject(R.id.tv_reason)
	TextView tv_reason; // 原因

	public MessageDetailsActivity() {
		HY_R_layout_id = R.layout.activity_messagedetails;
		HY_request_login = false;
		activity = this;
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
		GetMyHouse();
	}

	/**
	 * 获取我的房源
	 */
	private void GetMyHouse() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetMyHouse");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("publishtype", "");
		params.add("checkstatus", "");
		params.add("ord", "");
		// Read from the extra that MessageActivity puts; getStringExtra returns null when the
		// intent lacks it.
		params.add("houseid", getIntent().getStringExtra("houseid"));
		params.add("page", "");
		System.out.println("获取消息详情传入参数:" + Constants.URL1 + "?" + params.toString());
		// The dialog is dismissed in both callbacks before any parsing, so a parse error does not
		// leave it open.
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonstr = new String(responseBody);
				System.out.println("获取消息详情返回参数:" + jsonstr);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONArray jsonarray = jsonObject.getJSONArray("result");
						// Only the first element is read; an empty array makes this throw a
						// JSONException, caught below, and every view keeps its layout text.
						JSONObject json = jsonarray.getJSONObject(0);
						// ischeckname is used twice: here as the title, and again after checktime
						// in the status line.
						tv_title.setText(json.getString("ischeckname") + "");
						tv_cunname.setText(json.getString("district") + "");
						tv_price.setText(json.getString("fee") + "");
						// City and region names are joined with no separator, e.g. "A" and "B"
						// give "AB".
						tv_district.setText(json.getString("cityname") + json.getString("regionname"));
						tv_roomtype.setText(json.getString("roomname") + "");
						tv_address.setText(json.getString("housenum") + "");
						tv_area.setText(json.getString("area") + "平方");
						tv_fabudate.setText(json.getString("publishtime") + " 发布");
						tv_checkstatus.setText(json.getString("checktime") + " " + json.getString("ischeckname"));
						tv_reason.setText(json.getString("reason") + "");
						// Any ischeck other than "1", e.g. "0", shows the reason row; tv_reason is
						// filled either way.
						if (!"1".equals(json.getString("ischeck"))) {
							ll_reason.setVisibility(View.VISIBLE);
						}
					} else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key stops the filling partway, so views set before it show new
					// values and later ones keep the layout text.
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
