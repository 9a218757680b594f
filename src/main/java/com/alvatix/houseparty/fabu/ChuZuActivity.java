/*
 * Screen that collects a house listing and publishes it with an AddHouse GET to Constants.URL1,
 * sending publishtype "2". The city comes back from CityActivity under request code 2. Region and
 * room type come from dialogs whose callbacks store ids in fields that AddHouse later sends.
 * Typing a community name in et_address runs a search whose results fill the list shown in
 * rl_xiaoqu; picking an entry writes it back with a one-shot flag so that write does not search
 * again. When et_address or any door-number field loses focus, checkAddress asks the server to
 * check the address. That request is sent only once all four fields are filled and a door-number
 * field has had focus at least once.
 */
package com.alvatix.houseparty.fabu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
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
 * 发布-出租
 */
public class ChuZuActivity extends HY_BaseEasyActivity {
	/**
	 * Views are bound to ids in activity_chuzu by the xUtils ViewInject annotation; et_zhuang,
	 * et_danyuan and et_shi hold the three door-number parts that are joined with 幢, 单元 and 室.
	 */
	@ViewInject(R.id.et_area)
	EditText et_area ; // 房子面积
	@ViewInject(R.id.et_danyuan)
	EditText et_danyuan ; 
	@ViewInject(R.id.et_shi)
	EditText et_shi ; 
	@ViewInject(R.id.et_zhuang)
	EditText et_zhuang ; 
	@ViewInject(R.id.et_name)
	EditText et_name ; // 姓名
	@ViewInject(R.id.et_phone)
	EditText et_phone ; // 联系电话
	@ViewInject(R.id.et_fankui)
	EditText et_fankui ; // 存备注
	@ViewInject(R.id.et_price)
	EditText et_price ; // 房屋价格
	@ViewInject(R.id.et_address)
	EditText et_address ; // 小区名
	@ViewInject(R.id.et_address_01)
	EditText et_address_01 ; // 详细地址
	
	@ViewInject(R.id.tv_tijiao)
	TextView tv_tijiao ; // 提交
	@ViewInject(R.id.tv_region)
	TextView tv_region ; // 区域
	@ViewInject(R.id.tv_city)
	TextView tv_city ; // 城市
	@ViewInject(R.id.tv_huxing)
	TextView tv_huxing ; // 户型
	
	@ViewInject(R.id.lv_xiaoqu)
	ListView lv_xiaoqu ; // 小区名
	@ViewInject(R.id.rl_xiaoqu)
	RelativeLayout rl_xiaoqu ; 
	@ViewInject(R.id.rl_city)
	RelativeLayout rl_city ; 
	@ViewInject(R.id.rl_region)
	RelativeLayout rl_region ; // 区域
	@ViewInject(R.id.rl_roomtype)
	RelativeLayout rl_roomtype ; // 户型
	
	/**
	 * The adapter is built over the same list object that the search callback clears and refills,
	 * so notifyDataSetChanged is enough to show new results.
	 */
	private XiaoQuAdapter adapter ; 
	private Intent  intent ;
	private Animation anim ; // 动画
	private ArrayList<HashMap<String, String>> list;
	
	/**
	 * Sent as cityid and handed to RegionDialog; it keeps this initial value until
	 * onActivityResult receives a city from CityActivity.
	 */
	private String cityid = "3501" ; // 城市id
	/**
	 * Stays empty until the region dialog callback fires; submit only checks tv_region's text, not
	 * this id.
	 */
	private String regionid = "" ; // 区域的id
	/**
	 * Built only in tijiaoOnClick, right before AddHouse reads it.
	 */
	private String housenum = "" ; // 门牌号（幢、单元、室）
	/**
	 * The three ids are filled by the room-type dialog callback; any name with no match in its
	 * list leaves that id at its previous value, initially "".
	 */
	private String roomid = ""; // 房间的id
	private String kitchenid = ""; // 厨房的id
	private String restroomid = ""; // 卫生间的id
	private String keyword ="" ; // 小区名称
	/**
	 * Skips exactly one onTextChanged call after a list pick, then re-arms.
	 */
	private boolean searchOnAddressChange = true ;
	/**
	 * Set true the first time any door-number field gains focus and never reset; checkAddress does
	 * nothing until it is true.
	 */
	private boolean houseNumFocused = false; // 门牌号输入框是否获得过焦点
	
	
	
