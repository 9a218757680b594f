/*
 * Lets a user top up by entering an amount and choosing Alipay or WeChat Pay. Submit validates the
 * amount and uses the current time in milliseconds as the order number. It then builds a quoted
 * key=value order string that carries the notify URL from Preferences. For Alipay, PayTask runs on
 * a worker thread and hands its result string to a main-thread Handler, which shows a toast and
 * closes the screen on success. The WeChat path only sends the request, and results come back
 * outside this class.
 */
package com.alvatix.houseparty.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值界面
 */
public class ChongZhiActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_chongzhi)
	EditText et_chongzhi;
	@ViewInject(R.id.iv_zhifubao)
	ImageView iv_zhifubao;
	@ViewInject(R.id.iv_weixin)
	ImageView iv_weixin;

	/**
	 * The two row click handlers change this together with their check icons; it defaults to
	 * Alipay.
	 */
	private int paytype = 1;//1支付宝、2微信

	public ChongZhiActivity() {
		HY_R_layout_id = R.layout.activity_chongzhi;
		HY_request_login = false;
		activity = this;
	}

	@OnClick(R.id.iv_back)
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

	@OnClick(R.id.tv_tijiao)
	public void tijiaoOnClick(View view){//点击提交按钮
		String payfee = et_chongzhi.getText().toString();
		// Checks run in order: empty, then format, then value. The format check accepts digits
		// with an optional decimal part, or a leading dot: "12.5", "12." and ".5" pass, while "-3"
		// and "1.2.3" fail. So parseFloat only sees strings the pattern accepted. "0" and "0.00"
		// pass the pattern but are stopped by the greater-than-zero test.
		if (payfee.length()==0) {
			MyToast.makeText_2(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
		}else if (!payfee.matches("\\d+\\.?\\d*|\\.\\d+")) {
			MyToast.makeText_2(getApplicationContext(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
		}else if (Float.parseFloat(payfee)<=0) {
			MyToast.makeText_2(getApplicationContext(), "充值金额必须大于0", Toast.LENGTH_SHORT).show();
		}else if (paytype==1) {
			// The order number is the current time in milliseconds written as a decimal string.
			aliPay(payfee, "" + System.currentTimeMillis());
		}else {
			wxPay(payfee, "" + System.currentTimeMillis());
		}
	}

	//支付宝支付
	private void aliPay(String payfee, String orderno){
		// Preferences gets the Alipay notify URL from the GetSetting response that WelcomeActivity
		// stores.
		final String orderInfo = orderInfo(payfee, orderno, Preferences.getInstance(getApplicationContext()).getAlipay_notify());
		System.out.println("支付宝充值传入参数:"+orderInfo);
		// PayTask.pay blocks until the payment ends, so it runs off the main thread. Its result
		// goes back through handler because the toast and finish must happen on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = new PayTask(ChongZhiActivity.this).pay(orderInfo, true);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. Success is recognised only by the resultStatus={9000} marker in
	 * the result text. Anything else, including a null result (which becomes "null"), shows
	 * failure.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			System.out.println("支付宝充值返回参数:"+msg.obj);
			if (String.valueOf(msg.obj).contains("resultStatus={9000}")) {
				MyToast.makeText_2(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				MyToast.makeText_2(getApplicationContext(), "充值失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	//订单信息：订单号、金额、支付结果通知地址
	private String orderInfo(String payfee, String orderno, String notify){
		// Example: payfee "12.5" gives
		// out_trade_no="<orderno>"&subject="金币充值"&total_fee="12.5"&notify_url="<notify>". Each
		// value is wrapped in double quotes and inserted without escaping.
		return "out_trade_no=\"" + orderno + "\"&subject=\"金币充值\"&total_fee=\"" + payfee + "\"&notify_url=\"" + notify + "\"";
	}

	//微信支付，结果回到WXPayEntryActivity
	private void wxPay(String payfee, String orderno){
		// The app ID is registered with the WeChat client before sending. The order string with
		// the WeChat notify URL travels in extData, while the nonce and the timestamp in seconds
		// are built locally.
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID, false);
		api.registerApp(Constants.WEIXIN_APPID);
		PayReq req = new PayReq();
		req.appId = Constants.WEIXIN_APPID;
		req.prepayId = orderno;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = Long.toHexString(System.nanoTime());
		req.timeStamp = "" + System.currentTimeMillis() / 1000;
		req.extData = orderInfo(payfee, orderno, Preferences.getInstance(getApplicationContext()).getWx_pay_notify());
		System.out.println("微信充值传入参数:" + req.extData);
		api.sendReq(req);
	}

	@Override
	protected void HY_init() {
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}
}
