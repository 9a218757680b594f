package com.alvatix.houseparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseparty.my.InviteListActivity;
import com.alvatix.houseparty.my.PerInfoActivity;
import com.alvatix.houseparty.my.SetNewMimaActivity;
import com.alvatix.houseparty.my.XiuGaiMimaActivity;
import com.alvatix.houseparty.fabu.CityActivity;
import com.alvatix.huoseparty.FindPwdActivity;
import com.alvatix.huoseparty.GuideActivity;
import com.alvatix.huoseparty.ImagePickActivity;
import com.alvatix.huoseparty.LoginActivity;
import com.alvatix.huoseparty.MainActivity;
import com.alvatix.huoseparty.RegInfoActivity;
import com.alvatix.huoseparty.RegisterActivity;
import com.alvatix.huoseparty.SetNewPwdActivity;
import com.alvatix.huoseparty.SetPwdActivity;
import com.alvatix.huoseparty.WelcomeActivity;
import com.alvatix.huoseparty.XieYiActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.server.BackendServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends ServerHarness {

	private static Preferences prefs() {
		return Preferences.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks and waits for the toast, sync or from an answer. */
	private static void toast(Activity a, int id, String expected) {
		ShadowToast.reset();
		click(a, id);
		waitToast(expected);
	}

	private static void waitDialog(String content) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
			return t != null && content.equals(t.getText().toString());
		});
	}

	/** A photo through PickImgDialog → album (ImagePickActivity), answered with a real image file. */
	private static void photo(RegInfoActivity info, int id, String name, String toast) throws Exception {
		click(info, id);
		info.getFragmentManager().findFragmentByTag("TianXieActivity").getView().findViewById(R.id.tv_xiangce).performClick();
		Intent album = shadowOf(info).peekNextStartedActivity();
		next(info, ImagePickActivity.class);
		File f = new File(info.getCacheDir(), name);
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()));
		waitToast(toast);
		String urlField = id == R.id.rl_shenfen ? "idcardimg" : "namecardimg";
		if (toast.endsWith("成功")) waitUntil(() -> !((String) ReflectionHelpers.getField(info, urlField)).isEmpty());
	}

	/** A password goes in a POST body, never in a URL that logs keep. */
	@After
	public void noPasswordInAnyUrl() {
		for (String line : server.log) assertFalse(line, line.contains("pass="));
	}

	private Map<String, String> user(String phone) {
		return server.users.stream().filter(u -> u.get("phone").equals(phone)).findFirst().orElse(null);
	}

	@Test
	public void startShowsTheGuideThenRoutesBySavedUser() {
		GuideActivity guide = next(start(WelcomeActivity.class), GuideActivity.class);
		ViewPager vp = guide.findViewById(R.id.vp_guide);
		assertEquals(3, vp.getAdapter().getCount());
		vp.setCurrentItem(2);
		View page = null, last = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).hasOnClickListeners()) last = vp.getChildAt(i);
			else page = vp.getChildAt(i);
		}
		page.performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		last.performClick();
		next(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
		next(start(WelcomeActivity.class), LoginActivity.class);
		loggedIn("1");
		next(start(WelcomeActivity.class), MainActivity.class);
	}

	@Test
	public void logInOpensTheMainTabs() {
		LoginActivity login = start(LoginActivity.class);
		toast(login, R.id.b_login, "请输入手机号");
		type(login, R.id.et_phone, "13700000000");
		toast(login, R.id.b_login, "请输入密码");
		type(login, R.id.et_mima, "000000");
		toast(login, R.id.b_login, "用户不存在");
		type(login, R.id.et_phone, "13800000000");
		toast(login, R.id.b_login, "密码错误");
		type(login, R.id.et_mima, "123456");
		click(login, R.id.b_login);
		next(login, MainActivity.class);
		assertEquals("1", prefs().getUserid());
		assertEquals("1", MyTempData.getInstance().getUserid());
	}

	@Test
	public void registerCreatesAnAccountUnderReview() throws Exception {
		prefs().setIsFirst(false);
		LoginActivity login = next(start(WelcomeActivity.class), LoginActivity.class);
		click(login, R.id.tv_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, R.id.xieyi);
		XieYiActivity xieyi = next(reg, XieYiActivity.class);
		assertEquals("http://127.0.0.1:" + PORT + "/page/agreement.html", shadowOf((WebView) xieyi.findViewById(R.id.wv_xieyi)).getLastLoadedUrl());
		type(reg, R.id.et_phone, "13700000000");
		click(reg, R.id.b_sendcode);
		waitDialog("短信已发送，请注意查收");
		type(reg, R.id.et_code, server.codes.get("13700000000"));
		click(reg, R.id.b_next);
		SetPwdActivity pwd = next(reg, SetPwdActivity.class);
		type(pwd, R.id.et_01, "abc123");
		type(pwd, R.id.et_02, "abc124");
		toast(pwd, R.id.b_ok, "两次密码输入不一致，请重新输入");
		type(pwd, R.id.et_02, "abc123");
		click(pwd, R.id.b_ok);
		RegInfoActivity info = next(pwd, RegInfoActivity.class);
		type(info, R.id.et_name, "王五");
		type(info, R.id.et_idnum, "35020319900101003");
		toast(info, R.id.iv_done, "请输入正确身份证号");
		type(info, R.id.et_idnum, "350203199001010033");
		click(info, R.id.rl__reginfo_city);
		Intent pick = shadowOf(info).peekNextStartedActivity();
		CityActivity city = next(info, CityActivity.class);
		((ListView) city.findViewById(R.id.lv_city)).performItemClick(null, 2, 2);
		shadowOf(info).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("厦门", text(info, R.id.tv_city));
		click(info, R.id.rl_region);
		Dialog region = lastDialog();
		waitUntil(() -> MyTempData.getInstance().getRegionList() != null && "350203".equals(MyTempData.getInstance().getRegionList().get(0).get("regionid")));
		drag(region, R.id.wv_region, 1);
		region.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("湖里区", text(info, R.id.tv_region));
		photo(info, R.id.rl_shenfen, "id.png", "身份证上传成功");
		photo(info, R.id.iv_anniu, "card.png", "名片上传成功");
		type(info, R.id.et_code, "A1B2C3");
		click(info, R.id.iv_done);
		waitDialog("你的账号正在审核中，稍候会有短信通知，请耐心等候.");
		lastDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(info.isFinishing());
		Map<String, String> u = user("13700000000");
		assertEquals("abc123 王五 350203199001010033 3502 350206 A1B2C3", String.join(" ", u.get("pass"), u.get("idname"), u.get("idnumber"), u.get("cityid"), u.get("regionid"), u.get("regcode")));
		for (String img : new String[] { u.get("idcardimg"), u.get("namecardimg") })
			assertTrue(img, server.files.containsKey(img.substring(img.lastIndexOf("/upload/") + 8)));
	}

	@Test
	public void registerRefusesARegisteredPhoneAndMissingCodes() {
		RegisterActivity reg = start(RegisterActivity.class);
		toast(reg, R.id.b_sendcode, "请输入手机号");
		type(reg, R.id.et_phone, "13700000000");
		toast(reg, R.id.b_next, "请输入验证码");
		type(reg, R.id.et_code, "123456");
		toast(reg, R.id.b_next, "请获取验证码");
		type(reg, R.id.et_phone, "13800000000");
		Button send = reg.findViewById(R.id.b_sendcode);
		click(reg, R.id.b_sendcode);
		waitToast("该手机号已注册");
		assertTrue(send.isEnabled());
		assertEquals("发送验证码", send.getText().toString());
		toast(reg, R.id.b_next, "请重新获取验证码");
		assertTrue(server.codes.isEmpty());
		type(reg, R.id.et_phone, "13700000000");
		click(reg, R.id.b_sendcode);
		waitDialog("短信已发送，请注意查收");
		type(reg, R.id.et_code, "abc");
		click(reg, R.id.b_next);
		next(reg, SetPwdActivity.class);
		assertEquals("abc", MyTempData.getInstance().getVerifyCode());
	}

	@Test
	public void regInfoChecksItsFieldsAndShowsEachRegRefusal() throws Exception {
		MyTempData d = MyTempData.getInstance();
		d.setPhone("13700000000");
		d.setPass("abc123");
		d.setVerifyCode("111111");
		RegInfoActivity info = start(RegInfoActivity.class);
		waitUntil(() -> d.getRegionList() != null);
		toast(info, R.id.iv_done, "请输入姓名");
		type(info, R.id.et_name, "王五");
		toast(info, R.id.iv_done, "请输入身份证号");
		type(info, R.id.et_idnum, "3502031990010100331");
		toast(info, R.id.iv_done, "请输入正确身份证号");
		type(info, R.id.et_idnum, "35020319900101003 ");
		toast(info, R.id.iv_done, "请输入正确身份证号");
		type(info, R.id.et_idnum, "350203199001010033");
		toast(info, R.id.iv_done, "请选择工作区域");
		ArrayList<HashMap<String, String>> first = d.getRegionList();
		click(info, R.id.rl_region);
		waitUntil(() -> d.getRegionList() != first);
		lastDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("鼓楼区", text(info, R.id.tv_region));
		toast(info, R.id.iv_done, "请重新上传身份证图片");
		server.stop();
		photo(info, R.id.rl_shenfen, "id.png", "身份证上传失败,请重新上传");
		server = BackendServer.start(PORT);
		photo(info, R.id.rl_shenfen, "id.png", "身份证上传成功");
		toast(info, R.id.iv_done, "请重新上传名片图片");
		photo(info, R.id.iv_anniu, "card.png", "名片上传成功");
		d.setPhone("13900000000");
		toast(info, R.id.iv_done, "手机号已存在");
		d.setPhone("13700000000");
		toast(info, R.id.iv_done, "验证码不存在");
		server.codes.put("13700000000", "222222");
		toast(info, R.id.iv_done, "验证码不正确");
		d.setVerifyCode("222222");
		type(info, R.id.et_code, "ZZZZZZ");
		toast(info, R.id.iv_done, "邀请码不存在");
		assertEquals(2, server.users.size());
		assertFalse(info.isFinishing());
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_forget);
		FindPwdActivity find = next(login, FindPwdActivity.class);
		type(find, R.id.et_phone, "13800000000");
		click(find, R.id.b_sendcode);
		waitDialog("短信已发送，请注意查收");
		type(find, R.id.et_code, server.codes.get("13800000000"));
		click(find, R.id.b_next);
		SetNewPwdActivity set = next(find, SetNewPwdActivity.class);
		type(set, R.id.et_01, "654321");
		type(set, R.id.et_02, "654321");
		click(set, R.id.b_ok);
		next(set, MainActivity.class);
		assertEquals("新密码设置成功", lastToast());
		assertEquals("654321", user("13800000000").get("pass"));
		LoginActivity again = start(LoginActivity.class);
		type(again, R.id.et_phone, "13800000000");
		type(again, R.id.et_mima, "654321");
		click(again, R.id.b_login);
		next(again, MainActivity.class);
	}

	@Test
	public void forgotPasswordRefusesAnUnknownPhoneAWrongCodeAndDifferentPasswords() {
		FindPwdActivity find = start(FindPwdActivity.class);
		type(find, R.id.et_phone, "13700000000");
		toast(find, R.id.b_sendcode, "该手机号未注册");
		type(find, R.id.et_code, "123456");
		toast(find, R.id.b_next, "请重新获取验证码");
		type(find, R.id.et_phone, "13800000000");
		click(find, R.id.b_sendcode);
		waitDialog("短信已发送，请注意查收");
		type(find, R.id.et_code, "abc");
		click(find, R.id.b_next);
		SetNewPwdActivity set = next(find, SetNewPwdActivity.class);
		type(set, R.id.et_01, "654321");
		type(set, R.id.et_02, "654320");
		toast(set, R.id.b_ok, "两次密码输入不同，请重新输入");
		type(set, R.id.et_02, "654321");
		toast(set, R.id.b_ok, "验证码不正确");
		assertEquals("123456", user("13800000000").get("pass"));
		assertFalse(set.isFinishing());
		assertNull(prefs().getUserid());
	}

	@Test
	public void changePasswordFromPersonalInfoAfterAStartWithASavedLogin() {
		prefs().setIsFirst(false);
		prefs().setUserid("1");
		MainActivity main = next(start(WelcomeActivity.class), MainActivity.class);
		((View) main.findViewById(R.id.iv_003).getParent()).performClick();
		click(main, R.id.ll_perinfo);
		PerInfoActivity info = next(main, PerInfoActivity.class);
		waitUntil(() -> text(info, R.id.tv_username).equals("张三"));
		click(info, R.id.gerenxinxi_mima);
		XiuGaiMimaActivity xg = next(info, XiuGaiMimaActivity.class);
		assertEquals("已验证手机号:13800000000", text(xg, R.id.tv_phone));
		click(xg, R.id.b_sendcode);
		waitDialog("短信已发送，请注意查收");
		type(xg, R.id.et_code, "abc");
		click(xg, R.id.b_next);
		SetNewMimaActivity wrong = next(xg, SetNewMimaActivity.class);
		type(wrong, R.id.et_01, "222222");
		type(wrong, R.id.et_02, "222222");
		toast(wrong, R.id.b_ok, "验证码不正确");
		assertEquals("123456", user("13800000000").get("pass"));
		click(info, R.id.gerenxinxi_mima);
		XiuGaiMimaActivity again = next(info, XiuGaiMimaActivity.class);
		type(again, R.id.et_code, server.codes.get("13800000000"));
		click(again, R.id.b_next);
		SetNewMimaActivity set = next(again, SetNewMimaActivity.class);
		type(set, R.id.et_01, "111111");
		type(set, R.id.et_02, "222222");
		toast(set, R.id.b_ok, "两次密码输入不同，请重新输入");
		type(set, R.id.et_01, "222222");
		toast(set, R.id.b_ok, "密码修改成功");
		assertTrue(set.isFinishing());
		assertEquals("222222", user("13800000000").get("pass"));
		assertEquals("1", prefs().getUserid());
		next(start(WelcomeActivity.class), MainActivity.class);
	}

	@Test
	public void logOutReturnsToLogin() {
		loggedIn("1");
		PerInfoActivity info = start(PerInfoActivity.class);
		click(info, R.id.exit);
		Dialog ask = lastDialog();
		assertEquals("是否退出登录？", text(ask.getWindow().getDecorView(), R.id.tv_content));
		ask.findViewById(R.id.tv_quxiao).performClick();
		assertFalse(ask.isShowing());
		assertEquals("1", prefs().getUserid());
		click(info, R.id.exit);
		lastDialog().findViewById(R.id.tv_ok).performClick();
		next(info, LoginActivity.class);
		assertTrue(info.isFinishing());
		assertNull(prefs().getUserid());
	}

	@Test
	public void aScreenThatNeedsLoginSendsALoggedOutUserToLogin() {
		InviteListActivity out = start(InviteListActivity.class);
		next(out, LoginActivity.class);
		assertTrue(out.isFinishing());
		loggedIn("1");
		InviteListActivity in = start(InviteListActivity.class);
		assertFalse(in.isFinishing());
		assertNull(shadowOf(in).getNextStartedActivity());
	}
}
