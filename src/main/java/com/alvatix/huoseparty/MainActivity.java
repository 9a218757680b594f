/*
 * Hosts the three main tabs (find house, publish, my) in a ViewPager and keeps the bottom tab bar
 * in step with it. Tapping a tab only changes the pager page. The page-change listener then calls
 * selectTab, so swipes and taps both update icons and text colours through one path. On creation
 * the screen also fetches the region list for a fixed city id and hands it to MyTempData. The back
 * key is first offered to the find-house fragment.
 */
package com.alvatix.huoseparty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.fabu.Fragment_02;
import com.alvatix.houseparty.findhouse.Fragment_01;
import com.alvatix.houseparty.my.Fragment_03;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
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
 * 主界面：找房、发布、我的
 */
public class MainActivity extends FragmentActivity implements OnClickListener{

	private ViewPager vp_frame;
	/**
	 * iv_tab, tv_tab, img_normal and img_selected are parallel arrays indexed by tab position 0 to
	 * 2; selectTab loops over iv_tab's length and indexes the others with it.
	 */
	private ImageView[] iv_tab;
	private TextView[] tv_tab;
	private int[] img_normal = {R.drawable.tab_normal_fangwujieshao, R.drawable.tab_normal_fangwufabu, R.drawable.tab_normal_fangwuwod};
	private int[] img_selected = {R.drawable.tab_selected_fangwujieshao, R.drawable.tab_selected_fangwufabu, R.drawable.tab_selected_fangwuwod};
	/**
	 * Kept as a field because onKeyDown reads its limitedshow flag and calls limited(0).
	 */
	private Fragment_01 fragment_01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		vp_frame = (ViewPager)findViewById(R.id.vp_frame);
		iv_tab = new ImageView[]{(ImageView)findViewById(R.id.iv_001), (ImageView)findViewById(R.id.iv_002), (ImageView)findViewById(R.id.iv_003)};
		tv_tab = new TextView[]{(TextView)findViewById(R.id.tv_01), (TextView)findViewById(R.id.tv_02), (TextView)findViewById(R.id.tv_03)};
		findViewById(R.id.ll_01).setOnClickListener(this);
		findViewById(R.id.ll_02).setOnClickListener(this);
		findViewById(R.id.ll_03).setOnClickListener(this);

		fragment_01 = new Fragment_01(this);
		// The three fragment instances are created once here, and getItem returns the same one for
		// each position.
		final Fragment[] fragments = {fragment_01, new Fragment_02(this), new Fragment_03(this)};
		vp_frame.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		vp_frame.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The pager starts on page 0 without firing onPageSelected, so the first tab is marked by
		// hand.
		selectTab(0);
		GetRegion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_01:
			// Only the pager moves here; the highlight changes through onPageSelected, which fires
			// only when the page actually changes.
			vp_frame.setCurrentItem(0);
			break;
		case R.id.ll_02:
			vp_frame.setCurrentItem(1);
			break;
		case R.id.ll_03:
			vp_frame.setCurrentItem(2);
			break;
		}
	}

	//标记选中的tab
	private void selectTab(int position){
		// Example: position 1 gives icons normal, selected, normal and text colours gray, green,
		// gray.
		for (int i = 0; i < iv_tab.length; i++) {
			iv_tab[i].setImageResource(i==position ? img_selected[i] : img_normal[i]);
			tv_tab[i].setTextColor(getResources().getColor(i==position ? R.color.ziti_green : R.color.ziti_gray));
		}
	}

	//返回键先关闭找房的条件列表
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and only while fragment_01.limitedshow is true;
		// returning true keeps the activity open.
		if (keyCode==KeyEvent.KEYCODE_BACK && fragment_01.limitedshow) {
			fragment_01.limited(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//获取默认城市的区域
	private void GetRegion(){
		// Requests op=GetRegion with a fixed cityid from the house endpoint while a waiting dialog
		// is shown. On status 0, each result entry becomes a map with regionid and regionname,
		// kept in server order, and the list goes to MyTempData.setRegionList.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRegion");
		params.add("cityid", "3501");
		System.out.println("获取房子区域传入参数:"+Constants.URL1+"?"+params.toString());
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		client.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String str = new String(response);
				System.out.println("获取房子区域返回参数:"+str);
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(str);
					// A non-zero status is ignored, and setRegionList is not called.
					if (jsonObject.getInt("status")==0) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						ArrayList<HashMap<String, String>> regionlist = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("regionid", json.getString("regionid"));
							map.put("regionname", json.getString("regionname"));
							regionlist.add(map);
						}
						MyTempData.getInstance().setRegionList(regionlist);
					}
				} catch (JSONException e) {
					// setRegionList comes after the loop, so an entry missing a field stops
					// parsing before any partial list is stored.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
