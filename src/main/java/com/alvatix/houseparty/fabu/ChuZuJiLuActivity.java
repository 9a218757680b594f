/*
 * Lists the user's rental listings page by page from the GetMyHouse endpoint, filtered by review
 * status and sorted by review or publish time. The three status tabs, the sort-dialog callback and
 * pull-down refresh all follow one pattern: set the filter fields, reset page to 1, clear jilulist
 * and call GetMyHouse again. GetMyHouse's success handler then appends rows and rebinds the
 * adapter. Pull-up loads the next page only while the server's hasNext is "1". Tapping a row parks
 * its map in MyTempData and opens LianXiActivity.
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
 * Implements CheckDialog.OnClickTimeCheck so the sort dialog can report the chosen order back
 * through checkOnClick(int).
 */
public class ChuZuJiLuActivity extends HY_BaseEasyActivity implements
		CheckDialog.OnClickTimeCheck
{

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_checkorder)
	TextView tv_checkorder;
	@ViewInject(R.id.ll_checkstatus)
	LinearLayout ll_checkstatus;
	@ViewInject(R.id.tv_checked)
	TextView tv_checked;
	@ViewInject(R.id.tv_checking)
	TextView tv_checking;
	@ViewInject(R.id.tv_unchecked)
	TextView tv_unchecked;
	
	@ViewInject(R.id.main_pull_refresh_view)

	PullToRefreshView mPullToRefreshView;

	
	@ViewInject(R.id.tv_recorde)
	TextView tv_recorde;
	
	@ViewInject(R.id.lv_selljilu)

	ListView lv_selljilu;

	/**
	 * Sort dialog, shown by checkOnClick(View) and looked up again by tag in HY_init, so
	 * checkOnClick(int) can dismiss whichever instance is showing.
	 */
	private CheckDialog dialog;
	/**
	 * Raw hasNext value from the last successful response; the pull-up handler advances page only
	 * when it equals "1", and it is null before the first reply.
	 */
	private String hasNext;
	/**
	 * Rows shown by the list, one map per listing; each page appends to it, every reset clears it,
	 * and the adapter is built over this same list.
	 */
	private ArrayList<HashMap<String, String>> jilulist;
	private JiLuAdapter adapter;
	private Intent intent;
	
	/**
	 * Selected tab, 1 to 3, used only to pick the highlight in selectCheck; tab 1 pairs with
	 * checkstatus 2, tab 2 with 1 and tab 3 with 3.
	 */
	private int select = 1;
	private int page = 1;// 列表查询页码
	private int order = 1;// 检索排序类型：
							// 1=审核时间(默认)
							// 2=发布时间
	private int checkstatus = 2;// 检索审核状态类型：
								// 1=审核中
								// 2=发布中(默认)
								// 3=未通过
	
	public ChuZuJiLuActivity()
	{
		// The base class is configured here, before any lifecycle call: the layout resource,
		// HY_request_login off, and activity as the context that requests and toasts use.
		HY_R_layout_id = R.layout.activity_jilu;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.ll_back)
	public void backOnClick(View v)
	{
		finish();
	}

	@OnClick(R.id.ll_check)
	@SuppressLint("NewApi")
	public void checkOnClick(View v)
	{
		dialog = new CheckDialog(getApplicationContext());

		// The tag must match the one HY_init looks up, or a dialog restored after recreation is
		// not reassigned to the field.
		dialog.show(getFragmentManager(), "ChuZuJiLuActivity.this");
	}

	@OnClick(R.id.ll_checked)
	public void checkedOnClick(View v)
	{
		select = 1;
		checkstatus = 2;
		selectCheck(select);
	}

	@OnClick(R.id.ll_checking)
	public void checkingOnClick(View v)
	{
		select = 2;
		checkstatus = 1;
		selectCheck(select);
	}

	@OnClick(R.id.ll_unchecked)
	public void uncheckedOnClick(View v)
	{
		select = 3;
		checkstatus = 3;
		selectCheck(select);

	}

	@Override

	public void HY_initWidgetAction()
	{
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{

			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				// The reset runs 1000 ms after the pull and first closes the header; page 1 and an
				// emptied list make GetMyHouse rebuild from scratch instead of appending.
				mPullToRefreshView.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mPullToRefreshView.onHeaderRefreshComplete();
						page = 1;
						jilulist.clear();
						GetMyHouse();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{

			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				mPullToRefreshView.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mPullToRefreshView.onFooterRefreshComplete();

						// When hasNext is not "1" the pull only closes the footer; page stays the
						// same and no request is sent.
						if ("1".equals(hasNext))
						{
							page++;
							GetMyHouse();
							adapter.notifyDataSetChanged();
						}

					}
				}, 1000);
			}
		});
		
		
		lv_selljilu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>)adapter.getItem(position);
				// The chosen row is handed over through the MyTempData singleton rather than the
				// intent; only the "from" flag "0" travels as an extra.
				MyTempData.getInstance().setJiLuMap(map);
				
				intent = new Intent(getApplicationContext(),LianXiActivity.class);
				intent.putExtra("from", "0");
				
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void HY_initLayoutParams()
	{
	}

	@Override
	protected void HY_init()
	{
		dialog = (CheckDialog) getFragmentManager().findFragmentByTag("ChuZuJiLuActivity.this");//系统重建界面时恢复的排序对话框
		tv_title.setText("发布出租记录");
		// The list must exist before the first GetMyHouse, since its success handler appends to it
		// and every reset clears it.
		jilulist = new ArrayList<HashMap<String, String>>();

		GetMyHouse();
	}

	/**
	 * Repaints the tab strip for the chosen tab (its background image, white text on the selected
	 * label, green on the others). It then reloads from page 1 with the checkstatus the caller has
	 * already set.
	 */
	private void selectCheck(int select)
	{
		switch (select)
		{
		case 1:
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_a);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_white));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_green));
			break;
		case 2:
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_b);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_white));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_green));
			break;
		case 3:
			ll_checkstatus.setBackgroundResource(R.drawable.icon_fabu_jilu_c);
			tv_checked.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_checking.setTextColor(getResources().getColor(R.color.ziti_green));
			tv_unchecked.setTextColor(getResources().getColor(R.color.ziti_white));
			break;
		}
		page = 1;
		jilulist.clear();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		GetMyHouse();

	}

	/**
	 * Fetches one page for the current checkstatus, order and page. On status 0 it appends one map
	 * per result item to jilulist and binds a new JiLuAdapter over it. A loading dialog stays up
	 * until the request finishes either way. Statuses -10 and -1 only show a toast, and other
	 * statuses change nothing.
	 */
	private void GetMyHouse()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends the request to URL1.
		params.add("op", "GetMyHouse");
		params.add("userid", Preferences.getInstance(activity).getUserid());
		params.add("publishtype", "2");// 房源发布类型：1=售房；2=出租
		params.add("checkstatus", "" + checkstatus);// 检索审核状态类型：1=审核中；2=发布中(默认)；3=未通过
		params.add("ord", "" + order);// 检索排序类型：1=审核时间(默认)；2=发布时间
		params.add("houseid", "");
		params.add("page", "" + page);
		System.out.println("获取发布记录传入参数:" + Constants.URL1 + "?" + params.toString());
		final MyDialog_02 loadingDialog = new MyDialog_02(activity);
		loadingDialog.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String response = new String(responseBody);
				System.out.println("获取发布记录返回参数:" + response);
				loadingDialog.dismiss();
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					// hasNext is read before status is checked, so a reply without it throws
					// JSONException and the catch skips the whole reply, toasts included.
					hasNext = jsonObject.getString("hasNext");
					switch (status)
					{
					case -10:
						MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						// msgcontent is shown on every page, so the latest page's text replaces
						// the earlier one.
						tv_recorde.setText(jsonObject.getString("msgcontent"));
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						JSONObject json = null;
						HashMap<String, String> map;
						for (int i = 0; i < jsonArray.length(); i++)
						{
							json = jsonArray.getJSONObject(i);
							map = new HashMap<String, String>();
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
							map.put("reason", json.getString("reason"));
							map.put("checktime", json.getString("checktime"));
							map.put("publishtime", json.getString("publishtime"));
							map.put("fee", json.getString("fee"));
							// publishtype and checkstatus come from the request side, not the
							// response; checkstatus is read when the reply arrives, so it reflects
							// the filter in force at that moment.
							map.put("publishtype", "2");
							
							map.put("checkstatus", "" + checkstatus);
							
							
							
							jilulist.add(map);
						}

						// A fresh adapter over the same list is set on each page. adapter stays
						// null until the first successful load, so the pull-down refresh and the
						// list resets notify it only once it is set.
						adapter = new JiLuAdapter(getApplicationContext(), jilulist);
						lv_selljilu.setAdapter(adapter);
						break;
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				loadingDialog.dismiss();
				MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Called by CheckDialog with the chosen sort: 1 labels review time and 2 publish time. Any
	 * other value is still sent as ord but leaves the label unchanged. It then reloads from page 1
	 * like a tab change.
	 */
	@Override
	@SuppressLint("NewApi")
	public void checkOnClick(int order)
	{
		dialog.dismiss();
		this.order = order;
		if (order == 1)
		{
			tv_checkorder.setText("按审核时间");
		}

		if (order == 2)
		{
			tv_checkorder.setText("按发布时间");
		}
		page = 1;
		jilulist.clear();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		GetMyHouse();
	}
}
