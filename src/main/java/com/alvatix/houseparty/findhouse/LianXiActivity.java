/*
 * Shows a house listing's contact details and lets the user phone the contact or report the
 * listing. HY_init fills the text views from one of two MyTempData maps: the record map when the
 * launching Intent has extras, otherwise the contact map. Either branch stores linkmanphone in
 * phone, which the call dialog reads. Reporting runs through a confirm dialog into UserReport,
 * which sends an asynchronous GET and reacts to the returned status code. dialog_03 is shared by
 * the call and report dialogs, and a successful report dismisses whichever one it currently holds.
 */
package com.alvatix.houseparty.findhouse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.dialog.MyDialog_05;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系
 * 
 */
public class LianXiActivity extends HY_BaseEasyActivity {
	
	public LianXiActivity() {
		HY_R_layout_id = R.layout.activity_lianxi;
		HY_request_login = false;
		activity = this;
	}
	
	
	@ViewInject(R.id.tv_fangxing)
	TextView tv_fangxing;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.tv_price)
	TextView tv_price;
	@ViewInject(R.id.tv_roomname)
	TextView tv_roomname;
	@ViewInject(R.id.tv_area)
	TextView tv_area;
	@ViewInject(R.id.tv_update)
	TextView tv_update;
	@ViewInject(R.id.tv_jubao)
	TextView tv_jubao;
	
	//弹出框工具
	private MyDialog_03 dialog_03;
	/**
	 * Held in a field so that its own button listener can dismiss it.
	 */
	private MyDialog_05 dialog_05;
	/**
	 * Stays empty until HY_init runs; if the chosen map has no linkmanphone, string concatenation
	 * turns it into "null".
	 */
	private String phone = "";
	
	@OnClick(R.id.img_back)
	public void backOnClick(View view) {
		finish();
	}
	
	
	@OnClick(R.id.tv_lianxi)
	public void lianxiOnClick(View view) {
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		dialog_03 = new MyDialog_03(this, "联系方式", "是否拨打电话:"+phone, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// For example, phone "12345" gives the URI tel:12345.
				Uri uri = Uri.parse("tel:"+phone);
				intent.setData(uri);
				startActivity(intent);
				dialog_03.dismiss();
			}
		});
		dialog_03.show();
	}

	@Override
	public void HY_initWidgetAction() {
		tv_jubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // This reassigns dialog_03, so the success branch of UserReport dismisses this
				 // confirm dialog.
				 dialog_03 = new MyDialog_03(LianXiActivity.this, "确定举报？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The confirm dialog is not dismissed here; it stays open until the
							// server answers with status 0.
							UserReport();
						}
					});
					dialog_03.show();
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// The report button is hidden on this path because UserReport always reads houseid from
		// the contact map, not the record map.
		if(getIntent().getExtras()!=null){
			HashMap<String, String> map =  MyTempData.getInstance().getJiLuMap();
			System.out.println("大家好=="+map.toString());
			tv_fangxing.setText(map.get("district"));
			tv_address.setText(map.get("housenum2"));
			System.out.println("housenum2=="+map.get("housenum2"));
			//1是售卖 2是出租
			if("1".equals(map.get("publishtype"))){
				tv_price.setText(map.get("fee")+"万");
			}else{
				tv_price.setText(map.get("fee")+"元/月");
			}
			// The three names are joined with no separator, and any missing key appears as "null".
			tv_roomname.setText(map.get("roomname")+map.get("kitchenname")+map.get("restroomname"));
			tv_area.setText(map.get("area")+"平方");
			// This branch shows publishtime with "发布", while the other branch shows updatedata
			// with "更新".
			tv_update.setText(map.get("publishtime")+" 发布");
			phone = map.get("linkmanphone");
			tv_jubao.setVisibility(View.GONE);
		}else{
			phone = MyTempData.getInstance().getLianxiMap().get("linkmanphone");
			tv_fangxing.setText(""+MyTempData.getInstance().getLianxiMap().get("district"));
			tv_address.setText(MyTempData.getInstance().getLianxiMap().get("housenum2"));
			if("1".equals(MyTempData.getInstance().getLianxiMap().get("publishtype"))){
				tv_price.setText(MyTempData.getInstance().getLianxiMap().get("fee")+"万");
			}else{
				tv_price.setText(MyTempData.getInstance().getLianxiMap().get("fee")+"元/月");
			}
			tv_roomname.setText(MyTempData.getInstance().getLianxiMap().get("roomname")+MyTempData.getInstance().getLianxiMap().get("kitchenname")+MyTempData.getInstance().getLianxiMap().get("restroomname"));
			tv_area.setText(MyTempData.getInstance().getLianxiMap().get("area")+"平方");
			tv_update.setText(MyTempData.getInstance().getLianxiMap().get("updatedata")+" 更新");
			
		}
		
	}
	
	
	
	/**
	 *用户举报接口
	 */
	private void UserReport() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "UserReport");
		// userid comes from Preferences, and houseid comes from the contact map whichever branch
		// filled the screen.
		params.add("userid", Preferences.getInstance(activity).getUserid());
		params.add("houseid", MyTempData.getInstance().getLianxiMap().get("houseid"));
		System.out.println("用户举报传入参数:" +Constants.URL1+"?"+ params.toString());
		// The loading dialog is dismissed by both callbacks before anything else is shown.
		final MyDialog_02 dialog_02 = new MyDialog_02(activity);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform's default charset.
				String result = new String(responseBody);
				System.out.println("用户举报返回参数:"+ result);
				dialog_02.dismiss();
				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					// Status 0 means success, -1 means the user does not exist and -10 means
					// required fields are empty; any other status shows nothing.
					switch (status) {
					case 0:
						//举报成功
						dialog_03.dismiss();
						dialog_05 = new MyDialog_05(LianXiActivity.this, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog_05.dismiss();
								
							}
						});
						dialog_05.show();
						break;

					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					// Unparseable JSON or a missing status field only prints the stack trace, and
					// the loading dialog has already been closed.
					e.printStackTrace();
				}
			}

			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
