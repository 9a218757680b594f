/*
 * Lists house search results page by page, narrowed by four dropdown filters (region, price, room
 * type, area), and lets the user spend gold to open a listing's contact screen. Filter state lives
 * in the parallel arrays keys and values, indexed by the same number held in selected. limited()
 * opens or closes the dropdown panel for one filter. GetHouse() sends values, searchkey and page
 * to the server and appends the parsed rows to houselist, which FindHouseAdapter shares. A tap on
 * a row with ispay "0" opens a HintDialog whose button calls UserPayGold(); that call reads
 * payhouseid and map from the tap and opens LianXiActivity when the server accepts.
 */
package com.alvatix.houseparty.findhouse;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.FindHouseAdapter;
import com.alvatix.util.adapter.LimitedAdapter;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.HintDialog;
import com.alvatix.util.dialog.LimitedDialog;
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
 * 功能：查找房源结果界面
 */
public class ResultActivity extends HY_BaseEasyActivity {

    @ViewInject(R.id.et_search)
    EditText et_search;
    /**
     * ll_01 to ll_04 are the four filter headers; their click listeners set selected to 1, 2, 3
     * and 4 in that order.
     */
    @ViewInject(R.id.ll_01)
    LinearLayout ll_01;
    @ViewInject(R.id.ll_02)
    LinearLayout ll_02;
    @ViewInject(R.id.ll_03)
    LinearLayout ll_03;
    @ViewInject(R.id.ll_04)
    LinearLayout ll_04;
    /**
     * Arrow icons flipped by limited(): an up arrow for the open filter, a down arrow for the
     * others.
     */
    @ViewInject(R.id.iv_01)
    ImageView iv_01;
    @ViewInject(R.id.iv_02)
    ImageView iv_02;
    @ViewInject(R.id.iv_03)
    ImageView iv_03;
    @ViewInject(R.id.iv_04)
    ImageView iv_04;
    /**
     * Header labels recoloured by limited(): green for the open filter, gray for the others.
     */
    @ViewInject(R.id.tv_01)
    TextView tv_01;
    @ViewInject(R.id.tv_02)
    TextView tv_02;
    @ViewInject(R.id.tv_03)
    TextView tv_03;
    @ViewInject(R.id.tv_04)
    TextView tv_04;
    /**
     * Shows the options of the open filter through limitedadapter, which is rebuilt each time a
     * header is tapped.
     */
    @ViewInject(R.id.lv_limited)
    ListView lv_limited;
    /**
     * Shows houselist through adapter; a row tap leads to payment or to the contact screen.
     */
    @ViewInject(R.id.lv_findhouse)
    ListView lv_findhouse;
    /**
     * Dropdown container, visible only while a filter is open; limited(0) and every GetHouse()
     * call hide it.
     */
    @ViewInject(R.id.ll_limited)
    LinearLayout ll_limited;
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView mPullToRefreshView;

    private int findtype = 1;
    /**
     * 0 表示关闭 1 表示区域，2表示总价，3表示户型，4表示面积
     */
    private int selected = 0;
    /**
     * One-based page number sent to the server; set back to 1 whenever the list is rebuilt, and
     * raised by one on a footer pull.
     */
    private int page = 1;
    /**
     * Rows of the result list, each a map of string fields from one server result; the adapter
     * holds this same list, so each change needs notifyDataSetChanged() before it shows.
     */
    private ArrayList<HashMap<String, String>> houselist;

    /**
     * Option lists for the four filters, read once from MyTempData in HY_init and handed to
     * LimitedAdapter by limited().
     */
    private ArrayList<HashMap<String, String>> arealist;
    private ArrayList<HashMap<String,String>> pricelist;
    private ArrayList<HashMap<String,String>> regionlist;
    private ArrayList<HashMap<String,String>> roomlist;
    private FindHouseAdapter adapter;
    private LimitedAdapter limitedadapter;
    private LimitedDialog limiteddialog;

    /**
     * Index 0 of keys and values is a placeholder so that indexes 1 to 4 match selected; keys[i]
     * names the field read from a chosen option and values[i] holds its id for the request.
     * Example: picking a price option stores that option's "priceid" in values[2].
     */
    private String[] keys = {"", "regionid", "priceid", "roomid", "areaid"};
    private String[] values = {"", "", "", "", ""};

