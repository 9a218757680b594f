/*
 * Lists the user's published sale records (publishtype "1") with paging, pull-to-refresh, three
 * review-status tabs and a sort order picked in a CheckDialog. Every tab, sort, refresh and
 * load-more path either resets page to 1 and clears jilulist, or advances page, and then calls
 * GetMyHouse. GetMyHouse requests one page, appends its rows to jilulist and binds a new
 * JiLuAdapter over the whole list. The fields page, order, checkstatus and hasNext carry state
 * between these calls, and checkOnClick(int) is the dialog's callback. Tapping a row puts its map
 * into MyTempData and opens LianXiActivity.
 */
package com.alvatix.houseparty.fabu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.houseparty.findhouse.LianXiActivity;
import com.alvatix.util.adapter.JiLuAdapter;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.CheckDialog;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.utils.PullToRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *出售纪录Activity
 */
public class JiLuActivity extends HY_BaseEasyActivity implements CheckDialog.OnClickTimeCheck{
	
	/**
	 * Reused by the row click, which overwrites it on each tap.
	 */
	private Intent intent;//意图
	/**
	 * Shows the server's "msgcontent" text from the latest successful page.
	 */
	@ViewInject(R.id.tv_recorde) TextView tv_recorde;//记录总条数
	@ViewInject(R.id.ll_checkstatus) LinearLayout ll_checkstatus;//审核状态选择背景
	@ViewInject(R.id.tv_checking) TextView tv_checking;//正在审核
	@ViewInject(R.id.tv_checked) TextView tv_checked;//已审核
	@ViewInject(R.id.tv_unchecked) TextView tv_unchecked;//未通过
	@ViewInject(R.id.lv_selljilu) ListView lv_selljilu;//发布出售记录
	@ViewInject(R.id.main_pull_refresh_view) PullToRefreshView mPullToRefreshView;//下拉刷新组件
	@ViewInject(R.id.tv_checkorder) TextView tv_checkorder;//排序
	
	private JiLuAdapter adapter;//列表适配器
	private ArrayList<HashMap<String,String>> jilulist;//记录数据
	private CheckDialog dialog;//排序对话框组件
	
	/**
	 * Index of the selected tab, 1 to 3. selectCheck maps it to the checkstatus value sent to the
	 * server.
	 */
	private int select=1;//标记选择
	/**
	 * One-based page number. Any tab change, sort change or pull-down resets it to 1; load-more
	 * adds 1 only while hasNext is "1".
	 */
	private int page = 1;//获取分页数,默认为1
	/**
	 * Sent as "ord". The dialog callback sets it, and values 1 and 2 each have their own label.
	 */
	private int order = 1;//排序
	/**
	 * Status code sent to the server. Its initial value 2 matches tab 1, the default selection;
	 * the mapping is tab 1 to 2, tab 2 to 1 and tab 3 to 3.
	 */
	private int checkstatus = 2;//标记状态
	/**
	 * Copied from every parsed reply. It is null before the first reply, so load-more does nothing
	 * until one has arrived.
	 */
	private String hasNext;//是否获取下一页
	
	/**
	 * The inherited layout id, login flag and activity reference are set at construction, so they
	 * are in place before any lifecycle method runs.
	 */
	public JiLuActivity(){
		HY_R_layout_id = R.layout.activity_jilu;
		HY_request_login = false;
		activity = this;
	}
	
	//实现按钮OnClick回调接口:排序
	@Override
	@SuppressLint("NewApi")
	public void checkOnClick(int order) {
		// dialog is either the instance created in checkOnClick(View) or the one HY_init recovered
		// by tag after the screen was rebuilt.
		dialog.dismiss();
		this.order = order;
		// Only values 1 and 2 change the label; any other value is still stored and sent as "ord".
		if(order==1){
			tv_checkorder.setText("\u6309\u5ba1\u6838\u65f6\u95f4");
		}
		if(order==2){
			tv_checkorder.setText("\u6309\u53d1\u5e03\u65f6\u95f4");
		}
		// A new order starts again from page 1 with an empty list. The adapter is notified so the
		// old rows disappear before the reply arrives.
		page = 1;
		jilulist.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		GetMyHouse();
	}
	
	@Override
	protected void HY_init() {
		// The list must exist before the first GetMyHouse, because its callback appends to it.
		jilulist = new ArrayList<HashMap<String,String>>();
		// The tag must match the one used in checkOnClick(View); otherwise a dialog restored by
		// the system could not be dismissed from the callback.
		dialog = (CheckDialog) getFragmentManager().findFragmentByTag("JiLuActivity.this");//系统重建界面时恢复的排序对话框
		// The first load uses the defaults: checkstatus 2, order 1 and page 1.
		GetMyHouse();
	}
	
	@Override
	public void HY_initLayoutParams() {

	}
	
