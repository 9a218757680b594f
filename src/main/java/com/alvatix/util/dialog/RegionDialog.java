package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.view.wheelview.ListWheelAdapter;
import com.alvatix.view.wheelview.WheelView;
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
 * 区域选择：setAddress 取该城市的区域（也存进 MyTempData），确定时把当前区域告诉监听。
 */
public class RegionDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private WheelView wv_region;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private OnAddressCListener listener;

	public RegionDialog(Context context)
	{
		super(context, R.style.style_dialog_02);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_region);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		wv_region = (WheelView) findViewById(R.id.wv_region);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		fill();
	}

	/**
	 * 区域到了而滚轮已建好时才填进去
	 */
	private void fill()
	{
		if (wv_region != null)
		{
			wv_region.setViewAdapter(new ListWheelAdapter(context, list, "regionname"));
		}
	}

	public void setAddress(String cityid)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetRegion");
		params.add("cityid", cityid);
		System.out.println("获取区域传入参数:" + Constants.URL + "?" + params.toString());
		client.get(Constants.URL, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String response = new String(responseBody);
				System.out.println("获取区域返回参数:" + response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("status") == 0)
					{
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						list = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("regionid", json.getString("regionid"));
							map.put("regionname", json.getString("regionname"));
							list.add(map);
						}
						MyTempData.getInstance().setRegionList(list);
						fill();
					}
					else
					{
						MyToast.makeText_2(context, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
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
				MyToast.makeText_2(context, "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// 区域还没到时确定只关闭
		if (v.getId() == R.id.btn_myinfo_sure && list.size() > 0)
		{
			HashMap<String, String> map = list.get(wv_region.getCurrentItem());
			listener.onClick(map.get("regionname"), map.get("regionid"));
		}
		dismiss();
	}

	public void setAddresskListener(OnAddressCListener listener)
	{
		this.listener = listener;
	}

	public interface OnAddressCListener
	{
		public void onClick(String regionname, String regionid);
	}
}