	/**
	 * Sets inherited fields: the layout resource, no login requirement, and the activity
	 * reference.
	 */
	public ChuZuActivity() {
		HY_R_layout_id = R.layout.activity_chuzu;
		HY_request_login = false;
		activity = this;
	}
	
	// 返回按钮
	@OnClick(R.id.btn_back)
	public void backOnClick(View v){
		finish();
	}
	
	
	// 提交 
	@OnClick(R.id.tv_tijiao)
	public void tijiaoOnClick(View v){
		// Checks run in order and stop at the first failure with a toast. Lengths are not trimmed
		// here, so a field holding only spaces passes.
		if(tv_region.getText().toString().length()==0){ // 区域
			MyToast.makeText_2(getApplicationContext(), "请选择区域", Toast.LENGTH_LONG).show();
		}else if(et_address.getText().toString().length()==0){ // 小区名
			MyToast.makeText_2(getApplicationContext(), "请输入小区地址", Toast.LENGTH_LONG).show();
		}else{
			// Blank door-number parts are written back into the visible fields as "0", even if a
			// later check then fails.
			if(et_zhuang.getText().toString().trim().length()==0){
				et_zhuang.setText("0");
			}
			if(et_danyuan.getText().toString().trim().length()==0){
				et_danyuan.setText("0");
			}
			if(et_shi.getText().toString().trim().length()==0){
				et_shi.setText("0");
			}
			// Example: zhuang blank, danyuan "2", shi "301" gives "0幢2单元301室".
			housenum = et_zhuang.getText().toString().trim() + "幢" + et_danyuan.getText().toString().trim() + "单元" + et_shi.getText().toString().trim() + "室";
			if(tv_huxing.getText().toString().length()==0){ // 户型
				MyToast.makeText_2(getApplicationContext(), "请选择户型", Toast.LENGTH_LONG).show();
			}else if(et_price.getText().toString().length()==0){ // 房屋价格
				MyToast.makeText_2(getApplicationContext(), "请输入期望出售价格", Toast.LENGTH_LONG).show();	
			}else if(et_area.getText().toString().length()==0){ // 面积
				MyToast.makeText_2(getApplicationContext(), "请输入房子面积", Toast.LENGTH_LONG).show();
			}else if(et_name.getText().toString().length()==0){ // 姓名
				MyToast.makeText_2(getApplicationContext(), "请输入姓名", Toast.LENGTH_LONG).show();
			}else if(et_phone.getText().toString().length()==0){ // 联系电话
				MyToast.makeText_2(getApplicationContext(), "请输入联系电话", Toast.LENGTH_LONG).show();
			}else{
				AddHouse() ; // 发布房源
			}
		}
	}
	
	// 点击城市
	@OnClick(R.id.rl_city)
	public void cityOnClick(View v){
		// Request code 2 is the one onActivityResult matches to read the chosen city.
		intent = new Intent(getApplicationContext(), CityActivity.class);
		startActivityForResult(intent, 2);
	}
	
	// 点击地区 
	@OnClick(R.id.rl_region)
	public void regionOnClick(View v){
		// RegionDialog lists regions from MyTempData; until that list is loaded, only a toast is
		// shown.
		if(MyTempData.getInstance().getRegionList()==null){
			MyToast.makeText_2(getApplicationContext(), "当前网络较差，请稍候再试", Toast.LENGTH_SHORT).show();
		}else{
			RegionDialog regionDialog = new RegionDialog(this);
			// The current cityid is passed before show so the dialog offers that city's regions.
			regionDialog.setAddress(cityid);
			regionDialog.show();
			regionDialog.setAddresskListener(new RegionDialog.OnAddressCListener() {
				
				@Override
				public void onClick(String regionname, String pickedRegionId) {
					tv_region.setText(""+regionname) ; // 区域
					regionid = pickedRegionId ;
				}
			});
		}
	}
	
