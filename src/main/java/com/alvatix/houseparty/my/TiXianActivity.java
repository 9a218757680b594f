/*
 * Withdrawal entry screen: HY_init shows a balance worked out from shared MyTempData values, the
 * two rows pick the payout type, and submit checks the typed amount before passing it on. A valid
 * amount is saved in MyTempData. Type 1 then opens TxZhiActivity, which reads the amount back in
 * its own HY_init. Type 2 opens BankActivity with the balance and amount as extras, and this
 * screen then finishes.
 */
package com.alvatix.houseparty.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提现界面
 */
public class TiXianActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.et_tixian)
	EditText et_tixian;
	@ViewInject(R.id.iv_zhifubao)
	ImageView iv_zhifubao;
	@ViewInject(R.id.iv_weixin)
	ImageView iv_weixin;
	
	@ViewInject(R.id.tv_yue)
	TextView tv_yue;
	
	private String payfee;//提现金额
	private Intent intent;
	
	/**
	 * Only ever 1 or 2, set by the two row handlers, so okOnClick always builds an intent in one
	 * of its two branches.
	 */
	private int paytype = 1;//1支付宝、2微信
	
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
	
	public TiXianActivity() {
		HY_R_layout_id = R.layout.activity_tixian;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.tv_title_left)
	public void backOnClick(View view){
		finish();
	}
	
	
	@OnClick(R.id.rl_zhifubao)
	public void zhifubaoOnClick(View view){//选中支付宝
		iv_zhifubao.setImageResource(R.drawable.icon_selected_xuan);
		iv_weixin.setImageResource(R.drawable.icon_normal_wu);
		paytype = 1;
	}
	
	@OnClick(R.id.rl_weixin)
	public void weixinOnClick(View view){//选中微信
		iv_zhifubao.setImageResource(R.drawable.icon_normal_wu);
		iv_weixin.setImageResource(R.drawable.icon_selected_xuan);
		paytype = 2;
	}
	
	@OnClick(R.id.b_ok)
	public void okOnClick(View view){//点击提交按钮
		payfee = et_tixian.getText().toString();
		if (payfee.length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
		}else if (!payfee.matches("\\d+\\.?\\d*|\\.\\d+")) {
			MyToast.makeText_2(getApplicationContext(), "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
		}else {
			// Zero passes the regex ("0", "0.00"), so it is rejected here.
			if (Float.parseFloat(payfee)<=0) {
				MyToast.makeText_2(getApplicationContext(), "提现金额必须大于0", Toast.LENGTH_SHORT).show();
				return;
			}
			// The balance is parsed back from the text HY_init wrote; with "50.0" shown, 50 passes
			// and 50.5 is refused.
			if (Float.parseFloat(payfee)>Float.parseFloat(tv_yue.getText().toString())) {
				MyToast.makeText_2(getApplicationContext(), "提现金额不能大于余额", Toast.LENGTH_SHORT).show();
				return;
			}
			MyTempData.getInstance().setPayfee(payfee);
			
			if (paytype==1) {
				intent = new Intent(getApplicationContext(), TxZhiActivity.class);
			}
			if (paytype==2) {
				intent = new Intent(getApplicationContext(), BankActivity.class);
				intent.putExtra("yue", tv_yue.getText().toString());
				intent.putExtra("fee", et_tixian.getText().toString().trim());
			}
			
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void HY_init() {
		// Balance = gold / gold rate, both read as strings from MyTempData; gold "500" and rate
		// "10" give 50.0, shown as "50.0".
		float yue = Float.parseFloat(MyTempData.getInstance().getGold())/Float.parseFloat(MyTempData.getInstance().getGoldRate());
		tv_yue.setText(yue+"");
	}
}
