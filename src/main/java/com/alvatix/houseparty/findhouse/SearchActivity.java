/*
 * Drives a house search screen whose one list shows, at different times, saved search history from
 * a local SQLite table, region-name suggestions fetched as the user types, and pages of house
 * results fetched by search key. All three loaders write into the same list that SearchAdapter
 * renders, and each row map carries a type string. The click handler branches on the adapter's
 * view type: some rows rerun the house search, and others open ResultActivity. The keyword field
 * links the two network calls, because GetHouse blanks it so that suggestion responses still in
 * flight are dropped instead of replacing house rows. page and hasNext carry paging state between
 * GetHouse calls and the pull-to-refresh footer.
 */
package com.alvatix.houseparty.findhouse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.SearchAdapter;
import com.alvatix.util.data.MyDatabaseHelper;
import com.alvatix.util.data.MyDatabaseOperator;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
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
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类：找房搜索界面
 */
public class SearchActivity extends HY_BaseEasyActivity
{
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;
    @ViewInject(R.id.lv_search)
    ListView lv_search;
    // 历史记录
    private MyDatabaseHelper helper;
    /**
     * Only the row click that opens ResultActivity assigns and uses this.
     */
    private Intent intent;
    private SearchAdapter adapter;
    /**
     * This list is shared with adapter, so every loader clears or appends to it in place and then
     * calls notifyDataSetChanged. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<HashMap<String, String>> list;
    private MyDatabaseOperator operator;

    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView mPullToRefreshView;

    // searchkey传入参数
    private String searchkey = "";
    // 输入框
    private String keyword = "";
    // 当前页数
    private int page = 1;
    // 是否有下一页
    private String hasNext = "";

    /**
     * Sets the inherited layout id and login flag, and stores this as activity, which later serves
     * as the context for Preferences and MyToast.
     */
    public SearchActivity()
    {
        HY_R_layout_id = R.layout.activity_search;
        HY_request_login = false;
        activity = this;
    }


    @OnClick(R.id.ll_back)
    public void backOnClick(View v)
    {
        this.finish();
    }

    // 当搜索框里有文字时执行搜索
    @OnClick(R.id.tv_search)
    public void searchOnClick(View v)
    {
        // Removes every space, not only the ends, so "a b" becomes "ab"; input made only of spaces
        // ends up empty and the button does nothing.
        searchkey = et_search.getText().toString().replace(" ", "");
        if (searchkey.length() != 0)
        {
            // 执行搜索
            page = 1;
            // Clearing before the call makes page 1 results replace the current rows, since
            // GetHouse only appends.
            list.clear();
            GetHouse();
        }
    }