	// 点击户型
	@OnClick(R.id.rl_roomtype)
	public void roomtypeOnClick(View v){
		// Each open starts the picker at 0,0,0 rather than the last selection.
		RoomTypeDialog roomtypeDialog = new RoomTypeDialog(this);
		roomtypeDialog.setDate(0,0,0);
		roomtypeDialog.show();
		roomtypeDialog.setBirthdayListener(new RoomTypeDialog.OnBirthListener() {
			
			@Override
			public void onClick(String roomName, String kitchenName, String restroomName) {
				// Example: picks "2", "1", "1" show as "2室1厅1卫".
				tv_huxing.setText(roomName +"室"+ kitchenName +"厅"+ restroomName +"卫") ; // 户型
				ArrayList<HashMap<String, String>> roomlist = MyTempData.getInstance().getRoomList();
				ArrayList<HashMap<String, String>> tinglist = MyTempData.getInstance().getTingList();
				ArrayList<HashMap<String, String>> restlist = MyTempData.getInstance().getRestList();
				// Each id is resolved by a linear scan of its MyTempData list matching the name;
				// with duplicate names the last match wins.
				for(int i=0;i<roomlist.size();i++){
					if(roomName.equals(roomlist.get(i).get("roomname"))){
						roomid = roomlist.get(i).get("roomid");
					}
				}
				for(int i=0;i<tinglist.size();i++){
					if(kitchenName.equals(tinglist.get(i).get("kitchenname"))){
						kitchenid = tinglist.get(i).get("kitchenid");
					}
				}
				// The restroom list is read with the keys "roomname" and "roomid", the same keys
				// as the room list.
				for(int i=0;i<restlist.size();i++){
					if(restroomName.equals(restlist.get(i).get("roomname"))){
						restroomid = restlist.get(i).get("roomid");
					}
				}
			}
		});
	}
	
