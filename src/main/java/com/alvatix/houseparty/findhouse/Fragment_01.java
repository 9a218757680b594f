/*
 * Lists house listings fetched from a server and lets the user filter them, page through them and
 * pay to see a listing's contact details. onCreateView wires the views, starts the price, room and
 * area option requests and attaches the listeners. Tapping one of four filter bars calls limited
 * to open an option list; picking an option stores its id in values at the same index, closes the
 * list and reloads page one through GetHouse. GetHouse sends findtype, page and the four ids in
 * values, appends each returned listing to houselist and records hasNext, which decides whether
 * pulling up loads another page. Tapping an unpaid listing opens a HintDialog whose button calls
 * UserPayGold for payhouseid; paid listings, and payments answered with status 0 or -5, put the
 * row's map into MyTempData and open LianXiActivity. Every server call is an asynchronous GET to
 * Constants.URL1 with an op parameter.
 */
package com.alvatix.houseparty.findhouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.my.ChongZhiActivity;
import com.alvatix.util.adapter.FindHouseAdapter;
import com.alvatix.util.adapter.LimitedAdapter;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.HintDialog;
import com.alvatix.util.dialog.LimitedDialog;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.utils.PullToRefreshView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class Fragment_01 extends Fragment {
	
	
	private LinearLayout ll_choice;
	private TextView tv_chushou;
	private TextView tv_chuzu;
	private ListView lv_findhouse;
	private ListView lv_limited;
	private LinearLayout ll_limited;
	private LinearLayout ll_01;
	private LinearLayout ll_02;
	private LinearLayout ll_03;
	private LinearLayout ll_04;
	
	private TextView tv_01;
	private TextView tv_02;
	private TextView tv_03;
	private TextView tv_04;
	
	private ImageView iv_search;
	
	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;
	private ImageView iv_04;
	
	
	private FindHouseAdapter adapter;
	private LimitedAdapter limitedadapter;
	
	
	private int findtype = 1;//1是出售，2是出租
	
	
	/**房源信息列表数组*/
	private ArrayList<HashMap<String, String>> houselist = new ArrayList<HashMap<String, String>>();
	/**地区信息列表*/
	private ArrayList<HashMap<String, String>> regionlist;
	/**价格信息列表*/
	private ArrayList<HashMap<String, String>> pricelist;
	/**房型信息列表*/
	private ArrayList<HashMap<String, String>> roomlist;
	/**面积信息列表*/
	private ArrayList<HashMap<String, String>> arealist;
	
	/**选中状态*/
	private int selected = 0;
	
	/**界面跳转*/
	private Intent intent;
	
	private MyDialog_02 dialog_02;
	private HintDialog dialog;
	private MyDialog_03 dialog_03;
	
	/**搜索框的关键字*/
	private String searchkey = "";
	
	/**跳转到联系人界面所传的数据*/
	private HashMap<String, String> map;
	private LimitedDialog limiteddialog;

	
	private String houseid = "";
	
	private String hasNext = "";
	private PullToRefreshView mPullToRefreshView;
	private int page = 1;
	private int publishtype = 1;
	
	private int priceTypeRequested = 0;
	
	// Empty constructor for when the framework recreates the fragment; activity is then filled in
	// by onCreateView.
	public Fragment_01() {
	}
	
	// Stores the host, but onCreateView overwrites activity with getActivity(), so both
	// constructors end up with the same field value once the view exists.
	@SuppressLint("ValidFragment")
	public Fragment_01(Activity activity) {
		this.activity = activity;
		
	}
	
	// Mirrors whether the option panel is open: limited sets it true for a non-zero index and
	// false for 0. It is public, so it can be read from outside this class.
	public boolean limitedshow = false; 
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every request, dialog and navigation below uses this field, so it is set before anything
		// else in the view is wired.
		activity = getActivity();
		View view = inflater.inflate(R.layout.frag_01, null);
		ll_choice = (LinearLayout) view.findViewById(R.id.ll_choice);
		tv_chushou = (TextView) view.findViewById(R.id.tv_chushou);
		tv_chuzu = (TextView) view.findViewById(R.id.tv_chuzu);
		lv_findhouse = (ListView) view.findViewById(R.id.lv_findhouse);
		lv_limited = (ListView) view.findViewById(R.id.lv_limited);
		ll_limited = (LinearLayout) view.findViewById(R.id.ll_limited);
		ll_01= (LinearLayout) view.findViewById(R.id.ll_01);
		ll_02= (LinearLayout) view.findViewById(R.id.ll_02);
		ll_03= (LinearLayout) view.findViewById(R.id.ll_03);
		ll_04= (LinearLayout) view.findViewById(R.id.ll_04);
		tv_01= (TextView) view.findViewById(R.id.tv_01);
		tv_02= (TextView) view.findViewById(R.id.tv_02);
		tv_03= (TextView) view.findViewById(R.id.tv_03);
		tv_04= (TextView) view.findViewById(R.id.tv_04);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_01 = (ImageView) view.findViewById(R.id.iv_01);
		iv_02 = (ImageView) view.findViewById(R.id.iv_02);
		iv_03 = (ImageView) view.findViewById(R.id.iv_03);
		iv_04 = (ImageView) view.findViewById(R.id.iv_04);
		lv_limited.setDividerHeight(0);
		
		// A fresh list for each created view; the adapter is given this same instance, and
		// GetHouse and the refresh handlers clear or append to houselist and then notify the
		// adapter.
		houselist = new ArrayList<HashMap<String, String>>();
		adapter = new FindHouseAdapter(activity, houselist);
		lv_findhouse.setAdapter(adapter);
		
		
		/**********拿到价格、房型、面积数据************/
		GetPriceType();
		// The three option requests run in parallel. pricelist, roomlist and arealist stay null
		// until their own request succeeds, while the region list is read from MyTempData only
		// when its bar is tapped.
		GetRoomType();
		GetAreaType();
		
		
		/************条件列表listview的点击事件*******************/
		lv_limited.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// Marks the tapped row in the option adapter before the panel is closed.
				limitedadapter.itemselected = position;
				limitedadapter.notifyDataSetChanged();
				
				
				HashMap<String, String> map = (HashMap<String, String>) limitedadapter.getItem(position);
				
				// keys and values share indexes 1 to 4 (region, price, room, area), so with
				// selected = 2 and a tapped row {priceid=5}, this stores "5" in values[2], which
				// GetHouse then sends as priceid.
				values[selected] = "" + map.get(keys[selected]);
				
				System.out.println("jjjjjjjjjjj===" + values[selected]);
				// selected must still hold the filter index when values is written above;
				// resetting it to 0 afterwards and calling limited(0) hides the panel, re-enables
				// the house list and greys all four bars.
				selected = 0;
				limited(selected);
				// Any filter change restarts paging with page 1 and an emptied list, so the new
				// query's rows are not appended to the old ones.
				page = 1;
				houselist.clear();
				GetHouse();
			}
		});
		
		tv_chushou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// findtype must be set before GetHouse and GetPriceType run, since both send it as
				// publishtype.
				findtype = 1;
				selected = 0;
				limited(selected);
				page = 1;
				values[2] = "";// 出售与出租的价格区间不同，换模式时清掉所选价格
				houselist.clear();
				GetHouse();
				// The background and text colours show which of the two modes is active.
				ll_choice.setBackgroundResource(R.drawable.nav_xhuan_zuo);
				tv_chushou.setTextColor(getResources().getColor(R.color.ziti_green));
				tv_chuzu.setTextColor(getResources().getColor(R.color.ziti_white));
				
				findtype = 1;
				// Reloads pricelist for the new mode; from the second call on, GetPriceType shows
				// a loading dialog.
				GetPriceType();
			}
		});
		
		tv_chuzu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same steps as the other mode with findtype 2, including clearing the chosen
				// price in values[2].
				findtype = 2;
				selected = 0;
				limited(selected);
				page = 1;
				values[2] = "";
				houselist.clear();
				GetHouse();
				
				ll_choice.setBackgroundResource(R.drawable.nav_xhuan_you);
				tv_chushou.setTextColor(getResources().getColor(R.color.ziti_white));
				tv_chuzu.setTextColor(getResources().getColor(R.color.ziti_green));
				findtype = 2;
				GetPriceType();
				
			}
		});
		
		ll_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other three option lists, the region list comes from the shared
				// MyTempData store at each tap, just before limited(1) builds the adapter from it.
				regionlist = MyTempData.getInstance().getRegionList();
				
				selected = 1;
				limited(selected);
			}
		});
		
		ll_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the price options in pricelist, which is replaced each time GetPriceType
				// succeeds.
				selected = 2;
				limited(selected);
				
			}
		});
		
		ll_03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the room options loaded by GetRoomType.
				selected = 3;
				limited(selected);
			}
		});
		
		ll_04.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the area options loaded by GetAreaType.
				selected = 4;
				limited(selected);
				
			}
		});
		
		
		/**下拉刷新上拉加载*/
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新监听器
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a one-second delay the header indicator is closed and page 1 is requested
				// afresh.
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 刷新完毕
						mPullToRefreshView.onHeaderRefreshComplete();
						
						/**拿第一页数据*/
						page = 1;
						houselist.clear();
						GetHouse();
						
						// This runs right after the asynchronous request starts, so it shows the
						// emptied list; new rows appear when GetHouse's onSuccess notifies again.
						adapter.notifyDataSetChanged();
					}
				}, 1000);
			}
		});

		// 设置上拉加载监听器
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// After one second the footer indicator is closed; another page is requested only
				// when the last GetHouse response set hasNext to "1".
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 刷新完毕
						mPullToRefreshView.onFooterRefreshComplete();
						
						/**拿下一页的数据*/
						if (hasNext.equals("1")) {
							
							// Example: after page 1 arrives with hasNext "1", page becomes 2 and
							// GetHouse appends page 2's rows after the existing ones; with any
							// other hasNext nothing is loaded and page stays put.
							page = page + 1;
							GetHouse();
							
							adapter.notifyDataSetChanged();
						}
						
					}
				}, 1000);
			}
		});
		
		lv_findhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The tapped row is kept in the map field and its houseid in payhouseid, because
				// UserPayGold reads both after its own request returns.
				map = (HashMap<String, String>) adapter.getItem(position);
				
				payhouseid = map.get("houseid");
				
				String ispay = map.get("ispay");
				
				//联系人判断
				if ("0".equals(ispay)) {//0是未支付
					
					
					// An ispay of "0" leads to the payment dialog; any other value, including a
					// missing one, goes to the contact screen directly. shengyu comes from the
					// latest GetHouse response: any value but "0", including "" before the first
					// response, builds the dialog from shengyu, while "0" builds it without and
					// shows the row's lookgold instead.
					if (!"0".equals(shengyu)) {
						dialog = new HintDialog(activity, shengyu, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
					
								// The payment request runs asynchronously; the dialog is dismissed
								// at once and UserPayGold decides from the server status what to
								// show next.
								UserPayGold();
								
								
								dialog.dismiss();
								
								
							}
						});
						dialog.show();
					} else {
						dialog = new HintDialog(activity, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
					
								UserPayGold();
								
								
								dialog.dismiss();
								
								
							}
						});
						dialog.setJinBi(map.get("lookgold"));
						dialog.show();
					}
				} else {
					/************跳转到联系人界面*********************/
					MyTempData.getInstance().setLianxiMap(map);
					
					Intent intent = new Intent(activity, LianXiActivity.class);
					activity.startActivity(intent);
				}
				
				
				
			}
		});
		
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current mode is stored in MyTempData before SearchActivity starts, since the
				// Intent has no extras.
				MyTempData.getInstance().setPublishType("" + findtype);
				intent = new Intent(activity, SearchActivity.class);
				
				activity.startActivity(intent);
				
				
			}
		});
		
		
		
		return view;
	}
	
	// Opens or closes the filter option panel and highlights the matching bar. An index of 1 to 4
	// disables the house list, shows the panel and builds a new LimitedAdapter from the region,
	// price, room or area list; 0 re-enables the list and hides the panel. Any other value shows
	// the panel with the previous adapter and leaves the bar colours unchanged.
	public void limited(int selected) {
		if (selected != 0) {
			// The house list is disabled while the panel covers it, so its taps do not reach
			// listings.
			lv_findhouse.setEnabled(false);
			ll_limited.setVisibility(View.VISIBLE);
			limitedshow = true;
			
			switch (selected) {
			case 1:
				limitedadapter = new LimitedAdapter(activity, regionlist, selected);
				break;
				
			case 2:
				limitedadapter = new LimitedAdapter(activity, pricelist, selected);
				break;
				
			case 3:
				limitedadapter = new LimitedAdapter(activity, roomlist, selected);
				break;
				
			case 4:
				limitedadapter = new LimitedAdapter(activity, arealist, selected);
				break;

			default:
				break;
			}
			
			lv_limited.setAdapter(limitedadapter);
			
		} else {
			lv_findhouse.setEnabled(true);
			ll_limited.setVisibility(View.GONE);
			limitedshow = false;
		}
		
		// Only the bar matching selected is drawn green with an up arrow, the rest grey with down
		// arrows; 0 draws all four grey.
		switch (selected) {
		case 0:
			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_01.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_02.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_03.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_04.setImageResource(R.drawable.icon_selected_jiantou_xia);
			break;
			
		case 1:
			tv_01.setTextColor(getResources().getColor(R.color.ziti_green));
			iv_01.setImageResource(R.drawable.icon_selected_jiantou_shang);
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_02.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_03.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_04.setImageResource(R.drawable.icon_selected_jiantou_xia);
			break;
			
		case 2:
			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_01.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_02.setTextColor(getResources().getColor(R.color.ziti_green));
			iv_02.setImageResource(R.drawable.icon_selected_jiantou_shang);
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_03.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_04.setImageResource(R.drawable.icon_selected_jiantou_xia);
			break;
			
		case 3:
			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_01.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_02.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_03.setTextColor(getResources().getColor(R.color.ziti_green));
			iv_03.setImageResource(R.drawable.icon_selected_jiantou_shang);
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_04.setImageResource(R.drawable.icon_selected_jiantou_xia);
			break;
			
		case 4:
			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_01.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_02.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_03.setImageResource(R.drawable.icon_selected_jiantou_xia);
			tv_04.setTextColor(getResources().getColor(R.color.ziti_green));
			iv_04.setImageResource(R.drawable.icon_selected_jiantou_shang);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// houselist is created in the field initializer, so this branch always runs. Returning to
		// the fragment reloads the list with the current filters from page one.
		if (houselist != null) {
			page = 1;
			houselist.clear();
			GetHouse();
		}
		
	}

	// Host activity for every request, dialog and navigation. The keys and values arrays that
	// follow share indexes: 0 is unused, and 1 to 4 hold the region, price, room and area
	// parameter name and the chosen id, with "" sent while none is chosen.
	private Activity activity;
	/** 参数key */
	private String[] keys = { "", "regionid", "priceid", "roomid", "areaid"};
	/** 参数value */
	private String[] values = { "", "", "", "",""};
	
	// houseid of the most recently tapped listing; set by the list's item click and sent by
	// UserPayGold.
	private String payhouseid = "";
	
	// Taken from each status-0 GetHouse response and used only when building the payment dialog.
	private String shengyu = "";
	
	/**
	 * 获取房子
	 */
	private void GetHouse() {
		// Every house query hides the option panel first.
		ll_limited.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.add("op", "GetHouse");
		// Parameters: the user id from Preferences, the four filter ids from values (index 3 is
		// roomid, 4 is areaid), searchkey, the mode as publishtype, houseid and the page number.
		params.add("userid", Preferences.getInstance(activity).getUserid());
		params.add("regionid", values[1]);
		params.add("priceid", values[2]);
		params.add("areaid", values[4]);
		params.add("roomid", values[3]);
		params.add("searchkey", searchkey);
		params.add("publishtype", "" + findtype);
		params.add("houseid", houseid);
		params.add("page", "" + page);
		
		System.out.println("获取房子传入参数:" + Constants.URL1 + "?" + params.toString());
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform default charset.
				String response = new String(responseBody);
				System.out.println("获取房子返回参数:" + response);
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					// Read before the status switch with optString, so every parsed response,
					// whatever its status, overwrites hasNext, and a missing field gives "", which
					// stops further paging.
					hasNext = jsonObject.optString("hasNext");
					switch (status) {
					case 0:
						// getString throws when shengyu is missing, and the catch below then ends
						// parsing before any row is added.
						shengyu = jsonObject.getString("shengyu");
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// Rows are appended, so a page-2 response extends the list. A missing
						// field throws, which leaves the rows added so far in houselist without
						// the notify below.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							map.put("houseid", json.getString("houseid"));
							map.put("district", json.getString("district"));
							map.put("fee", json.getString("fee"));
							map.put("housenum", json.getString("housenum"));
							map.put("housenum2", json.getString("housenum2"));
							map.put("area", json.getString("area"));
							map.put("roomid", json.getString("roomid"));
							map.put("roomname", json.getString("roomname"));
							map.put("kitchenid", json.getString("kitchenid"));
							map.put("kitchenname", json.getString("kitchenname"));
							map.put("restroomid", json.getString("restroomid"));
							map.put("restroomname", json.getString("restroomname"));
							map.put("linkman", json.getString("linkman"));
							map.put("linkmanphone", json.getString("linkmanphone"));
							map.put("ispay", json.getString("ispay"));
							map.put("cityid", json.getString("cityid"));
							map.put("cityname", json.getString("cityname"));
							map.put("regionid", json.getString("regionid"));
							// publishtype is not read from the response; it is taken from findtype
							// as it stands when the response is handled.
							map.put("publishtype", "" + findtype);
							map.put("regionname", json.getString("regionname"));
							map.put("updatedata", json.getString("updatedata"));
							
							map.put("lookgold", json.getString("lookgold"));
							
							
							
							houselist.add(map);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						break;
						
					// -10 and -1 show fixed messages; other non-zero statuses change nothing but
					// hasNext.
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
						
					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("获取房子解析异常：" + e.getMessage());
				}
				
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure only shows a message; page and the list stay as they are, so a failed
				// page-2 request leaves page at 2.
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}
	
	/**
	 * 获取面积
	 */
	private void GetAreaType() {
		// Loads the area options; on status 0 a new arealist replaces the old one and is also put
		// into MyTempData.
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.add("op", "GetAreaType");
		
		System.out.println("获取房子面积传入参数:" + Constants.URL1 + "?" + params.toString());
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				System.out.println("获取房子面积返回参数:" + response);
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// A new list object is assigned, so limited(4) picks it up the next time
						// it builds an adapter.
						arealist = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							map.put("areaid", json.getString("areaid"));
							map.put("areaname", json.getString("areaname"));
							
							arealist.add(map);
						}
						MyTempData.getInstance().setAreaList(arealist);
						break;
						
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
						
					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}
	
	/**
	 * 获取价格
	 */
	private void GetPriceType() {
		// Fetches the price options for the current findtype; a status-0 response rebuilds
		// pricelist and stores it in MyTempData.
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.add("op", "GetPriceType");
		params.add("publishtype", "" + findtype);
		
		System.out.println("获取房子售价传入参数:" + Constants.URL1 + "?" + params.toString());
		
		
		// The first call, made from onCreateView, shows no loading dialog. Later calls, made from
		// the sale/rent tabs, do show one. priceTypeRequested records that the first call has
		// happened.
		if (priceTypeRequested == 1) {
			dialog_02 = new MyDialog_02(activity);
			dialog_02.show();
		}
		priceTypeRequested = 1;
		
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				System.out.println("获取房子售价返回参数:" + response);
				
				
				// dialog_02 is still null after the first call, which showed none; later it refers
				// to the dialog created by the latest call.
				if (dialog_02 != null) {
					dialog_02.dismiss();
				}
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						pricelist = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							map.put("priceid", json.getString("priceid"));
							map.put("pricename", json.getString("pricename"));
							
							pricelist.add(map);
						}
						MyTempData.getInstance().setPriceList(pricelist);
						break;
						
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
						
					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (dialog_02 != null) {
					dialog_02.dismiss();
				}
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}
	
	/**
	 * 获取房型
	 */
	private void GetRoomType() {
		// Same pattern as GetAreaType for room options, stored in roomlist and through
		// setRoomList1.
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.add("op", "GetRoomType");
		
		System.out.println("获取房型传入参数:" + Constants.URL1 + "?" + params.toString());
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				System.out.println("获取房型返回参数:" + response);
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						roomlist = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							map.put("roomid", json.getString("roomid"));
							map.put("roomname", json.getString("roomname"));
							
							roomlist.add(map);
						}
						MyTempData.getInstance().setRoomList1(roomlist);
						break;
						
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
						
					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}
	
	// Asks the server to charge the user for payhouseid's contact details, with a loading dialog
	// for this request. Status 0 and -5 both open LianXiActivity with the row in map, -5 first
	// showing the server's result text; -2 offers a dialog that opens ChongZhiActivity; any other
	// status shows the result text.
	private void UserPayGold() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.add("op", "UserPayGold");
		params.add("userid", Preferences.getInstance(activity).getUserid());
		params.add("houseid", payhouseid);

		System.out.println("支付金币，查看联系电话传入参数:" + Constants.URL1 + "?" + params.toString());

		// Kept in a local variable, so GetPriceType's dialog_02 field is not touched.
		MyDialog_02 payDialog = new MyDialog_02(activity);
		payDialog.show();
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				System.out.println("支付金币，查看联系电话返回参数:" + response);
				
				// Dismissed before parsing, so the loading dialog closes even when the body is not
				// valid JSON.
				payDialog.dismiss();
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						// dialog is the HintDialog from the item click, already dismissed there;
						// map is the row tapped most recently.
						dialog.dismiss();
						MyTempData.getInstance().setLianxiMap(map);
						
						Intent intent = new Intent(activity, LianXiActivity.class);
						activity.startActivity(intent);
					} else if (status == -5) {
						MyToast.makeText_2(activity, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						MyTempData.getInstance().setLianxiMap(map);
						
						Intent intent = new Intent(activity, LianXiActivity.class);
						activity.startActivity(intent);
					} else if (status == -2) {
						// The button opens ChongZhiActivity through getActivity() and then closes
						// this dialog.
						dialog_03 = new MyDialog_03(getActivity(), "金币不足，请充值", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								intent = new Intent(getActivity(), ChongZhiActivity.class);
								getActivity().startActivity(intent);
								dialog_03.dismiss();
							}
						});
						dialog_03.setBtnOk("去充值");
						dialog_03.show();
					} else{
						MyToast.makeText_2(activity, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure closes the loading dialog and only shows a message; the contact screen
				// is not opened.
				payDialog.dismiss();
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();

			}
		});

	}

}
