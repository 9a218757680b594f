package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.view.wheelview.ListWheelAdapter;
import com.alvatix.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 户型选择：室、厅、卫三个滚轮，确定时回传三个名称。
 */
public class RoomTypeDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private WheelView wv_birth_year, wv_birth_month, wv_birth_day;
	private int roomIndex, kitchenIndex, restroomIndex;
	private ArrayList<HashMap<String, String>> roomlist = MyTempData.getInstance().getRoomList();
	private ArrayList<HashMap<String, String>> tinglist = MyTempData.getInstance().getTingList();
	private ArrayList<HashMap<String, String>> restlist = MyTempData.getInstance().getRestList();
	private OnBirthListener listener;

	public RoomTypeDialog(Context context)
	{
		super(context, R.style.style_dialog_02);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_roomtype);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		wv_birth_year = wheel(R.id.wv_birth_year, roomlist, "roomname", roomIndex);
		wv_birth_month = wheel(R.id.wv_birth_month, tinglist, "kitchenname", kitchenIndex);
		wv_birth_day = wheel(R.id.wv_birth_day, restlist, "roomname", restroomIndex);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	private WheelView wheel(int id, ArrayList<HashMap<String, String>> list, String key, int current)
	{
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setViewAdapter(new ListWheelAdapter(context, list, key));
		wheel.setCurrentItem(current);
		return wheel;
	}

	/**
	 * 三个滚轮的初始项，须在 show() 之前调用
	 */
	public void setDate(int room, int kitchen, int restroom)
	{
		this.roomIndex = room;
		this.kitchenIndex = kitchen;
		this.restroomIndex = restroom;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_myinfo_sure)
		{
			listener.onClick(roomlist.get(wv_birth_year.getCurrentItem()).get("roomname"),
					tinglist.get(wv_birth_month.getCurrentItem()).get("kitchenname"),
					restlist.get(wv_birth_day.getCurrentItem()).get("roomname"));
		}
		dismiss();
	}

	public void setBirthdayListener(OnBirthListener listener)
	{
		this.listener = listener;
	}

	public interface OnBirthListener
	{
		public void onClick(String roomName, String kitchenName, String restroomName);
	}
}
