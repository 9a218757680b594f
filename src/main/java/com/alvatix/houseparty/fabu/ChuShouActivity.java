/*
 * Collects a listing of a home for sale and posts it to the server. The community-name field
 * searches as the user types and fills a suggestion list. Picking a suggestion writes its name
 * back without starting a new search. The building, unit and room numbers are checked against the
 * server when focus leaves them. City, region and room-type pickers store ids in fields that
 * AddHouse sends. On submit, fields are validated in order and the listing is sent only if all
 * checks pass.
 */
package com.alvatix.houseparty.fabu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.XiaoQuAdapter;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.FaBuHintDialog;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.util.dialog.RegionDialog;
import com.alvatix.util.dialog.RoomTypeDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
 * 
*
*  (出售) 
*
 */
public class ChuShouActivity extends HY_BaseEasyActivity{
	
	@ViewInject(R.id.rl_city)
	RelativeLayout rl_city;@ViewInject(R.id.tv_city)
	TextView tv_city;
	@ViewInject(R.id.rl_region)
	RelativeLayout rl_region;@ViewInject(R.id.tv_region)
	TextView tv_region;
	@ViewInject(R.id.et_address)
	EditText et_address;
	@ViewInject(R.id.et_address_01)
	EditText et_address_01;
	@ViewInject(R.id.et_danyuan)
	EditText et_danyuan;
	@ViewInject(R.id.et_shi)
	EditText et_shi;
	@ViewInject(R.id.et_zhuang)
	EditText et_zhuang;
	@ViewInject(R.id.rl_roomtype)
	RelativeLayout rl_roomtype;
	@ViewInject(R.id.tv_huxing)
	TextView tv_huxing;
	@ViewInject(R.id.et_price)
	EditText et_price;
	@ViewInject(R.id.et_area)
	EditText et_area;
	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_fankui)
	EditText et_fankui;
	@ViewInject(R.id.rl_xiaoqu)
	RelativeLayout rl_xiaoqu;
	@ViewInject(R.id.lv_xiaoqu)
	ListView lv_xiaoqu;
	/**
	 * The adapter and list back lv_xiaoqu. GetRegionNameDictionary refills the list, and the item
	 * click reads "regionname" back from it.
	 */
	private XiaoQuAdapter adapter;
	private ArrayList<HashMap<String, String>> list;
	
	private Intent intent;
	
	/**
	 * Default city id, passed to RegionDialog and AddHouse until onActivityResult replaces it with
	 * the picked city.
	 */
	private String cityid="3501";
	/**
	 * Region and room-type ids start empty and are filled only by the pickers. AddHouse sends
	 * whatever they hold, so an untouched picker sends "".
	 */
	private String regionid="";
	/**
	 * Built in tijiaoOnClick just before the checks that follow it, then read by AddHouse.
	 */
	private String housenum="";
	private String roomid="";
	private String kitchenid="";
	private String restroomid="";
	/**
	 * Last trimmed text of et_address. GetRegionNameDictionary reads this field rather than taking
	 * a parameter.
	 */
	private String keyword="";
	
	private boolean searchOnAddressChange=true;
	/**
	 * Set to true when any house-number field gains focus and never reset to false.
	 */
	private boolean houseNumFocused=false;
	
	/**
	 * The base-class fields are set in the constructor, so they already hold this screen's values
	 * before any lifecycle callback runs.
	 */
	public ChuShouActivity() {
		HY_R_layout_id=R.layout.activity_chushou;
		HY_request_login=false;
		activity=this;
	}
	
	@OnClick(R.id.btn_back)public void backOnClick(View v) {finish();}
	@OnClick(R.id.tv_rule)public void ruleOnClick(View v) {
		intent=new Intent(getApplicationContext(), SaleRuleActivity.class);
		startActivity(intent);
	}
	/**
	 * Checks run in a fixed order, and the first empty field shows one toast and stops. AddHouse
	 * runs only if every check passes.
	 */
	@OnClick(R.id.btn_tijiao)public void tijiaoOnClick(View v) { 
		if (tv_region.getText().toString().length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请选择区域", Toast.LENGTH_LONG).show();
		}else if (et_address.getText().toString().length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请输入小区地址", Toast.LENGTH_LONG).show();
		}else {
			// Blank building, unit or room fields are filled with "0" in the UI itself. For
			// example, "3", blank and "501" become "3幢0单元501室".
			if (et_zhuang.getText().toString().trim().length()==0) {et_zhuang.setText("0");}
			if (et_danyuan.getText().toString().trim().length()==0) {et_danyuan.setText("0");}
			if (et_shi.getText().toString().trim().length()==0) {et_shi.setText("0");}
			housenum=et_zhuang.getText().toString().trim()+"幢"+et_danyuan.getText().toString().trim()+"单元"+et_shi.getText().toString().trim()+"室";
			// These checks run after housenum is built and the "0" defaults are written. A later
			// failure still leaves those changes in the fields.
			if (tv_huxing.getText().toString().length()==0) {
				MyToast.makeText_2(getApplicationContext(), "请选择户型", Toast.LENGTH_LONG).show();
			}else if (et_price.getText().toString().length()==0) {
				MyToast.makeText_2(getApplicationContext(), "请输入期望出售价格", Toast.LENGTH_LONG).show();
			}else if (et_area.getText().toString().length()==0) {
				MyToast.makeText_2(getApplicationContext(), "请输入房子面积", Toast.LENGTH_LONG).show();
			}else if (et_name.getText().toString().length()==0) {
				MyToast.makeText_2(getApplicationContext(), "请输入姓名", Toast.LENGTH_LONG).show();
			}else if (et_phone.getText().toString().replace(" ", "").length()==0) {
				MyToast.makeText_2(getApplicationContext(), "请输入联系电话", Toast.LENGTH_LONG).show();
			}else {
				//提交
				AddHouse();
			}
		}
		
	}
	@OnClick(R.id.rl_city)public void cityOnClick(View v) {
		//选择城市
		intent =new Intent(getApplicationContext(),CityActivity.class);
		// Request code 1 is the only code onActivityResult handles.
		startActivityForResult(intent, 1);
	}
	@OnClick(R.id.rl_region)public void regionOnClick(View v) {
		//选择区域
		if (MyTempData.getInstance().getRegionList()==null) {
			MyToast.makeText_2(getApplicationContext(), "当前网络较差，请稍候再试", Toast.LENGTH_SHORT).show();
			
		}else {
			RegionDialog regionDialog=new RegionDialog(this);
			// The current cityid goes to the dialog before it is shown. A city picked later takes
			// effect on the next open.
			regionDialog.setAddress(cityid);
			regionDialog.show();
			// The callback stores both the display name and the id. tijiaoOnClick checks the name,
			// and AddHouse sends the id.
			regionDialog.setAddresskListener(new RegionDialog.OnAddressCListener() {
				@Override
				public void onClick(String regionname, String pickedRegionId) {
					tv_region.setText(""+regionname);
					regionid=pickedRegionId;
				}
			});
		}
	}
	@OnClick(R.id.rl_roomtype)public void roomtypeOnClick(View v) {
		RoomTypeDialog roomtypeDialog=new RoomTypeDialog(this);
		//设置默认日期
		roomtypeDialog.setDate(0, 0, 0);
		roomtypeDialog.show();
		roomtypeDialog.setBirthdayListener(new RoomTypeDialog.OnBirthListener() {
			@Override
			public void onClick(String roomName, String kitchenName, String restroomName) {
				// Builds the layout label from the three picked names. For example, "3", "2" and
				// "1" give "3室2厅1卫".
				tv_huxing.setText(roomName+"室"+kitchenName+"厅"+restroomName+"卫");
				
				ArrayList<HashMap<String, String>> roomlist=MyTempData.getInstance().getRoomList();
				ArrayList<HashMap<String, String>> tinglist=MyTempData.getInstance().getTingList();
				ArrayList<HashMap<String, String>> restlist=MyTempData.getInstance().getRestList();
				// Each loop scans its whole list without stopping, so the last matching entry sets
				// the id. With no match, the id keeps its previous value, which may be "".
				for (int i = 0; i < roomlist.size(); i++) {
					if (roomName.equals(roomlist.get(i).get("roomname"))) {
						roomid=roomlist.get(i).get("roomid");
					}
				}
				for (int i = 0; i < tinglist.size(); i++) {
					if (kitchenName.equals(tinglist.get(i).get("kitchenname"))) {
						kitchenid=tinglist.get(i).get("kitchenid");
					}
				}
				for (int i = 0; i < restlist.size(); i++) {
					if (restroomName.equals(restlist.get(i).get("roomname"))) {
						restroomid=restlist.get(i).get("roomid");
					}
				}
			}
		});
	}
	
	@Override
	public void HY_initWidgetAction() {
		// The building, unit and room fields share the same focus logic: gaining focus arms
		// houseNumFocused, and losing it runs checkAddress.
		et_zhuang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused=true;
				}else {
					checkAddress();
				}
			}
		});
		et_danyuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused=true;
				}else {
					checkAddress();
				}
			}
		});
		et_shi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused=true;
				}else {
					checkAddress();
				}
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {}

	@Override
	protected void HY_init() {
		// The same list object is cleared and refilled by GetRegionNameDictionary, followed by
		// notifyDataSetChanged, and is never reassigned.
		list=new ArrayList<HashMap<String,String>>();
		adapter=new XiaoQuAdapter(getApplicationContext(), list);
		lv_xiaoqu.setAdapter(adapter);
		
		// Each non-empty change sends a new search request. Clearing the field hides the
		// suggestion panel.
		et_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When searchOnAddressChange is false, this text change came from picking a suggestion.
				// It is skipped once and the field is reset, so the chosen name does not start a new
				// search or reopen the list.
				if (!searchOnAddressChange) {searchOnAddressChange=true;} else {
					keyword=s.toString().trim();
					if (keyword.length()!=0) {
						GetRegionNameDictionary();
					}else {
						rl_xiaoqu.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		lv_xiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag must be cleared before setText below, because setText calls
				// onTextChanged right away.
				searchOnAddressChange=false;
				HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
				et_address.setText(map.get("regionname"));
				// Moves the cursor to the end of the inserted name.
				et_address.setSelection(et_address.getText().toString().length());
				rl_xiaoqu.setVisibility(View.GONE);
			}
		});
		et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, the suggestion panel is hidden and the house-number check runs.
				// That check also needs the community name.
				if (!hasFocus) {
					if (rl_xiaoqu.getVisibility()==View.VISIBLE) {
						rl_xiaoqu.setVisibility(View.GONE);
					}
					checkAddress();
				}
			}
		});
	}
	
	/**
	 * Sends the listing as a GET to Constants.URL1 with publishtype "1". Spaces are removed from
	 * the community, address, price, area and memo fields, but not from the name or phone. A
	 * blocking progress dialog stays up until either callback dismisses it.
	 */
	private void AddHouse(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op","AddHouse");
		params.add("userid",Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("publishtype","1");
		params.add("cityid",cityid);
		params.add("regionid",regionid);
		params.add("district",et_address.getText().toString().replace(" ", ""));
		params.add("address",et_address_01.getText().toString().replace(" ", ""));
		params.add("fee",et_price.getText().toString().replace(" ", ""));
		params.add("area",et_area.getText().toString().replace(" ", ""));
		params.add("housenum",housenum);
		params.add("linkman",et_name.getText().toString());
		params.add("linkmanphone",et_phone.getText().toString());
		params.add("memo",et_fankui.getText().toString().replace(" ", ""));
		params.add("roomid",roomid);
		params.add("kitchenid",kitchenid);
		params.add("restroomid",restroomid);
		
		System.out.println("发布房源传入参数:"+Constants.URL+"?"+params.toString());
		
		final MyDialog_02 dialog_02=new MyDialog_02(this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String response=new String(responseBody);
				System.out.println("发布房源返回参数:"+response);
					dialog_02.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(response);	
					int status=jsonObject.getInt("status");
					// Status 0 means the listing was accepted, and "result" holds a time string
					// for FaBuHintDialog. The activity closes only when that dialog's button is
					// clicked. Any other status shows "result" as the message.
					if (status==0) {
						String time=jsonObject.getString("result");
						
						FaBuHintDialog dialog =new FaBuHintDialog(ChuShouActivity.this,new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						dialog.setCheckTime(time);
						dialog.show();
					}else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Every keystroke starts its own request and none are cancelled. Whichever response arrives
	 * last decides the list contents.
	 */
	private void GetRegionNameDictionary(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op","GetRegionNameDictionary");
		params.add("keyword",keyword);
		System.out.println("小区名称搜索传入参数:"+Constants.URL1+"?"+params.toString());
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response=new String(responseBody);
				System.out.println("小区名称搜索返回参数:"+response);
				try {
					JSONObject jsonObject=new JSONObject(response);	
					int status=jsonObject.getInt("status");
					if (status==0) {
						// The list is cleared before refilling. An empty result array leaves the
						// list empty but does not hide the panel if it was already visible.
						list.clear();
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						if (jsonArray.length()!=0) {rl_xiaoqu.setVisibility(View.VISIBLE);}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							
							HashMap<String, String> map =new HashMap<>();
							// Every JSON key is copied as a string, so the adapter and the item
							// click can read fields such as "regionname" by name.
							Iterator<String> it = json.keys();
							while (it.hasNext()) {
								String key = it.next();
								map.put(key, json.getString(key));// 把json键值添加到hashMap中
							}
							list.add(map);
						}
						adapter.notifyDataSetChanged();
					}else {MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();}
				} catch (JSONException e) {e.printStackTrace();}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 0 updates the city label and cityid. Any other
		// result leaves the previous city in place.
		if (requestCode==1) {//请求是从城市选择界面过来的
			if (resultCode==0) {
				tv_city.setText(""+data.getStringExtra("city"));
				cityid=data.getStringExtra("cityid");
			}
		}
	}
	
	/**
	 * Only a non-zero status is reported, as a toast of "result". Success is silent, and nothing
	 * is stored, so this check never blocks submission.
	 */
	private void CheckAddress(String keyword,String district){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op","CheckAddress");
		params.add("keyword",keyword);
		params.add("district",district);
		
		System.out.println("检查地址传入参数:"+Constants.URL1+"?"+params.toString());
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response=new String(responseBody);
				System.out.println("检查地址返回参数:"+response);
				try {
					JSONObject jsonObject=new JSONObject(response);	
					int status=jsonObject.getInt("status");
					if (status!=0) {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void checkAddress(){
		// Runs the server check when focus has left the building and room fields (the unit field may
		// hold it), and only after one of the three number fields has gained focus at least once,
		// which sets houseNumFocused. It also needs the community name and all three numbers
		// to be non-empty. For example, "3", "2" and "501" become the keyword "3幢2单元501室".
		if ((!et_zhuang.isFocused() || et_danyuan.isFocused()) && !et_shi.isFocused()) {
			String xiaoqu=et_address.getText().toString();
			String danyuan=et_danyuan.getText().toString();
			String zhuang=et_zhuang.getText().toString();
			String shi=et_shi.getText().toString();
			// Lengths are not trimmed here, unlike in tijiaoOnClick, so a field holding only
			// spaces counts as filled.
			if (xiaoqu.length()!=0 && danyuan.length()!=0 && zhuang.length()!=0 && shi.length()!=0 && houseNumFocused) {
				CheckAddress(zhuang+"幢"+danyuan+"单元"+shi+"室", xiaoqu);
			}
		}
	}
}
