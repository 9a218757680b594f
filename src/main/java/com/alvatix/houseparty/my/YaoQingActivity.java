/*
 * Invite screen: HY_init shows the user's invite code, builds the share text and link from
 * MyTempData and registers the WeChat API with the app id from Constants. Tapping the invite row
 * slides a share panel in. Its two options pass the same ShareBean to WXShareFunc.shareWX and
 * differ only in share type, while cancel slides the panel out. The title's right text opens the
 * invite record list.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.houseparty.wxapi.ShareBean;
import com.alvatix.houseparty.wxapi.ShareType;
import com.alvatix.houseparty.wxapi.WXShareFunc;
import com.alvatix.util.data.MyTempData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 邀请好友
 */
public class YaoQingActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_yaoqma)
	TextView tv_yaoqma;
	//分享
	@ViewInject(R.id.ll_share)
	LinearLayout ll_share;	
	private String sharecontent;
	private String shareurl;
	
	private IWXAPI api;
	
	@Override
	public void HY_initWidgetAction() {
		
	}
	
	public YaoQingActivity() {
		HY_R_layout_id = R.layout.activity_yaoqing;
		HY_request_login = false;
		activity = this;
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
	
	@OnClick(R.id.ll_weixin)
	public void weixinOnClick(View v){
		WXShareFunc.shareWX(this, ShareType.shareWechat, new ShareBean(shareurl, R.drawable
				.ic_launcher,"房房通", sharecontent));
	}
	
	@OnClick(R.id.ll_friends)
	public void friendsOnClick(View v){
		WXShareFunc.shareWX(this, ShareType.shareTimeLine, new ShareBean(shareurl, R.drawable
				.ic_launcher,"房房通", sharecontent));
	}
	
	@OnClick(R.id.b_cancel)
	public void cancelOnClick(View v){
		Animation menuHidden = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_keyword_out);
		ll_share.startAnimation(menuHidden);
		ll_share.setVisibility(View.GONE);
	}
	
	
	@OnClick(R.id.ll_yaoqing)
	public void yaoqingOnClick(View v){
		// Made visible before the animation starts so the slide-in is drawn; cancelOnClick starts
		// its animation first and then hides the panel.
		ll_share.setVisibility(View.VISIBLE);
		Animation menuShown = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_keyword_in);
		ll_share.startAnimation(menuShown);
	}

	@OnClick(R.id.tv_title_left)
	public void backOnClick(View view){
		finish();
	}	
	
	@OnClick(R.id.tv_right)
	public void inviterecoderOnClick(View view){//邀请记录
		Intent intent = new Intent(YaoQingActivity.this, InviteListActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void HY_init() {
		tv_yaoqma.setText("邀请码:"+MyTempData.getInstance().getUsercode());
		// String.replace swaps every "yqm" placeholder for the user's code, so "use yqm" with code
		// "AB12" becomes "use AB12".
		sharecontent = MyTempData.getInstance().getSharecontent().replace("yqm", MyTempData.getInstance().getUsercode());
		shareurl = MyTempData.getInstance().getShareurl();
		api = WXAPIFactory.createWXAPI(this,Constants.WEIXIN_APPID,true);
		api.registerApp(Constants.WEIXIN_APPID);
	}
}
