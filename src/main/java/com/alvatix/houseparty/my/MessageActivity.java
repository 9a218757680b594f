/*
 * Lists the user's notices in pages, lets the user clear them all, and opens the related house
 * details when a notice names one. messagelist, page and hasNext are shared by the pull-to-refresh
 * listeners, the request callback and the clear handler. Pull-down resets to page 1, and pull-up
 * asks for the next page only when the last reply set hasNext to "1". Each handled reply appends
 * rows and then sets a new adapter over the same list. A clear empties the local list only after
 * the server returns status 0.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.MessageAdapter;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_03;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */
public class MessageActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.lv_message)
	ListView lv_message;
	@ViewInject(R.id.tv_hint)
	TextView tv_hint;
	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView mPullToRefreshView;
	/**
	 * Holds the adapter last attached to lv_message; reply handling replaces it with a new one
	 * over messagelist.
	 */
	private MessageAdapter adapter;
	private Intent intent;
	private ArrayList<HashMap<String, String>> messagelist;
	/**
	 * Page sent with the next GetUserNotice request; pull-down sets it to 1 and pull-up raises it
	 * by one.
	 */
	private int page = 1;
	/**
	 * Set from each successful reply; only "1" lets a pull-up fetch another page, so it blocks
	 * paging until page 1 arrives.
	 */
	private String hasNext = "";

	public MessageActivity() {
		HY_R_layout_id = R.layout.activity_message;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.btn_back)
	public void backOnClick(View view) {
		finish();
	}

	@OnClick(R.id.btn_clear)
	public void clearOnClick(View view) {
		// Checks only the local list, so when nothing has loaded the server is not called.
		if (messagelist.size() == 0) {
			MyToast.makeText_2(getApplicationContext(), "暂无消息，无需清空", Toast.LENGTH_SHORT).show();
		} else {
			// The clear request is sent only when the listener given to MyDialog_03 is called.
			MyDialog_03 dialog_03 = new MyDialog_03(MessageActivity.this, "是否清空", new OnClickListener() {
				@Override
				public void onClick(View v) {
					UserDelNotice();
				}
			});
			dialog_03.show();
		}
	}

	@Override
	public void HY_initWidgetAction() {
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						page = 1;
						// The list is emptied before the request goes out, and
						// notifyDataSetChanged runs at once, before any reply, so the view shows
						// empty until new rows arrive.
						messagelist.clear();
						GetUserNotice();
						adapter.notifyDataSetChanged();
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
						// Same gate as elsewhere: e.g. after a reply with hasNext "0", a pull-up
						// only closes the footer.
						if (hasNext.equals("1")) {
							page++;
							GetUserNotice();
							adapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
		lv_message.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is a map built in GetUserNotice, so houseid is always present; a value
				// of "0" opens nothing, and any other value is passed on as the houseid extra.
				HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
				if (!map.get("houseid").equals("0")) {
					intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
					intent.putExtra("houseid", map.get("houseid"));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		messagelist = new ArrayList<HashMap<String, String>>();
		// The list has its adapter before any reply, so a refresh or a clear after a failed first
		// request finds one.
		adapter = new MessageAdapter(getApplicationContext(), messagelist);
		lv_message.setAdapter(adapter);
		GetUserNotice();
	}

	/**
	 * 获取用户消息
	 */
	private void GetUserNotice() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserNotice");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("page", page + "");
		System.out.println("获取用户消息传入参数:" + Constants.URL1 + "?" + params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonstr = new String(responseBody);
				System.out.println("获取用户消息返回参数:" + jsonstr);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						hasNext = jsonObject.getString("hasNext");
						JSONArray jsonarray = jsonObject.getJSONArray("result");
						// The hint is hidden once a page returns rows; nothing in this class shows
						// it again.
						if (jsonarray.length() != 0) {
							tv_hint.setVisibility(View.GONE);
						}
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject json = jsonarray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							// Only these six fields are kept; if one is missing a JSONException is
							// thrown, and rows already added from this page stay in the list.
							map.put("noticeid", json.getString("noticeid"));// 消息ID
							map.put("userid", json.getString("userid"));// 用户id
							map.put("title", json.getString("title"));// 标题
							map.put("content", json.getString("content"));// 内容
							map.put("houseid", json.getString("houseid"));
							map.put("createtime", json.getString("createtime"));
							messagelist.add(map);
						}
					} else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
					// Reached on both status branches, so even an error reply attaches a fresh
					// adapter over the same list, which redraws it.
					adapter = new MessageAdapter(getApplicationContext(), messagelist);
					lv_message.setAdapter(adapter);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// No rows are added, the adapter is kept, and page keeps its value.
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * 清空消息
	 */
	private void UserDelNotice() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "UserDelNotice");
		params.add("userid", Preferences.getInstance(getApplicationContext()).getUserid());
		params.add("noticeid", "");
		System.out.println("删除用户消息传入参数:" + Constants.URL1 + "?" + params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(MessageActivity.this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonstr = new String(responseBody);
				System.out.println("删除用户消息返回参数:" + jsonstr);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int status = jsonObject.getInt("status");
					// Only on status 0 is the local list cleared; the adapter holds this same list
					// object, so notifying it empties the view.
					if (status == 0) {
						messagelist.clear();
						adapter.notifyDataSetChanged();
					} else {
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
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
