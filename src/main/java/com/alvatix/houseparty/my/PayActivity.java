/*
 * Collects a six-digit pay code through an on-screen keypad and shows the fee cached in
 * MyTempData. Tapping the pay-code view slides the keypad panel in, and pressing back while it is
 * visible slides it out instead of leaving the screen. Every keypad button funnels into onkeyClick
 * with a code: 0 to 9 for digits, 10 for clear and 11 for delete. That method keeps the paycode
 * string and the six digit boxes in step.
 */
package com.alvatix.houseparty.my;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.util.data.MyTempData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PayActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.ll_keyword)
	LinearLayout ll_keyword;
	
	@ViewInject(R.id.tv_01)
	TextView tv_01;
	@ViewInject(R.id.tv_02)
	TextView tv_02;
	@ViewInject(R.id.tv_03)
	TextView tv_03;
	@ViewInject(R.id.tv_04)
	TextView tv_04;
	@ViewInject(R.id.tv_05)
	TextView tv_05;
	@ViewInject(R.id.tv_06)
	TextView tv_06;
	
	@ViewInject(R.id.tv_fee)
	TextView tv_fee;
	
	/**
	 * Digit boxes in entry order; null until HY_init builds it, so key presses rely on HY_init
	 * having run.
	 */
	private TextView[] tv_array;
	
	
	public PayActivity() {
		HY_R_layout_id = R.layout.activity_pay;
		HY_request_login = false;
		activity = this;
	}
	
	
	@OnClick(R.id.back)
	public void backOnClick(View view){
		this.finish();
	}
	
	@OnClick(R.id.paycode)
	public void paycodeOnClick(View view){
		// Only acts when the panel is INVISIBLE, the same state the back-key handler leaves it in;
		// taps while it is shown do nothing.
		if(ll_keyword.getVisibility() == View.INVISIBLE){
			ll_keyword.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.anim_keyword_in);
			ll_keyword.startAnimation(animation);
		}
	}

	@OnClick(R.id.ok)
	@SuppressLint("NewApi")
	public void okOnClick(View view){
	}
	
	
	
	@OnClick(R.id.zero)
	public void zeroOnClick(View view){
		 onkeyClick(0);
	}
	@OnClick(R.id.one)
	public void oneOnClick(View view){
		onkeyClick(1);
	}
	@OnClick(R.id.two)
	public void twoOnClick(View view){
		onkeyClick(2);
	}
	@OnClick(R.id.three)
	public void threeOnClick(View view){
		onkeyClick(3);
	}
	@OnClick(R.id.four)
	public void fourOnClick(View view){
		onkeyClick(4);
	}
	@OnClick(R.id.five)
	public void fiveOnClick(View view){
		onkeyClick(5);
	}
	@OnClick(R.id.six)
	public void sixOnClick(View view){
		onkeyClick(6);
	}
	@OnClick(R.id.seven)
	public void sevenOnClick(View view){
		onkeyClick(7);
	}
	@OnClick(R.id.eight)
	public void eightOnClick(View view){
		onkeyClick(8);
	}
	@OnClick(R.id.nine)
	public void nineOnClick(View view){
		onkeyClick(9);
	}
	@OnClick(R.id.clear)
	public void clearOnClick(View view){
		onkeyClick(10);
	}
	@OnClick(R.id.delete)
	public void deleteOnClick(View view){
		onkeyClick(11);
	}
	
	
	private String paycode = "";
	/**
	 * Index of the last filled box, from -1 (none) to 5 (all six).
	 */
	private int count = -1;
	private void onkeyClick(int num){
		if(num == 10){
			count = -1;
			this.paycode = "";
			for(int i = 0; i < tv_array.length; i++){
				tv_array[i].setText("");
			}
			return ;
		}
		
		if(num == 11){
			// Delete with nothing entered leaves count at -1 and only re-empties the string.
			if(count < 0){
				this.paycode = "";
			}else{
				tv_array[count].setText("");
				count--;
				// keep the digits still shown (count is the index of the last one)
				this.paycode = this.paycode.substring(0, count + 1);
			}			
			return ;
		}		
		
		// A seventh digit pushes count to 6, which is clamped back to 5 without touching paycode,
		// so extra presses are ignored; e.g. after 1, 2, 3 count is 2 and paycode is "123".
		count++;
		if(count > 5){
			count = 5;
		}else{
			this.paycode += num;
			tv_array[count].setText(num + "");
		}
	}


	@Override
	protected void HY_init() {
		tv_fee.setText(MyTempData.getInstance().getPayfee() + "元");
		// Array order sets which box each keystroke fills: tv_01 takes the first digit, tv_06 the
		// sixth.
		tv_array = new TextView[]{tv_01,tv_02,tv_03,tv_04,tv_05,tv_06};		
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed only while the keypad is showing; otherwise the event goes to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& ll_keyword.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.anim_keyword_out);
			ll_keyword.startAnimation(animation);
			ll_keyword.setVisibility(View.INVISIBLE);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
