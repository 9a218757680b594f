/*
 * Template base for screens. onCreate first sends users with no stored user id to login when the
 * subclass requires it. Otherwise it sets the subclass layout, injects annotated views through
 * xUtils, and calls the three HY_ hooks in a fixed order.
 */
package com.alvatix.houseparty.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatix.huoseparty.LoginActivity;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.tools.StringUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * 界面基类: 子类在构造中设 HY_R_layout_id (及 HY_request_login, activity)
 */
public abstract class HY_BaseEasyActivity extends FragmentActivity {

	protected int HY_R_layout_id;
	protected boolean HY_request_login = true;
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 需要登录而未登录: 去登录
		if (HY_request_login && StringUtil.beKong(Preferences.getInstance(this).getUserid())) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// HY_R_layout_id must be set before onCreate runs, as subclasses do in a constructor or
		// initializer. Injection must follow setContentView so annotated fields find their views,
		// and the hooks run after injection so they can use them.
		setContentView(HY_R_layout_id);
		ViewUtils.inject(this);
		HY_init();
		HY_initLayoutParams();
		HY_initWidgetAction();
	}

	protected abstract void HY_init();

	public abstract void HY_initLayoutParams();

	public abstract void HY_initWidgetAction();
}
