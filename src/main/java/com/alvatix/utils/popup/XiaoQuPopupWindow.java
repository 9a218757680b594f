package com.alvatix.utils.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alvatix.houseparty.R;

/**
 * 小区候选弹窗，内容为 popup_xiaoqu（列表 lv_xiaoqu）。
 */
public class XiaoQuPopupWindow extends PopupWindow {

	public XiaoQuPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_xiaoqu, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
