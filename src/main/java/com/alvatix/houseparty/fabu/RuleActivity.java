/*
 * Shows the static activity_rule layout with only a back button; the three HY_ hooks are empty
 * because nothing is loaded or bound here.
 */
package com.alvatix.houseparty.fabu;

import android.view.View;

import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *出售规则Activity
 */
public class RuleActivity extends HY_BaseEasyActivity {
	
	public RuleActivity(){
		HY_R_layout_id = R.layout.activity_rule;
		HY_request_login = false;
		activity = this;
	}	

	@Override
	protected void HY_init() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	public void HY_initWidgetAction() {
	}
	
	@OnClick({ R.id.imgB_back })
	public void backOnClick(View v){
		RuleActivity.this.finish();
	}

}