	@Override
	public void HY_initWidgetAction() {
		//下拉刷新
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a 1000 ms delay, the header animation ends and the list reloads from page
				// 1.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						page = 1;
						jilulist.clear();
						GetMyHouse();
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
		
		//上拉加载
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener(){
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.postDelayed(new Runnable(){
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
						// Only the exact string "1" loads another page. Any other value, including
						// null, just ends the footer animation.
						if("1".equals(hasNext)){
							// The page number rises before the request, and the new rows are
							// appended after the ones already shown.
							page = page+1;
							GetMyHouse();
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, 1000);
				
			}
		});
		
		//点击事件:出售纪录
		lv_selljilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A row can only be tapped once a successful reply has created the adapter.
				HashMap<String,String> map = (HashMap<String, String>) adapter.getItem(position);
				//存储数据
				MyTempData.getInstance().setJiLuMap(map);
				//页面跳转
				intent =new Intent(getApplicationContext(), LianXiActivity.class);
				intent.putExtra("from", "0");
				startActivity(intent);
			}
		});
	}

	//点击事件:返回
	@OnClick(R.id.imgB_back)
	public void backOnClick(View v){
		finish();
	}
	
	//点击事件:排序
	@OnClick(R.id.tv_checkorder)
	@SuppressLint("NewApi")
	public void checkOnClick(View v){
		// A new dialog is created on each tap and shown under the same tag that HY_init searches
		// for.
		dialog = new CheckDialog(getApplicationContext());
		dialog.show(getFragmentManager(), "JiLuActivity.this");
	}
	
	//点击事件:已审核
	@OnClick(R.id.tv_checked)
	public void checkedOnClick(View v){
		select = 1;
		selectCheck(select);
	}
	
	//点击事件:正在审核
	@OnClick(R.id.tv_checking)
	public void checkingOnClick(View v){
		select = 2;
		selectCheck(select);
	}
	
	//点击事件:未通过
	@OnClick(R.id.tv_unchecked)
	public void uncheckedOnClick(View v){
		select = 3;
		selectCheck(select);
	}
	
	/**
	 *@param select 按照已审核、正在审核、未通过的方式获取数据
	 */
	private void selectCheck(int select){
		// Each case sets checkstatus, switches the background drawable that marks the selected
		// tab, and colours the selected label white and the other two green.
		switch (select) {
		case 1:
			checkstatus = 2;
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_a);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_white));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_green));
			break;
		case 2:
			checkstatus = 1;
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_b);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_white));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_green));
			break;
		case 3:
			checkstatus = 3;
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_c);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_white));
			break;
		default:
			break;
		}	
		// Changing the filter restarts paging from an empty list, just as a sort change does.
		page = 1;
		jilulist.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		GetMyHouse();
	}
	
	/**
	 *获取我的房子数据
	 */
	private void GetMyHouse(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetMyHouse");
		params.add("userid", Preferences.getInstance(activity).getUserid());
		// This list always asks for publishtype "1", and the same value is stamped on each row
		// below.
		params.add("publishtype", "1");
		params.add("checkstatus", ""+checkstatus);
		params.add("ord", ""+order);
		params.add("houseid", "");
		params.add("page", ""+page);
		System.out.println("\u83b7\u53d6\u53d1\u5e03\u8bb0\u5f55\u4f20\u5165\u53c2\u6570:"+Constants.URL1+"?"+params.toString());
		
		//进度条
		final MyDialog_02 dialog_02 = new MyDialog_02(activity);
		dialog_02.show();
		
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println("\u83b7\u53d6\u53d1\u5e03\u8bb0\u5f55\u8fd4\u56de\u53c2\u6570:"+result);
				// It is dismissed before parsing, so a malformed reply still closes it.
				dialog_02.dismiss();
				JSONObject object;
				try {
					object = new JSONObject(result);
					int status = object.getInt("status");
					// hasNext is read before the status switch. A reply without it throws here, so
					// even the error statuses show no toast.
					hasNext = object.getString("hasNext");
					switch(status){
					// Only -10 and -1 have their own toasts; any other non-zero status is silently
					// ignored.
					case -10:
						MyToast.makeText_2(activity,"\u5fc5\u586b\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						MyToast.makeText_2(activity,"\u7528\u6237\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						//获取记录数据
						tv_recorde.setText(object.getString("msgcontent"));
						JSONArray jsonArray = object.getJSONArray("result");
						// Each getString throws if its key is absent, which stops the loop for
						// that row and all the rows after it.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String,String> map = new HashMap<String, String>();
							map.put("houseid", json.getString("houseid"));
							map.put("cityid", json.getString("cityid"));
							map.put("cityname", json.getString("cityname"));
							map.put("regionid", json.getString("regionid"));
							map.put("regionname", json.getString("regionname"));
							map.put("district", json.getString("district"));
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
							map.put("ischeckname", json.getString("ischeckname"));
							map.put("reason",json.getString("reason"));
							map.put("checktime",json.getString("checktime"));
							map.put("publishtime", json.getString("publishtime"));
							map.put("fee",json.getString("fee"));
							map.put("publishtype", "1");
							// Each row records the checkstatus in effect when the reply is parsed,
							// not when the request was sent.
							map.put("checkstatus", ""+checkstatus);
							jilulist.add(map);
						}
						// A new adapter is built over the whole accumulated list on every
						// successful page, so after loading page 2 the list shows the rows of
						// pages 1 and 2.
						adapter = new JiLuAdapter(getApplicationContext(),jilulist);
						lv_selljilu.setAdapter(adapter);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
				// Network and non-2xx failures close the progress dialog and show a fixed toast,
				// and page and jilulist stay as they were.
				dialog_02.dismiss();
				MyToast.makeText_2(activity, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
