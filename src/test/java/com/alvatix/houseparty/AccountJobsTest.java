package com.alvatix.houseparty;

import static org.junit.Assert.assertEquals;

import com.alvatix.huoseparty.GuideActivity;
import com.alvatix.huoseparty.LoginActivity;
import com.alvatix.huoseparty.MainActivity;
import com.alvatix.huoseparty.WelcomeActivity;

import org.junit.Test;

public class AccountJobsTest extends ServerHarness {

	@Test
	public void logInOpensTheMainTabs() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_mima, "000000");
		click(login, R.id.b_login);
		waitToast("密码错误");
		type(login, R.id.et_mima, "123456");
		click(login, R.id.b_login);
		next(login, MainActivity.class);
	}
}
