/*
 * Shows the current user's invite list as a list that grows one page at a time. HY_init builds an
 * empty list and adapter, then asks for page 1. Pull-down resets to page 1, and pull-up asks for
 * the next page only while the last reply set hasNext to "1". The list, page and hasNext are
 * shared by the refresh listeners and the request callback. Each successful reply appends its rows
 * to the same list the adapter holds.
 */
package com.alvatix.houseparty.my;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.InviteListAdapter;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.utils.PullToRefreshView;
import com.alvatix.utils.PullToRefreshView.OnFooterRefreshListener;
import com.alvatix.utils.PullToRefreshView.OnHeaderRefreshListener;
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
 * 邀请列表
 */
public class InviteListActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.lv_invitelist)
	private ListView lv_invitelist;
	private InviteListAdapter adapter;
	/**
	 * Rows backing the adapter, one map per invite, holding every key of the reply object as a
	 * string; it is cleared in place and never replaced, so the adapter keeps seeing it.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Page number sent with the next request; it starts at 1, rises on pull-up and drops back by
	 * one when a later page fails.
	 */
	private int page=1;
	/**
	 * Copied from the last successful reply; only "1" lets a pull-up load more, so until page 1
	 * arrives paging stays blocked.
	 */
	private String hasNext="";
	private PullToRefreshView mPullToRefreshView;
	public InviteListActivity() {
		activity=this;
		HY_R_layout_id = R.layout.activity_invitelist;
	}

	@OnClick(R.id.btn_back)
	public void backOnClick(View view) {
		finish();
	}

	@Override
	public void HY_initWidgetAction() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Runs one second later: it closes the header, then empties and redraws the list
				// before asking for page 1, so old rows don't stay above the new ones.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						page=1;
						list.clear();
						adapter.notifyDataSetChanged();
						GetInviterList();
					}
				}, 1000);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
						// If no reply has arrived yet, or the last one did not say "1", the footer
						// just closes and nothing is requested.
						if (hasNext.equals("1")) {
							page++;
							GetInviterList();
						}
					}
				}, 1000);
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// list and adapter must exist before the first request, since the reply callback appends
		// to list and notifies adapter.
		list=new ArrayList<HashMap<String,String>>();
		adapter=new InviteListAdapter(InviteListActivity.this, list);
		lv_invitelist.setAdapter(adapter);
		GetInviterList();
	}
	/**
	 * 获取邀请列表
	 */
	private void GetInviterList() {
		// A fresh client per call; page is read now, so changing it later does not alter a request
		// already sent.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetInviterList");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("page", page+"");
		System.out.println("获取邀请列表传入参数:"+Constants.URL+"?"+params.toString());
		final MyDialog_02 dialog_02=new MyDialog_02(InviteListActivity.this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonstr = new String(responseBody);
				System.out.println("获取邀请列表返回参数:" + jsonstr);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						hasNext=jsonObject.getString("hasNext");
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						// Every key of each result object is copied as it stands, so the adapter
						// gets whatever fields the server sends; e.g. two objects of three keys
						// each add two maps of three entries.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json=jsonArray.getJSONObject(i);
							Iterator<String> it=json.keys();
							HashMap<String, String> map=new HashMap<String, String>();
							while (it.hasNext()) {
								String key=it.next();
								map.put(key, json.getString(key));
							}
							list.add(map);
						}
						adapter.notifyDataSetChanged();
					}else {
						// On a nonzero status the result field holds the message shown, and list
						// and hasNext stay as they were.
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Invalid JSON or a missing status, hasNext or result key is only logged; rows
					// added before the error stay in the list, but the adapter is not notified.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				// E.g. a failed page 3 sets page back to 2, so the next pull-up asks for 3 again;
				// page 1 is never lowered.
				if (page > 1) {
					page--;// 下一页未拿到，再上拉时重新请求这一页
				}
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
