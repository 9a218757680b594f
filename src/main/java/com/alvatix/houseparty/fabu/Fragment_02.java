/*
 * Runs the publish screen: two panels open the sale and rental publishing screens, two buttons
 * open the matching record lists, and a banner shows ads loaded from the server. onCreateView
 * binds the views, sizes the banner frame from the screen width and starts the ad request once per
 * view. onResume fetches user info each time the fragment comes back into view, caches it in the
 * MyTempData singleton and writes the sale and rental reward amounts into the two hint texts. Both
 * requests go to Constants.URL1, chosen by the "op" parameter, and read a JSON reply whose
 * "status" 0 means success, while any other value has its "result" shown as a toast.
 */
package com.alvatix.houseparty.fabu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.util.tools.DayTools;
import com.alvatix.utils.view.MyBanner;
import com.alvatix.utils.view.MyGallery;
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
 *发布出售、出租信息Fragment
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class Fragment_02 extends Fragment{
	
	// Host activity, taken from getActivity() in onCreateView (the system recreates this fragment
	// through the empty constructor); the button Intents and the reply toasts are built from it,
	// as getActivity() is null once the fragment is detached.
	private Activity activity;//所属Activity
	// Shared by every click handler, including the banner click. Each click overwrites it, so it
	// only ever holds the last Intent launched.
	private Intent intent;//意图对象
	
	private FrameLayout fl_banner;//广告条布局
	private RelativeLayout rl_chushou,rl_chuzu;//出售布局,出租布局
	private TextView tv_chushou,tv_chuzu;//出售提示,出租提示
	private Button b_chushou,b_chuzu;//出售记录,出租记录
	
	private MyGallery mg_banner;//广告条
	// Filled by the GetAD callback and read by the banner click handler to turn a gallery position
	// into an ad. It is recreated in onCreateView, so each new view starts with an empty list.
	private ArrayList<HashMap<String,String>>bannerList;//广告条数据
	
	// Reward amounts copied from the GetUserInfo reply. They stay empty strings until the first
	// successful reply.
	private String publishsale="";//发布出售奖励
	private String publishlend="";//发布出租奖励
	
	// The system recreates this fragment through the empty constructor.
	public Fragment_02(){
	}
	@SuppressLint("ValidFragment")
	public Fragment_02(Activity activity){
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With a null parent, the root's layout_* attributes from frag_02 are not applied against
		// the container.
		View view = inflater.inflate(R.layout.frag_02, null);
		activity = getActivity();
		
		//获取控件
		fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);
		rl_chushou = (RelativeLayout) view.findViewById(R.id.rl_chushou);
		rl_chuzu = (RelativeLayout) view.findViewById(R.id.rl_chuzu);
		tv_chushou = (TextView) view.findViewById(R.id.tv_chushou);
		tv_chuzu = (TextView) view.findViewById(R.id.tv_chuzu);
		b_chushou = (Button) view.findViewById(R.id.b_chushou);
		b_chuzu = (Button) view.findViewById(R.id.b_chuzu);
		
		//设置参数
		fl_banner.setLayoutParams(DayTools.getHeigthByScreenWidth(getActivity()));
		// The list must exist before GetAD is called, because its callback appends to it.
		bannerList = new ArrayList<HashMap<String, String>>();
		
		//获取数据
		GetAD();
		
		//点击事件:发布出售信息
		rl_chushou.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, ChuShouActivity.class);
				startActivity(intent);
			}
		});
		
		//点击事件:发布出租信息
		rl_chuzu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, ChuZuActivity.class);
				startActivity(intent);
			}
		});
		
		//点击事件:查看出售记录
		b_chushou.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, JiLuActivity.class);
				startActivity(intent);
			}
		});
		
		//点击事件:查看出租记录
		b_chuzu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, ChuZuJiLuActivity.class);
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	//onResume()生命周期
	@Override
	public void onResume(){
		super.onResume();
		// This runs on every resume, for example after returning from a publishing screen, so the
		// cached profile and the reward texts are refreshed each time.
		GetUserInfo();
	}
	
	/**
	 *获取用户信息数据
	 */
	private void GetUserInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserInfo");
		// The request is tied to the user id stored in Preferences.
		params.add("userid", Preferences.getInstance(getActivity()).getUserid());
		System.out.println("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u4f20\u5165\u53c2\u6570:"+Constants.URL+"?"+params.toString());
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				// The body is decoded with the platform default charset before it is parsed as
				// JSON.
				String result = new String(responseBody);
				System.out.println("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u8fd4\u56de\u53c2\u6570:"+result);
				JSONObject object;
				try {
					object = new JSONObject(result);
					// getInt throws if "status" is absent or not a number; the catch below then
					// only prints the stack trace and nothing on screen changes.
					int status = object.getInt("status");
					switch(status){
					case 0:
						// Each getString throws if its key is missing. A reply lacking any field
						// stops here: setters that already ran keep their new values, and the hint
						// texts are not updated.
						JSONObject json = object.getJSONObject("result");
						//存入数据
						HashMap<String,String> map = new HashMap<String, String>();
						map.put("getabouturl", json.getString("getabouturl"));
						map.put("kefumail", json.getString("kefumail"));
						map.put("sharecount", json.getString("sharecount"));
						map.put("publishsale", json.getString("publishsale"));
						map.put("publishlend", json.getString("publishlend"));
						//保存全局模式个人信息
						MyTempData.getInstance().setGold(json.getString("gold"));
						MyTempData.getInstance().setLogo(json.getString("logo"));
						MyTempData.getInstance().setUsername(json.getString("username"));
						MyTempData.getInstance().setPhone(json.getString("phone"));
						MyTempData.getInstance().setSalecount(json.getString("salecount"));
						MyTempData.getInstance().setLendcount(json.getString("lendcount"));
						MyTempData.getInstance().setPublishsale(json.getString("publishsale"));
						MyTempData.getInstance().setPublishlend(json.getString("publishlend"));
						MyTempData.getInstance().setUsercode(json.getString("usercode"));
						MyTempData.getInstance().setVip(json.getString("vip"));
						MyTempData.getInstance().setVipmemourl(json.getString("vipmemourl"));
						MyTempData.getInstance().setGoldRate(json.getString("goldrate"));
						MyTempData.getInstance().setGetfee(json.getString("getfee"));
						// The map is stored only after all the individual setters have succeeded.
						MyTempData.getInstance().setUserInfoMap(map);
						//获取个人信息数据
						publishsale = MyTempData.getInstance().getUserInfoMap().get("publishsale");
						publishlend = MyTempData.getInstance().getUserInfoMap().get("publishlend");
						//设置数值
						tv_chushou.setText(Html.fromHtml("\u53d1\u5e03\u4e00\u5957\u51fa\u552e\u623f\u5b50\u5ba1\u6838\u901a\u8fc7\u5956\u52b1<font color='#ff0000'>"+publishsale+"\u91d1\u5e01</font>"));
						tv_chuzu.setText(Html.fromHtml("\u53d1\u5e03\u4e00\u5957\u51fa\u79df\u623f\u5b50\u5ba1\u6838\u901a\u8fc7\u5956\u52b1<font color='#ff0000'>"+publishlend+"\u91d1\u5e01</font>"));
						break;
					default:
						// Any non-zero status shows the server's "result" text as a toast, and the
						// hint texts keep their previous content.
						MyToast.makeText_2(activity,object.getString("result"), Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
				// Transport errors and non-2xx responses both end here with the same fixed toast.
				MyToast.makeText_2(activity, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 *获取广告条数据
	 */
	private void GetAD(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Only the op is sent, with no user id, so the ad list does not depend on who is logged
		// in.
		params.add("op", "GetAD");
		System.out.println("\u83b7\u53d6\u5e7f\u544a\u4f20\u5165\u53c2\u6570:"+Constants.URL1+"?"+params.toString());
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println("\u83b7\u53d6\u5e7f\u544a\u8fd4\u56de\u53c2\u6570:"+result);
				JSONObject object;
				try {
					object = new JSONObject(result);
					int status = object.getInt("status");
					switch(status){
					case 0:
						JSONArray jsonarray = object.getJSONArray("result");
						// Every key of each ad object is copied as a string, so any field the
						// server adds ends up in the map; only "detailurl" is read later.
						for(int i=0 ;i<jsonarray.length();i++){
							JSONObject json = jsonarray.getJSONObject(i);
							Iterator<String> it = json.keys();
							HashMap<String,String> map = new HashMap<String, String>();
							while(it.hasNext()){
								String key = it.next();
								map.put(key, json.getString(key));
							}
							// Rows are appended rather than replacing earlier ones. Because GetAD
							// runs once per view, the list grows only within one view's lifetime.
							bannerList.add(map);
						}
						// getView() is used because this runs in a callback after onCreateView has
						// returned. It is null once the view is gone, and then there is no banner to build.
						if (getView() == null) break;
						// MyBanner builds the gallery inside this fragment's view from the filled
						// list.
						mg_banner = MyBanner.getInstance(getActivity(), getView(), bannerList);
						//点击广告
						mg_banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								// The modulo maps any gallery position back into the list. For
								// example, with 3 ads, position 7 gives 7 % 3 = 1, the second ad.
								int bannerPosition = position%bannerList.size();
								HashMap<String,String> map = bannerList.get(bannerPosition);
								intent= new Intent(getActivity(), AdvertisementActivity.class);
								// If the ad object had no "detailurl" key, the extra is null.
								intent.putExtra("detailurl", map.get("detailurl"));
								startActivity(intent);
							}
						});
						break;
					default:
						// A non-zero status leaves the banner unbuilt and shows the server's
						// "result" text.
						MyToast.makeText_2(activity,object.getString("result"), Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
				MyToast.makeText_2(activity, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}//end Fragment