    /**
     * Mirrors whether ll_limited is visible; limited() sets it.
     */
    public boolean limitedshow = false;
    /**
     * Row tapped last; UserPayGold() passes it to MyTempData for the contact screen.
     */
    private HashMap<String,String> map;
    /**
     * Search text with spaces removed; GetHouse() also keeps a copy to drop replies for an older
     * keyword.
     */
    private String searchkey = "";
    private String houseid = "";
    /**
     * Copied from each GetHouse() reply with optString, so a missing field gives "" and the footer
     * pull then loads nothing more.
     */
    private String hasNext = "";
    /**
     * houseid of the row tapped last, sent by UserPayGold().
     */
    private String payhouseid = "";

    /**
     * 服务端返回的剩余数，为 "0" 时按金币查看
     */
    private String shengyu = "";

    /**
     * Sets the base-class fields before the lifecycle runs: the layout to inflate, no login
     * required, and the activity reference the dialogs and toasts use.
     */
    public ResultActivity() {
        HY_R_layout_id = R.layout.activity_result;
        HY_request_login = false;
        activity = this;
    }

    @OnClick(R.id.btn_back)
    public void backOnClick(View view) {
        finish();
    }

    /**
     * Clearing the field fires onTextChanged with empty text, which resets the filter values but
     * does not reload, so the current rows stay.
     */
    @OnClick(R.id.iv_delete)
    public void deleteOnClick(View view) {
        et_search.setText("");
    }

