/*
 * Lets the user pick a city and returns it to the caller as the "city" and "cityid" extras with
 * result code 0; the on-screen back and the hardware back key both return the two extras as "".
 * Cities come from CityAdapter, which the search box filters and the letter index scrolls. The
 * device location feeds GetLocation, whose reply fills the current-city row, and tapping that row
 * returns its text with nowcityid.
 */
package com.alvatix.houseparty.fabu;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.CityAdapter;
import com.alvatix.util.adapter.EnglishAdapter;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends HY_BaseEasyActivity
{

	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.ll_sousuo)
	LinearLayout ll_sousuo;
	@ViewInject(R.id.lv_city)
	ListView lv_city;
	@ViewInject(R.id.tv_nowcity)
	TextView tv_nowcity;
	@ViewInject(R.id.lv_english)
	ListView lv_english;
	private CityAdapter cityadapter;

	private EnglishAdapter englishAdapter;
	private Intent intent;

	private LocationManager locationmanager;
	private MyLocationListener locationlistener = new MyLocationListener();
	

	/**
	 * Coordinates and the resolved city start as "" so they can be sent as request parameters and
	 * length-checked before any fix arrives; cityname stays "" until GetLocation succeeds.
	 */
	private String longitude = "";
	private String latitude = "";
	private String cityname = "";
	private String nowcityid = "";
	
	public CityActivity()
	{
		HY_R_layout_id = R.layout.activity_city;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.ll_back)
	public void backOnClick(View v)
	{
		// Like the hardware back key in dispatchKeyEvent, this sets "city" and "cityid" to "".
		intent = new Intent();
		intent.putExtra("city","");
		intent.putExtra("cityid","");
		setResult(0, intent);
		finish();
	}

	@OnClick(R.id.ll_sousuo)
	public void sousuoOnClick(View v)
	{
		// The overlay covers the search field until it is tapped, and only then is the field
		// enabled for typing; the text watcher brings the overlay back when the text is emptied.
		ll_sousuo.setVisibility(View.GONE);
		et_search.setEnabled(true);
	}

	@Override
	public void HY_initWidgetAction()
	{
		et_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Spaces are stripped before filtering. A query of only spaces therefore counts as
				// empty and restores the full list through setCityList(0, null); otherwise
				// setCityList(1, search) filters by the stripped text.
				String search = s.toString().replace(" ", "");
				if (search.length() == 0)
				{
					ll_sousuo.setVisibility(View.VISIBLE);
					cityadapter.setCityList(0, null);
				}
				else
				{
					cityadapter.setCityList(1, search);
				}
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

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>)cityadapter.getItem(position);
				String city = map.get("cityname"); 
				String cityid = map.get("cityid");
 				intent = new Intent();
				intent.putExtra("city", city);
				intent.putExtra("cityid", cityid);
				setResult(0, intent);
				finish();
			}
		});

		tv_nowcity.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Until GetLocation succeeds nowcityid is "", so this returns whatever text the
				// row shows with an empty id.
				intent = new Intent();
				intent.putExtra("city", tv_nowcity.getText().toString());
				intent.putExtra("cityid", nowcityid);
				setResult(0, intent);
				finish();
			}
		});

		lv_english.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 and anything past 26 are ignored, and the item must be exactly one
				// capital letter A-Z; the jump is skipped when CityAdapter maps the position to 0.
				if (position != 0 && position <= 26)
				{
					String letter = (String)englishAdapter.getItem(position);
					Pattern p = Pattern.compile("[A-Z]");
					Matcher m = p.matcher(letter);
					if (m.matches())
					{
						if (cityadapter.getPosition(position) != 0)
						{
							lv_city.setSelection(cityadapter.getPosition(position));
						}
					}
				}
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
		lv_city.setDividerHeight(0);
		lv_english.setDividerHeight(0);
		englishAdapter = new EnglishAdapter(getApplicationContext());
		lv_english.setAdapter(englishAdapter);
		
		// Picks the best enabled provider for a coarse, low-power fix that needs neither altitude
		// nor bearing.
		locationmanager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setBearingRequired(false);
		String bestprovider = locationmanager.getBestProvider(criteria, true);
		// no enabled provider: skip location lookup
		if (bestprovider != null)
		{
			// The last known fix only seeds latitude and longitude; the city lookup itself starts
			// from the listener's first update.
			Location location = locationmanager.getLastKnownLocation(bestprovider);
			updateWithNewLocation(location);
			// Updates arrive at most every 1000 ms and after a 2 m move. The listener is removed in
			// onDestroy.
			locationmanager.requestLocationUpdates(bestprovider, 1000, 2, locationlistener);
		}
		cityadapter = new CityAdapter(getApplicationContext());
		lv_city.setAdapter(cityadapter);
	}

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		locationmanager.removeUpdates(locationlistener);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only the key-down of back is consumed, returning the same empty extras as backOnClick;
		// every other event goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			intent = new Intent();
			intent.putExtra("city","");
			intent.putExtra("cityid","");
			setResult(0, intent);
			finish();
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}

	}

	private void updateWithNewLocation(Location location)
	{
		// A null location, meaning no cached fix, leaves the coordinates as they were.
		if (location != null)
		{
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";

		}
	}

	
	private class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			longitude = location.getLongitude() + "";
			latitude = location.getLatitude() + "";
			// GetLocation runs on each update until a city name is stored. A failed or non-zero
			// reply therefore leads to another request, with its own loading dialog, on the next
			// update. Once cityname is set, later updates only refresh the coordinates.
			if(cityname.length() == 0)
			{
			GetLocation();
			}
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	}
	
	/**
	 * Sends the current coordinates to Constants.URL. On status "0" it stores cityname and cityid
	 * from result and shows the name; otherwise it toasts the server's result text. Either way the
	 * loading dialog is dismissed when the reply arrives.
	 */
	private void GetLocation()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.add("op", "GetLocation");
		params.add("longitude", longitude);
		params.add("latitude",latitude);
		params.add("terminal", "2");
		System.out.println("获取当前位置传入参数:"+Constants.URL+"?"+params.toString());
		
		final MyDialog_02 dialog = new MyDialog_02(this);
		dialog.show();
		client.get(Constants.URL, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String response = new String(responseBody);
				System.out.println("获取当前位置返回参数:"+response);
				dialog.dismiss();
				try
				{
					
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if("0".equals(status))
					{
						JSONObject json = jsonObject.getJSONObject("result");
						cityname = json.getString("cityname");
						nowcityid = json.getString("cityid");
						tv_nowcity.setText(""+cityname);
					}
					else
					{
						MyToast.makeText_2(getApplicationContext(), jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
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
				dialog.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
