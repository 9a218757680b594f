/*
 * Builds the personal tab. onCreateView inflates frag_03, fills the avatar, name, phone and
 * referral count from the MyTempData singleton, and wires the rows to their screens: profile,
 * level, invitation, coins, messages and more. All these click handlers reuse the shared intent
 * field. The customer-service row asks for confirmation in a dialog before starting a call.
 * onResume reloads the avatar so that a changed logo shows when the tab comes back.
 */
package com.alvatix.houseparty.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseparty.R;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.img.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的界面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class Fragment_03 extends Fragment {

	// Rebuilt on each click; it only carries the intent from creation to startActivity.
	private Intent intent;
	//头像
	private CircularImage ci_touxiang;
	//姓名
	private TextView tv_name;
	private TextView tv_phone;
	//已推广人数
	private TextView tv_sharecount;
	//消息
	private ImageView iv_message;
	//个人资料
	private LinearLayout ll_perinfo;
	//邀请好友
	private LinearLayout ll_share;
	//等级
	private LinearLayout ll_dengji;
	//金币
	private LinearLayout ll_jinbi;
	//客服
	private LinearLayout ll_kefu;
	//更多
	private LinearLayout ll_more;
	
	
	private MyDialog_03 dialog_03;

	// Host activity used as the Context for intents and dialogs. onCreateView overwrites any value
	// from the constructor with getActivity().
	private Activity activity;

	// The empty constructor is what the system uses when it recreates the fragment; onCreateView
	// then takes activity from the host.
	public Fragment_03() {
	}

	// Stores the given activity, though onCreateView replaces it with the attached host.
	@SuppressLint("ValidFragment")
	public Fragment_03(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// With a null parent, layout params declared on the root of frag_03 are not applied
		// against the container.
		View view = inflater.inflate(R.layout.frag_03, null);
		
		ci_touxiang = (CircularImage) view.findViewById(R.id.ci_touxiang);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_sharecount = (TextView) view.findViewById(R.id.tv_sharecount);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		
		ll_perinfo = (LinearLayout) view.findViewById(R.id.ll_perinfo);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_dengji = (LinearLayout) view.findViewById(R.id.ll_dengji);
		ll_jinbi = (LinearLayout) view.findViewById(R.id.ll_jinbi);
		ll_kefu = (LinearLayout) view.findViewById(R.id.ll_kefu);
		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		
		// The try block catches a loader failure, such as an ImageLoader that was never
		// initialized, and prints it so the view is still built.
		try {
			ImageLoader.getInstance().displayImage(MyTempData.getInstance().getLogo(), ci_touxiang);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each field is written only when its value exists, so a missing name or phone keeps
		// whatever text the layout already has.
		if (MyTempData.getInstance().getUsername()!=null) {
			tv_name.setText(""+MyTempData.getInstance().getUsername());
		}
		if (MyTempData.getInstance().getPhone()!=null) {
			tv_phone.setText(""+MyTempData.getInstance().getPhone());
		}
		if (MyTempData.getInstance().getUserInfoMap() != null) {
				String sharecount=MyTempData.getInstance().getUserInfoMap().get("sharecount");
				// With a sharecount of 5 the text reads 已推广5人.
				tv_sharecount.setText("已推广"+sharecount+"人");
		}
		iv_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, MessageActivity.class);
				startActivity(intent);
			}
		});
		ci_touxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});
		
		//个人资料
		ll_perinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, PerInfoActivity.class);
				startActivity(intent);
			}
		});
		
		
		//等级
		ll_dengji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, DengJiActivity.class);
				startActivity(intent);
			}
		});
		
		//邀请好友
		ll_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, YaoQingActivity.class);
				startActivity(intent);
			}
		});
		
		//金币
		ll_jinbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, JinBiActivity.class);
				startActivity(intent);
			}
		});
		
		//客服
		ll_kefu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The call starts only from the dialog's confirm listener. ACTION_CALL dials
				// directly and needs the CALL_PHONE permission.
				final MyDialog_03 dialog_03 = new MyDialog_03(activity, "是否拨打客服热线？", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:555-010-0199"));
						startActivity(intent);
					}
				});
				dialog_03.show();
			}
		});
		
		//更多
		ll_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(activity, MoreActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The avatar is reloaded only when a logo is known, so the image set in onCreateView stays
		// when the logo is null.
		if (MyTempData.getInstance().getLogo() != null) {
			ImageLoader.getInstance().displayImage(MyTempData.getInstance().getLogo(), ci_touxiang);
		}
	}
}