    @Override
    public void HY_initWidgetAction() {

        // Each edit drops every filter choice and, when the spaceless text is not empty, reloads
        // from page 1. Example: typing " a b" gives searchkey "ab".
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                for(int i=0;i<values.length;i++){
                    values[i] = "";
                }
                searchkey = s.toString().replace(" ","");
                // Text that is empty or only spaces keeps the rows already shown and sends no
                // request.
                if(searchkey.length()!=0){
                    page = 1;
                    houselist.clear();
                    GetHouse();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Picking an option stores its id for the open filter, closes the panel and reloads from
        // page 1.
        lv_limited.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // itemselected tells the adapter which option row to draw as chosen.
                limitedadapter.itemselected = position;
                limitedadapter.notifyDataSetChanged();

                // This local map hides the field map; the result-row listener writes the field,
                // not this one.
                HashMap<String,String> map = (HashMap<String,String>) limitedadapter.getItem(position);
                // Must run before selected is reset, since selected picks both the key and the
                // slot. Example: with selected 1 the option's "regionid" goes to values[1]. If the
                // option lacks that key, concatenation stores the text "null".
                values[selected] = "" + map.get(keys[selected]);

                selected = 0;
                limited(selected);
                page = 1;
                houselist.clear();
                GetHouse();
            }
        });
        // Each header only opens its own filter panel; the request waits until an option is
        // picked.
        ll_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected = 1;
                limited(selected);
            }
        });
        ll_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected = 2;
                limited(selected);
            }
        });
        ll_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 3;
                limited(selected);
            }
        });
        ll_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 4;
                limited(selected);
            }
        });

        // 刷新
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Waits 1000 ms before ending the pull animation and reloading page 1.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.onHeaderRefreshComplete();
                        page = 1;
                        houselist.clear();
                        GetHouse();
                        // Shows the cleared list at once; the new rows appear when GetHouse()'s
                        // reply calls notifyDataSetChanged() again.
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });
        // 加载
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Same 1000 ms delay as the header pull, but this path keeps the current rows and
                // appends the next page.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Only the value "1" from the last reply loads another page; any other
                        // value just ends the pull.
                        if(hasNext.equals("1")) {
                            page = page+1;
                            GetHouse();
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, 1000);
            }
        });

        lv_findhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in fields because the HintDialog button calls UserPayGold() later, and that
                // call reads payhouseid and map.
                map = (HashMap<String,String>) adapter.getItem(position);
                payhouseid = map.get("houseid");

                String ispay = map.get("ispay");
                // Rows with ispay "0" go through a gold dialog first; any other value opens the
                // contact screen directly.
                if("0".equals(ispay)){

                    // When shengyu is not "0" the dialog is built with that remaining count; when
                    // it is "0" the dialog shows the row's lookgold price instead. Both buttons
                    // call UserPayGold().
                    if(!"0".equals(shengyu)){
                        dialog = new HintDialog(activity,shengyu,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserPayGold();
                            }
                        });
                        dialog.show();
                    }else{
                        dialog = new HintDialog(activity,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserPayGold();
                            }
                        });
                        dialog.setJinBi(map.get("lookgold"));
                        dialog.show();
                    }
                }else {
                    // The row reaches LianXiActivity through the MyTempData singleton rather than
                    // as Intent extras.
                    MyTempData.getInstance().setLianxiMap(map);
                    Intent intent = new Intent(activity,LianXiActivity.class);
                    activity.startActivity(intent);
                }

            }
        });



    }


    @Override
    public void HY_initLayoutParams() {

    }
    @Override
    protected void HY_init() {
        // Reads the keyword passed by the caller, loads the four filter option lists, seeds
        // houselist with the search map held in MyTempData as its first row, and binds the
        // adapter.
        Intent intent = getIntent();
        searchkey = intent.getStringExtra("searchkey");

        roomlist = MyTempData.getInstance().getRoomList1();
        arealist = MyTempData.getInstance().getAreaList();
        pricelist = MyTempData.getInstance().getPriceList();
        regionlist = MyTempData.getInstance().getRegionList();

        houselist = new ArrayList<HashMap<String,String>>();
        // This seeded row is shown before any request; the next rebuild clears it with the rest of
        // the list.
        houselist.add(MyTempData.getInstance().getSearchmap());

        lv_limited.setDividerHeight(0);
        adapter = new FindHouseAdapter(ResultActivity.this, houselist);

        lv_findhouse.setAdapter(adapter);
    }
    @Override
    protected void onRestart() {
        // Reloads page 1 on return to this screen, so rows show the server's data again after the
        // contact screen or elsewhere.
        super.onRestart();
        // Skips the reload when houselist has not been created yet.
        if(houselist!=null){
            page = 1;
            houselist.clear();
            GetHouse();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open filter panel and consumes the key; only with no panel open
        // does it fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (selected != 0) {
                selected = 0;
                limited(selected);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameter hides the field of the same name. A value from 1 to 4 shows the panel with a
     * fresh adapter over the matching list; 0 hides it. The second switch then colours the
     * headers. Example: limited(3) lists roomlist and turns tv_03 green with an up arrow while the
     * other three turn gray.
     */
    public void limited(int selected){

        if(selected!=0){
            ll_limited.setVisibility(View.VISIBLE);
            limitedshow = true;

            switch (selected) {
                case 1:
                    limitedadapter = new LimitedAdapter(getApplicationContext(),regionlist,selected);
                    break;
                case 2:
                    limitedadapter = new LimitedAdapter(getApplicationContext(),pricelist,selected);
                    break;
                case 3:
                    limitedadapter = new LimitedAdapter(getApplicationContext(),roomlist,selected);
                    break;
                case 4:
                    limitedadapter = new LimitedAdapter(getApplicationContext(),arealist,selected);
                    break;
                default:
                    break;
            }
            // Replacing the adapter also drops the previous option highlight.
            lv_limited.setAdapter(limitedadapter);
        }else{
            ll_limited.setVisibility(View.GONE);
            limitedshow = false;
        }
        // Each case sets all four headers, so no colour from an earlier filter is left behind.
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
    /**********************************************网络部分*********************************************/

    private HintDialog dialog;
    /**
     * 获取房源信息
     */
    private void GetHouse(){
        // Closes the panel on each request, but leaves selected and limitedshow as they are.
        ll_limited.setVisibility(View.GONE);


        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.add("op", "GetHouse");
        params.add("userid", Preferences.getInstance(activity).getUserid());
        // values slots map to parameters as 1 region, 2 price, 4 area, 3 room, matching keys.
        params.add("regionid", values[1]);
        params.add("priceid", values[2]);
        params.add("areaid", values[4]);
        params.add("roomid", values[3]);

        params.add("searchkey", searchkey);
        params.add("publishtype", "" + MyTempData.getInstance().getPublishType());
        // houseid is always sent empty in this request.
        params.add("houseid", "");
        params.add("page", "" + page);

        // Logs the full request URL with its query string to standard output.
        System.out.println("获取房子传入参数:" + Constants.URL1 + "?" + params.toString());

        // The keyword at send time; a reply whose keyword no longer matches searchkey is dropped
        // so it cannot join the newer list.
        final String key = searchkey;
        client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 输入框已改为别的关键字时，旧的返回不再加入列表
                if (!key.equals(searchkey)) return;
                // Decodes the body with the platform default charset.
                String json = new String(responseBody);
                System.out.println("获取房子返回参数:"+json);
                try {

                    JSONObject jsonObject = new JSONObject(json);

                    int code = jsonObject.getInt("status");
                    // Read before the status switch, so an error reply also updates hasNext.
                    hasNext = jsonObject.optString("hasNext");
                    switch (code) {
                        case 0:
                            // A missing field makes getString throw; the catch below logs it, rows
                            // added before the throw stay in houselist, and no notify runs for
                            // them.
                            shengyu = jsonObject.getString("shengyu");
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for(int i =0;i<jsonArray.length();i++){
                                JSONObject json1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("houseid", json1.getString("houseid"));
                                map.put("district", json1.getString("district"));
                                map.put("fee", json1.getString("fee"));
                                map.put("housenum", json1.getString("housenum"));
                                map.put("housenum2", json1.getString("housenum2"));
                                map.put("area", json1.getString("area"));
                                map.put("roomid", json1.getString("roomid"));
                                map.put("roomname", json1.getString("roomname"));
                                map.put("kitchenid", json1.getString("kitchenid"));
                                map.put("kitchenname", json1.getString("kitchenname"));
                                map.put("restroomid", json1.getString("restroomid"));
                                map.put("restroomname", json1.getString("restroomname"));
                                map.put("linkman", json1.getString("linkman"));
                                map.put("linkmanphone", json1.getString("linkmanphone"));
                                map.put("ispay", json1.getString("ispay"));
                                map.put("cityid", json1.getString("cityid"));
                                map.put("cityname", json1.getString("cityname"));
                                map.put("regionid", json1.getString("regionid"));
                                // publishtype comes from MyTempData, not the reply, so each row
                                // carries the type the search ran with.
                                map.put("publishtype", MyTempData.getInstance().getPublishType());
                                map.put("regionname", json1.getString("regionname"));
                                map.put("updatedata", json1.getString("updatedata"));
                                map.put("lookgold", json1.getString("lookgold"));

                                houselist.add(map);
                            }

                            // One notify after the whole page is parsed, instead of one per row.
                            adapter.notifyDataSetChanged();

                            break;
                        // Status -1 and -10 show a toast; any other status except 0 is ignored
                        // without a message.
                        case -1:
                            MyToast.makeText_2(activity,"用户不存在", Toast.LENGTH_SHORT).show();
                            break;
                        case -10:
                            MyToast.makeText_2(activity,"必填信息不能为空", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // On network failure the list is left as it was and only a toast appears.
                MyToast.makeText_2(activity,"网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付金币，查看联系电话
     */
    private void UserPayGold(){


        // Uses the houseid stored by the last row tap; a MyDialog_02 stays on screen until the
        // reply or failure comes back.
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.add("op", "UserPayGold");
        params.add("userid", Preferences.getInstance(activity).getUserid());
        params.add("houseid", payhouseid);

        System.out.println("支付金币，查看联系电话传入参数:"+Constants.URL1 + "?" + params.toString());
        final MyDialog_02 dialog_02 = new MyDialog_02(activity);
        dialog_02.show();
        client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);
                System.out.println("支付金币，查看联系电话返回参数:"+json);
                // The progress dialog closes before parsing, so it also closes if the JSON fails
                // to parse.
                dialog_02.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int code = jsonObject.getInt("status");
                    switch (code) {
                        // Status 0 closes the HintDialog and opens the contact screen with the
                        // tapped row.
                        case 0:

                            dialog.dismiss();
                            MyTempData.getInstance().setLianxiMap(map);
                            activity.startActivity(new Intent(activity,LianXiActivity.class));

                            break;
                        // Status -2 only shows a toast, and the HintDialog stays open.
                        case -2:
                            MyToast.makeText_2(activity,"金币不足，请充值", Toast.LENGTH_SHORT).show();
                            break;
                        // Status -5 shows the server's result text and still opens the contact
                        // screen, like status 0.
                        case -5:

                            MyToast.makeText_2(activity, jsonObject.getString("result") , Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            MyTempData.getInstance().setLianxiMap(map);
                            activity.startActivity(new Intent(activity,LianXiActivity.class));

                            break;
                        default:
                            // Other statuses show the server's result text; a missing result field
                            // throws into the catch and no message appears.
                            MyToast.makeText_2(activity, jsonObject.getString("result") , Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // The progress dialog closes here too, so it never stays up after a failed
                // request.
                dialog_02.dismiss();
                MyToast.makeText_2(activity,"网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