    @Override
    public void HY_initWidgetAction()
    {
        iv_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_search.setText("");
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The branch follows the adapter's view type for the row. The row map is read for
                // the search key, or handed on whole.
                int type = adapter.getItemViewType(position);
                HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
                switch (type)
                {
                    case 0:
                        searchkey = map.get("key");
                        // setText fires the TextWatcher synchronously, which starts a suggestion
                        // lookup for this key. GetHouse then blanks keyword, so that lookup's
                        // response fails the check in GetRegionNameDictionary and cannot overwrite
                        // the house rows. Keep setText before GetHouse.
                        et_search.setText(searchkey);
                        // Puts the cursor after the last character; for "abc" that is index 3.
                        et_search.setSelection(searchkey.length());
                        page = 1;
                        list.clear();
                        GetHouse();
                        break;
                    case 1:
                        searchkey = map.get("regionname");
                        et_search.setText(searchkey);
                        et_search.setSelection(searchkey.length());
                        page = 1;
                        list.clear();
                        GetHouse();
                        break;
                    case 2:
                        // The selected row map goes into the MyTempData singleton rather than the
                        // Intent, and the next screen only receives the search text as an extra.
                        MyTempData.getInstance().setSearchmap(map);
                        // 有值就保存到数据库，否则就不保存
                        if (searchkey.length() != 0)
                            operator.insert(searchkey);
                        intent = new Intent(getApplicationContext(), ResultActivity.class);
                        intent.putExtra("searchkey", et_search.getText().toString().replace(" ", ""));
                        startActivity(intent);
                        SearchActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        //刷新与加载更多
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {
            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                mPullToRefreshView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // After the 1000 ms delay the spinner is closed first, then page resets to
                        // 1 and the list is emptied. The immediate notify shows an empty list
                        // until the GetHouse response appends new rows.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        page = 1;
                        list.clear();
                        GetHouse();
                        adapter.notifyDataSetChanged();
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
                        // hasNext holds the last GetHouse response's flag, and it stays "" until a
                        // response arrives, so pulling the footer does nothing before the first
                        // search. With page 2 and hasNext "1", the next call asks for page 3 and
                        // appends its rows.
                        if (hasNext.equals("1"))
                        {
                            page = page + 1;
                            GetHouse();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void HY_initLayoutParams()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the database that HY_init opened through helper.
        helper.close();
    }

    /**
     * Returns the operator that HY_init created. It is null if called before HY_init has run.
     */
    public MyDatabaseOperator getDatabaseOperator()
    {
        return operator;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void HY_init()
    {
        // A divider height of 0 hides the separators between list rows.
        lv_search.setDividerHeight(0);

        list = new ArrayList<HashMap<String, String>>();
        adapter = new SearchAdapter(this, list);
        lv_search.setAdapter(adapter);

        helper = new MyDatabaseHelper(getApplicationContext());
        // The writable database is opened once here, and the operator keeps both the helper and
        // this handle for history reads and inserts.
        SQLiteDatabase db = helper.getWritableDatabase();
        operator = new MyDatabaseOperator(helper, db);

        // An empty filter is passed to select to load the saved history rows. Each row is tagged
        // "1" before it is added, so the adapter can tell history apart from suggestions and
        // houses.
        ArrayList<HashMap<String, String>> dblist = operator.select("");
        if (dblist.size() != 0)
        {
            for (int i = 0; i < dblist.size(); i++)
            {
                HashMap<String, String> map = dblist.get(i);
                map.put("type", "1");
                list.add(map);
            }
            adapter.notifyDataSetChanged();
        }
        et_search.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Only the ends are trimmed here, unlike the search button, which removes every
                // space.
                keyword = s.toString().trim();
                if (keyword.length() == 0)
                {
                    // Emptying the box clears the whole list, including the history rows loaded at
                    // start.
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else
                    GetRegionNameDictionary();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }


    /**
     * 方法：获取房子
     */
    private void GetHouse()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "GetHouse");
        // regionid, priceid, areaid, roomid and houseid are sent empty. The search is narrowed
        // only by searchkey, the publish type kept in MyTempData, and the page number.
        params.add("userid", Preferences.getInstance(activity).getUserid());
        params.add("regionid", "");
        params.add("priceid", "");
        params.add("areaid", "");
        params.add("roomid", "");
        params.add("searchkey", searchkey);
        params.add("publishtype", MyTempData.getInstance().getPublishType() + "");
        params.add("houseid", "");
        params.add("page", page + "");
        // 列表改为显示房子，还未返回的小区提示不再覆盖它
        keyword = "";
        System.out.println("获取房子传入参数:" + Constants.URL1 + "?" + params.toString());
        // The blocking dialog is shown before the request and dismissed in both onSuccess and
        // onFailure, before any parsing.
        final MyDialog_02 dialog_02 = new MyDialog_02(this);
        dialog_02.show();
        client.get(Constants.URL1, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String response = new String(responseBody);
                System.out.println("获取房子返回参数:" + response);
                dialog_02.dismiss();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // optString yields "" when the field is absent, so a missing flag turns footer
                    // paging off. The flag is updated even when status is an error code.
                    hasNext = jsonObject.optString("hasNext");
                    switch (status)
                    {
                        // Status -10 and -1 only show a toast and add no rows. Any other status
                        // not listed here is ignored silently.
                        case -10:
                            MyToast.makeText_2(activity, "必填信息不能为空", Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            MyToast.makeText_2(activity, "用户不存在", Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // An empty first page and an empty later page both show the "no data"
                            // toast.
                            if (jsonArray.length() == 0)
                                MyToast.makeText_2(getApplicationContext(), "暂无此数据，请重新输入", Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject json = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // getString throws JSONException if a field is missing, which ends
                                // the loop and skips the notify below. Rows added before the bad
                                // element stay in the list.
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
                                // publishtype comes from the local MyTempData value, not from the
                                // response.
                                map.put("publishtype", MyTempData.getInstance().getPublishType());
                                map.put("regionname", json.getString("regionname"));
                                map.put("updatedata", json.getString("updatedata"));
                                map.put("lookgold", json.getString("lookgold"));
                                // Type "3" marks house rows. The list is not cleared here, so
                                // later pages append to earlier ones.
                                map.put("type", "3");
                                list.add(map);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                dialog_02.dismiss();
                MyToast.makeText_2(activity, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 方法：小区名称搜索
     */
    private void GetRegionNameDictionary()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // This lookup runs on every text change with no dialog. Responses may arrive in any order,
        // and only the one for the current text changes the list.
        params.add("op", "GetRegionNameDictionary");
        params.add("keyword", keyword);
        System.out.println("小区名称搜索传入参数:" + Constants.URL1 + "?" + params.toString());
        // The keyword is captured at send time. If the user types "a" then "ab", the late response
        // for "a" is discarded because keyword is now "ab".
        final String requestKeyword = keyword;
        client.get(Constants.URL1, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                if (!requestKeyword.equals(keyword)) return;
                String response = new String(responseBody);
                System.out.println("小区名称搜索返回参数:" + response);
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 0)
                    {
                        // A successful lookup replaces everything in the list, including history
                        // or house rows.
                        list.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject json = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // The type is set before the server keys are copied, and each value is
                            // stored as a string.
                            map.put("type", "2");
                            Iterator<String> it = json.keys();
                            while (it.hasNext())
                            {
                                String key = it.next();
                                map.put(key, json.getString(key));
                            }
                            list.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else
                    {
                        // On a non-zero status, the server's result field is shown as the toast
                        // text.
                        MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    System.out.println("解析异常：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Unlike GetHouse, there is no dialog to dismiss here; a failure only shows a
                // toast.
                MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