	// 出租规则
	@OnClick(R.id.tv_rule)
	public void ruleOnClick(View v){
		// Opened without a result; nothing on this form changes when it returns.
		intent = new Intent(getApplicationContext(), LendRuleActivity.class);
		startActivity(intent);
	}

	
	@Override
	public void HY_initWidgetAction() {
		// All three door-number fields share one rule: gaining focus arms houseNumFocused, and
		// losing focus runs checkAddress.
		et_zhuang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused = true ;
				} else {
					checkAddress();
				}
			}
		});
		et_danyuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused = true ;
				} else {
					checkAddress();
				}
			}
		});
		et_shi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					houseNumFocused = true ;
				} else {
					checkAddress();
				}
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	
	@Override
	protected void HY_init() {
		// The list starts empty, so rl_xiaoqu has nothing to show until a search succeeds.
		list = new ArrayList<HashMap<String,String>>();
		adapter = new XiaoQuAdapter(getApplicationContext(), list);
		lv_xiaoqu.setAdapter(adapter);
		
		et_address.addTextChangedListener(new TextWatcher() {
			// searchOnAddressChange is a one-shot skip: setText from a list pick fires this watcher,
			// so a false value swallows that one change and re-arms, avoiding a new search and
			// reopened list for the chosen name.
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				// 从列表选中小区时跳过一次搜索
				if(!searchOnAddressChange){
					searchOnAddressChange =true ;
				}else{
					// Stored in the field because GetRegionNameDictionary reads keyword from
					// there. Every non-empty edit sends one search request.
					keyword = s.toString().trim();
					if(keyword.length()!=0){
						GetRegionNameDictionary();
					}else{
						// Clearing the text hides the suggestion list without a request.
						rl_xiaoqu.setVisibility(View.GONE);
					}
				}
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
		lv_xiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Must be set before setText below, because setText triggers onTextChanged
				// synchronously and that call is the one searchOnAddressChange suppresses.
				searchOnAddressChange=false ;
				// Map keys come straight from the search response JSON; "regionname" is the text
				// written back into et_address.
				HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
				et_address.setText(map.get("regionname"));
				// Moves the cursor to the end of the inserted name.
				et_address.setSelection(et_address.getText().toString().length());
				rl_xiaoqu.setVisibility(View.GONE);
			}
		});
		
		// When the community field loses focus, the suggestion list is closed and the address
		// check is run.
		et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(rl_xiaoqu.getVisibility()==View.VISIBLE){
						rl_xiaoqu.setVisibility(View.GONE);
					}
					checkAddress();
				}
			}
		});
	}

	// 发布房源
	private void AddHouse(){
		// Every text field has all spaces removed before sending, for example "12 3" becomes
		// "123". housenum and the three room ids are sent as they are.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddHouse");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("publishtype", "2");
		params.add("cityid", cityid);
		params.add("regionid", regionid);	
		params.add("district", et_address.getText().toString().replace(" ", ""));	
		params.add("address", et_address_01.getText().toString().replace(" ", ""));	
		params.add("fee", et_price.getText().toString().replace(" ", ""));	
		params.add("area", et_area.getText().toString().replace(" ", ""));
		params.add("housenum", housenum) ;		
		params.add("linkman", et_name.getText().toString().replace(" ", ""));		
		params.add("linkmanphone", et_phone.getText().toString().replace(" ", ""));		
		params.add("memo", et_fankui.getText().toString().replace(" ", ""));
		params.add("roomid", roomid) ;
		params.add("kitchenid", kitchenid) ;
		params.add("restroomid", restroomid) ;
		System.out.println("发布房源传入参数:"+Constants.URL1+"?"+params.toString());
		// The progress dialog is dismissed on both success and failure; a JSON error after success
		// only prints a stack trace.
		final MyDialog_02 dialog_02 = new MyDialog_02(this) ;
		dialog_02.show() ;
		client.get(Constants.URL1, params, new  AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform default charset.
				String response = new String(responseBody) ;
				System.out.println("发布房源返回参数:"+response);
				dialog_02.dismiss() ;
				try{
					JSONObject jsonObject  = new JSONObject(response) ;
					int status = jsonObject.getInt("status") ;
					// Status 0 means "result" holds a value that is passed to
					// FaBuHintDialog.setCheckTime; the dialog's click handler closes this screen.
					// Any other status shows "result" as a message.
					if(status==0){
						String time = jsonObject.getString("result") ;
						FaBuHintDialog dialog = new FaBuHintDialog(ChuZuActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish() ;
							}
						});
						dialog.setCheckTime(time);
						dialog.show() ;
					}else{
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog_02.dismiss() ;
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	// 小区名称搜索
	private void GetRegionNameDictionary(){
		// A new client and request are made on every keystroke that leaves non-empty text.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRegionNameDictionary");
		params.add("keyword", keyword);
		System.out.println("小区名称搜索传入参数:"+Constants.URL1+"?"+params.toString());
		client.get(Constants.URL1, params, new  AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody) ;
				System.out.println("小区名称搜索返回参数:"+response);
				try {
					JSONObject jsonObject = new JSONObject(response) ;
					int status = jsonObject.getInt("status") ;
					if(status==0){
						// The old results are cleared before the new ones are added. An empty
						// result array clears the entries but leaves rl_xiaoqu's visibility
						// unchanged.
						list.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("result") ;
						if(jsonArray.length()!=0){
							rl_xiaoqu.setVisibility(View.VISIBLE) ;
						}
						for(int i=0;i<jsonArray.length();i++){
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							// Every key of each result object is copied as a string into one map
							// per list row.
							Iterator<String> it = json.keys() ;
							while (it.hasNext()) {
								String key = it.next() ;
								String value = json.getString(key) ;
								map.put(key, value) ;
							}
							list.add(map);
						}
						adapter.notifyDataSetChanged();
					}else{
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city is applied only for request code 2, result code 0 and non-null data.
		if(requestCode==2&&resultCode==0&&data!=null){
			tv_city.setText(""+data.getStringExtra("city")) ;
			cityid = data.getStringExtra("cityid") ;
		}
	}
	
	// 检查地址
	private void CheckAddress(String keyword,String district){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "CheckAddress");
		params.add("keyword", keyword);
		params.add("district", district);
		System.out.println("检查地址传入参数:"+Constants.URL1+"?"+params.toString());
		client.get(Constants.URL1, params, new  AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody) ;
				System.out.println("检查地址返回参数:"+response);
				try {
					JSONObject jsonObject = new JSONObject(response) ;
					int status = jsonObject.getInt("status") ;
					if(status!=0){
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * Requires all four fields to be non-empty without trimming and houseNumFocused to be true.
	 * Unlike housenum, no "0" defaults apply here. Example: "3", "2", "301" sends keyword
	 * "3幢2单元301室" with district set to et_address's text. Each qualifying focus loss sends one
	 * request.
	 */
	private void checkAddress() {
		if (et_address.getText().toString().length() != 0 && et_danyuan.getText().toString().length() != 0
				&& et_zhuang.getText().toString().length() != 0
				&& et_shi.getText().toString().length() != 0&& houseNumFocused) {
			String keyword = et_zhuang.getText().toString() + "幢"
					+ et_danyuan.getText().toString() + "单元"
					+ et_shi.getText().toString() + "室";
			String district = et_address.getText().toString();
			CheckAddress(keyword, district);
		}
	}
}
