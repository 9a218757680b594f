/*
 * Exercises the mine tab and the screens it opens (messages, profile and avatar, level, invite,
 * gold recharge and withdraw, service call, more, feedback, help, about), plus HttpUtils' network
 * check, against the server from ServerHarness. Screens are reached through MainActivity with
 * mine() and open(), or started alone with start() after loggedIn has chosen the user. The payment
 * and share classes keep their last request in static fields (PayTask.lastOrderInfo,
 * WXAPIFactory.lastRequest), which tests read back. Tests change server records partway through
 * (gold, removed users, a stopped server) to steer replies and check how the screens show them.
 */
package com.alvatix.houseparty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.alvatix.domain.Constants;
import com.alvatix.houseparty.my.*;
import com.alvatix.huoseparty.LoginActivity;
import com.alvatix.huoseparty.MainActivity;
import com.alvatix.huoseparty.WelcomeActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.http.HttpUtils;
import com.alvatix.util.json.BaseTransmission;
import com.alvatix.util.json.TransJsonObject;
import com.alvatix.server.BackendServer;
import com.alvatix.three.wx.wxpay.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MineJobsTest extends ServerHarness {

	/**
	 * Set by mine(); kept so tests can pause and restart MainActivity.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * Finds the server record for the given user id; throws if there is none.
	 */
	private Map<String, String> user(String id) {
		return server.users.stream().filter(u -> u.get("userid").equals(id)).findFirst().get();
	}

	/**
	 * Prefix of every server URL the app builds, used to check links and pages.
	 */
	private String base() {
		return "http://127.0.0.1:" + server.port();
	}

	/** Launcher → MainActivity as user 1, once the publish tab loaded the user info → the mine tab. */
	private MainActivity mine() {
		loggedIn("1");
		// Clears the first-run flag before the launch screen is built.
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(false);
		// MainActivity is built from the intent that WelcomeActivity started.
		controller = Robolectric.buildActivity(MainActivity.class, started(start(WelcomeActivity.class))).setup();
		MainActivity main = controller.get();
		// The mine tab is shown only once the user info cache is filled.
		waitUntil(() -> MyTempData.getInstance().getUserInfoMap() != null);
		((View) main.findViewById(R.id.iv_003).getParent()).performClick();
		// Waits until the mine tab's views exist.
		waitUntil(() -> main.findViewById(R.id.ll_perinfo) != null);
		return main;
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		return next(from, cls);
	}

	/**
	 * Clicks a view inside the dialog, then calls waitUntil with a condition that is already true.
	 */
	private static void clickIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		waitUntil(() -> true);
	}

	private static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String shown(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	private static String row(ListView lv, int i, int id) {
		return text(lv.getAdapter().getView(i, null, lv), id);
	}

	@Test
	public void mineTabShowsProfile() {
		MainActivity main = mine();
		assertEquals("张三", shown(main, R.id.tv_name));
		assertEquals("13800000000", shown(main, R.id.tv_phone));
		assertEquals("已推广1人", shown(main, R.id.tv_sharecount));
	}

	@Test
	public void messagesListDetailAndClear() {
		// Opens the message list from the mine tab.
		MessageActivity msg = open(mine(), R.id.iv_message, MessageActivity.class);
		ListView lv = msg.findViewById(R.id.lv_message);
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals("系统通知", row(lv, 0, R.id.tv_title));
		assertEquals("房源审核通过", row(lv, 2, R.id.tv_title));
		// The empty-list hint is hidden while there are rows.
		assertEquals(View.GONE, msg.findViewById(R.id.tv_hint).getVisibility());
		lv.performItemClick(null, 0, 0);
		// Row 0 opens no details screen.
		assertNull(shadowOf(msg).peekNextStartedActivity());
		lv.performItemClick(null, 2, 2);
		MessageDetailsActivity d = next(msg, MessageDetailsActivity.class);
		// The details fields fill only after their request returns.
		waitUntil(() -> shown(d, R.id.tv_cunname).length() > 0);
		assertEquals("审核通过", shown(d, R.id.tv_title));
		assertEquals("阳光城", shown(d, R.id.tv_cunname));
		assertEquals("1幢2单元301室", shown(d, R.id.tv_address));
		assertEquals("110平方", shown(d, R.id.tv_area));
		click(msg, R.id.btn_clear);
		Dialog ask = lastDialog();
		assertEquals("是否清空", shown(ask, R.id.tv_content));
		clickIn(ask, R.id.tv_ok);
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		// Confirming the clear also deletes the notices on the server.
		assertTrue(server.notices.isEmpty());
		click(msg, R.id.btn_clear);
		// Clearing an empty list only gives a toast.
		waitToast("暂无消息，无需清空");
	}

	@Test
	public void avatarFromAlbumIsUploadedAndShowsOnTheMineTab() throws Exception {
		MainActivity main = mine();
		PerInfoActivity info = open(main, R.id.ll_perinfo, PerInfoActivity.class);
		// Stopping MainActivity here lets restart/resume at the end reload the avatar.
		controller.pause().stop();
		waitUntil(() -> shown(info, R.id.tv_username).length() > 0);
		assertEquals("张三", shown(info, R.id.tv_username));
		assertEquals("13800000000", shown(info, R.id.tv_phone));
		click(info, R.id.touxiang);
		Dialog pick = lastDialog();
		assertEquals("选择头像", shown(pick, R.id.login_dialog_title));
		// The neutral button picks a photo from the album.
		clickIn(pick, R.id.login_dialog_neutral);
		Intent album = started(info);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
		// The album result leads to a crop request on the same photo URI.
		Intent crop = started(info);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// The crop returns a 40x40 bitmap in the "data" extra, which is then uploaded.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		waitToast("图片上传成功");
		String logo = user("1").get("logo");
		assertTrue(logo.startsWith(base() + "/upload/"));
		// Exactly one .jpg is saved to external storage, and its bytes match the file the server
		// stored under the logo's name.
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, n) -> n.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(saved[0].toPath()), server.files.get(logo.substring(logo.lastIndexOf('/') + 1)));
		info.finish();
		controller.restart().resume();
		ImageView avatar = main.findViewById(R.id.ci_touxiang);
		// Back on the mine tab, the new avatar is loaded into the image.
		waitUntil(() -> avatar.getDrawable() != null);
	}

	@Test
	public void levelShowsVipAndCounts() {
		DengJiActivity dj = open(mine(), R.id.ll_dengji, DengJiActivity.class);
		waitUntil(() -> shown(dj, R.id.tv_dengji).length() > 0);
		assertEquals("普通会员", shown(dj, R.id.tv_dengji));
		assertEquals("1套", shown(dj, R.id.tv_sellnum));
		assertEquals("1套", shown(dj, R.id.tv_rentnum));
		// The level screen loads the VIP page from the server.
		assertEquals(base() + "/page/vip.html", shadowOf((WebView) dj.findViewById(R.id.wv_dengji)).getLastLoadedUrl());
	}

	@Test
	public void inviteCodeShareAndRecords() {
		YaoQingActivity yq = open(mine(), R.id.ll_share, YaoQingActivity.class);
		assertEquals("邀请码:A1B2C3", shown(yq, R.id.tv_yaoqma));
		click(yq, R.id.ll_yaoqing);
		assertEquals(View.VISIBLE, yq.findViewById(R.id.ll_share).getVisibility());
		for (int id : new int[] { R.id.ll_weixin, R.id.ll_friends }) {
			// Cleared on each pass, so each button is checked against its own request.
			WXAPIFactory.lastRequest = null;
			click(yq, id);
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
			// One button shares to a chat session, the other to the timeline.
			assertEquals(id == R.id.ll_weixin ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
			assertEquals(base() + "/page/share.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			assertTrue(req.message.description.contains("邀请码A1B2C3"));
		}
		click(yq, R.id.b_cancel);
		// Cancel hides the share panel again.
		assertEquals(View.GONE, yq.findViewById(R.id.ll_share).getVisibility());
		InviteListActivity list = open(yq, R.id.tv_right, InviteListActivity.class);
		ListView lv = list.findViewById(R.id.lv_invitelist);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("李四", row(lv, 0, R.id.tv_name));
		assertEquals("13900000000", row(lv, 0, R.id.tv_phone));
	}

	@Test
	public void goldRechargeAndWithdraw() {
		// Starts from 250 gold for the sums below.
		user("1").put("gold", "250");
		MainActivity main = mine();
		click(main, R.id.ll_jinbi);
		// Built from the started intent so that jc can pause and resume it.
		ActivityController<JinBiActivity> jc = Robolectric.buildActivity(JinBiActivity.class, started(main)).setup();
		JinBiActivity jb = jc.get();
		waitUntil(() -> shown(jb, R.id.tv_jinbi).equals("250"));
		assertEquals("提现须知：每次提现不得低于100个金币", shown(jb, R.id.tv_txmust));
		ChongZhiActivity cz = open(jb, R.id.btn_chongzhi, ChongZhiActivity.class);
		click(cz, R.id.tv_tijiao);
		waitToast("请输入充值金额");
		type(cz, R.id.et_chongzhi, ".");
		click(cz, R.id.tv_tijiao);
		waitToast("请输入正确的充值金额");
		type(cz, R.id.et_chongzhi, "0");
		click(cz, R.id.tv_tijiao);
		waitToast("充值金额必须大于0");
		type(cz, R.id.et_chongzhi, "10");
		click(cz, R.id.tv_tijiao);
		// Until setNextResult gives resultStatus 9000, the payment reports failure.
		waitToast("充值失败");
		assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"10\"") && PayTask.lastOrderInfo.contains(base() + "/pay/alipaynotify"));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(cz, R.id.tv_tijiao);
		waitToast("充值成功");
		assertTrue(cz.isFinishing());
		ChongZhiActivity wx = open(jb, R.id.btn_chongzhi, ChongZhiActivity.class);
		type(wx, R.id.et_chongzhi, "50");
		click(wx, R.id.rl_weixin);
		click(wx, R.id.tv_tijiao);
		PayReq req = (PayReq) WXAPIFactory.lastRequest;
		assertEquals(Constants.WEIXIN_APPID, req.appId);
		assertEquals("out_trade_no=\"" + req.prepayId + "\"&subject=\"金币充值\"&total_fee=\"50\"&notify_url=\"" + base() + "/pay/wxpaynotify\"", req.extData);
		Intent answer = started(wx);
		// The reply intent resolves to an alias whose target is WXPayEntryActivity.
		assertEquals(WXPayEntryActivity.class.getName(), wx.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
		BaseResp[] got = new BaseResp[1];
		WXAPIFactory.createWXAPI(wx, Constants.WEIXIN_APPID, false).handleIntent(answer, new IWXAPIEventHandler() {
			public void onReq(BaseReq r) {}
			public void onResp(BaseResp r) { got[0] = r; }
		});
		// Handing the intent to the API gives a response of type 5 with a nonzero error code,
		// since nothing was paid.
		assertEquals(5, got[0].getType());
		assertTrue("unpaid", got[0].errCode != 0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output while the entry screen is built; finally restores it even if
		// setup throws.
		System.setOut(new PrintStream(printed, true));
		WXPayEntryActivity entry;
		try {
			entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("微信支付回调"));
		// The entry screen prints its callback line and closes itself.
		assertTrue(entry.isFinishing());

		TiXianActivity tx = open(jb, R.id.btn_tixian, TiXianActivity.class);
		// 250 gold is shown as a balance of 25.0, 10 gold to 1.
		assertEquals("25.0", shown(tx, R.id.tv_yue));
		for (String[] c : new String[][] { { "", "请输入提现金额" }, { "0", "提现金额必须大于0" }, { "30", "提现金额不能大于余额" } }) {
			type(tx, R.id.et_tixian, c[0]);
			click(tx, R.id.b_ok);
			// The cases are empty, zero, and 30, which is above the 25.0 balance.
			waitToast(c[1]);
		}
		type(tx, R.id.et_tixian, "10");
		TxZhiActivity zfb = open(tx, R.id.b_ok, TxZhiActivity.class);
		assertEquals("10元", shown(zfb, R.id.tv_fee));
		click(zfb, R.id.b_ok);
		waitToast("请输入支付宝账号");
		type(zfb, R.id.et_zhanghao, "zs@example.com");
		click(zfb, R.id.b_ok);
		waitToast("提现成功");
		// Withdrawing 10 takes 100 gold: 250 - 100 = 150.
		assertEquals("150", user("1").get("gold"));
		assertEquals("zs@example.com", server.withdrawals.get(0).get("payaccount"));

		// Pause and resume make the gold screen reload.
		jc.pause().resume();
		waitUntil(() -> shown(jb, R.id.tv_jinbi).equals("150"));
		TiXianActivity tx2 = open(jb, R.id.btn_tixian, TiXianActivity.class);
		type(tx2, R.id.et_tixian, "5");
		click(tx2, R.id.rl_weixin);
		BankActivity bank = open(tx2, R.id.b_ok, BankActivity.class);
		// 150 gold is shown as 15.0.
		assertEquals("15.0", shown(bank, R.id.tv_yue));
		type(bank, R.id.et_name, "张三");
		type(bank, R.id.et_bank, "建设银行");
		type(bank, R.id.et_bankno, "6227000000000000");
		click(bank, R.id.bt_ok);
		// 5 is 50 gold, under the 100-gold minimum.
		waitToast("提现金币不能少于100");
		type(bank, R.id.et_fee, "10");
		click(bank, R.id.bt_ok);
		waitToast("提现成功");
		// 10 is 100 gold: 150 - 100 = 50.
		assertEquals("50", user("1").get("gold"));
		assertEquals("建设银行", server.withdrawals.get(1).get("bankname"));
	}

	@Test
	public void serviceRowAsksThenCalls() {
		MainActivity main = mine();
		click(main, R.id.ll_kefu);
		Dialog ask = lastDialog();
		assertEquals("是否拨打客服热线？", shown(ask, R.id.tv_content));
		clickIn(ask, R.id.tv_quxiao);
		assertFalse(ask.isShowing());
		// Cancel closes the dialog and starts no call.
		assertNull(shadowOf(main).peekNextStartedActivity());
		click(main, R.id.ll_kefu);
		clickIn(lastDialog(), R.id.tv_ok);
		Intent call = started(main);
		// Confirming starts a direct call to the service number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-010-0199", call.getDataString());
	}

	@Test
	public void moreFeedbackHelpAboutMail() {
		MoreActivity more = open(mine(), R.id.ll_more, MoreActivity.class);
		FanKuiActivity fk = open(more, R.id.fankui, FanKuiActivity.class);
		click(fk, R.id.bt_tijiao);
		waitToast("意见不能为空");
		type(fk, R.id.et_advice, "希望增加地图找房");
		click(fk, R.id.bt_tijiao);
		waitToast("感谢你的反馈，祝你生活愉快!");
		// Successful feedback closes the screen and is stored on the server.
		assertTrue(fk.isFinishing());
		assertEquals("希望增加地图找房", server.feedbacks.get(0).get("content"));
		HelpActivity help = open(more, R.id.help, HelpActivity.class);
		assertEquals(base() + "/page/help.html", shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
		AboutActivity about = open(more, R.id.about, AboutActivity.class);
		AboutUsActivity us = open(about, R.id.tv_email, AboutUsActivity.class);
		// About leads on to the about-us page loaded from the server.
		assertEquals(base() + "/page/about.html", shadowOf((WebView) us.findViewById(R.id.wv_xieyi)).getLastLoadedUrl());
		click(more, R.id.kefu);
		Dialog mail = lastDialog();
		assertEquals("邮箱", shown(mail, R.id.tv_title));
		assertEquals("kefu@example.com", shown(mail, R.id.tv_content));
		clickIn(mail, R.id.tv_ok);
		// The mail dialog closes on OK.
		assertFalse(mail.isShowing());
	}

	@Test
	public void accessInterfaceGetsOrReportsNoNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a tablet with wifi and no mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Object[] got = new Object[1];
		// With wifi connected, the request reaches the server and the raw reply comes back.
		HttpUtils.accessInterface("GetUserInfo", "&userid=1", app, r -> got[0] = r);
		waitUntil(() -> got[0] != null);
		assertTrue(((String) got[0]).contains("\"username\":\"张三\""));
		// With both networks down, the request is not sent.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		got[0] = null;
		HttpUtils.accessInterface("GetUserInfo", "&userid=1", app, r -> got[0] = r);
		// No wait here: the no-network result reaches the callback before accessInterface returns.
		assertEquals(BaseTransmission.result.error_no_netconnect, ((TransJsonObject) got[0]).getResult());
	}

	@Test
	public void avatarCameraBranchesAndRefusedUpload() throws Exception {
		loggedIn("1");
		// Started directly, so MainActivity never loads the user info.
		PerInfoActivity info = start(PerInfoActivity.class);
		File te = new File(Environment.getExternalStorageDirectory(), "te.jpg");
		// te.jpg is the camera output file; it is filled with known bytes so the upload can be
		// compared.
		Files.write(te.toPath(), server.files.get("ad1.png"));
		click(info, R.id.touxiang);
		clickIn(lastDialog(), R.id.login_dialog_cancel);
		assertFalse(lastDialog().isShowing());
		// Cancel starts nothing.
		assertNull(shadowOf(info).peekNextStartedActivity());
		click(info, R.id.touxiang);
		clickIn(lastDialog(), R.id.login_dialog_ok);
		Intent camera = started(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told to write to te.jpg.
		assertEquals(Uri.fromFile(te), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(info);
		// The crop step works on the camera file.
		assertEquals(Uri.fromFile(te), crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		waitToast("图片上传成功");
		String cropped = user("1").get("logo");
		// With the device brand changed, the camera result is uploaded with no crop step.
		ShadowBuild.setBrand("Meizu");
		click(info, R.id.touxiang);
		clickIn(lastDialog(), R.id.login_dialog_ok);
		// Reset so the second upload toast is not matched by the first.
		ShadowToast.reset();
		shadowOf(info).receiveResult(started(info), Activity.RESULT_OK, null);
		waitToast("图片上传成功");
		assertNotEquals(cropped, user("1").get("logo"));
		String logo = user("1").get("logo");
		// The uploaded file is te.jpg's bytes unchanged, and nothing more is started.
		assertArrayEquals(server.files.get("ad1.png"), server.files.get(logo.substring(logo.lastIndexOf('/') + 1)));
		assertNull(shadowOf(info).peekNextStartedActivity());
		// With the user gone, the server refuses the upload.
		server.users.remove(user("1"));
		click(info, R.id.touxiang);
		clickIn(lastDialog(), R.id.login_dialog_ok);
		shadowOf(info).receiveResult(started(info), Activity.RESULT_OK, null);
		waitToast("图片上传失败");
	}

	@Test
	public void perInfoEmptyOrUnknownUser() {
		// No user is logged in, so the request is refused as empty.
		start(PerInfoActivity.class);
		waitToast("必填信息不能为空");
		loggedIn("9");
		start(PerInfoActivity.class);
		waitToast("用户不存在");
	}

	@Test
	public void messageDetailReasonRowAndUnknownUser() {
		// Adds a fourth notice for house 26.
		server.notices.add(Map.of("noticeid", "4", "userid", "1", "title", "房源审核中", "content", "审核中", "houseid", "26", "createtime", "2024-06-01 09:00"));
		loggedIn("1");
		MessageActivity msg = start(MessageActivity.class);
		ListView lv = msg.findViewById(R.id.lv_message);
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		lv.performItemClick(null, 1, 1);
		MessageDetailsActivity bad = next(msg, MessageDetailsActivity.class);
		waitUntil(() -> shown(bad, R.id.tv_reason).length() > 0);
		assertEquals("房源信息不实", shown(bad, R.id.tv_reason));
		// Row 1's details show a reason row.
		assertEquals(View.VISIBLE, bad.findViewById(R.id.ll_reason).getVisibility());
		lv.performItemClick(null, 3, 3);
		MessageDetailsActivity wait = next(msg, MessageDetailsActivity.class);
		waitUntil(() -> shown(wait, R.id.tv_title).length() > 0);
		assertEquals("审核中", shown(wait, R.id.tv_title));
		// The added notice shows no reason row.
		assertEquals(View.GONE, wait.findViewById(R.id.ll_reason).getVisibility());
		loggedIn("9");
		MessageActivity none = start(MessageActivity.class);
		waitToast("用户不存在");
		// After the failure, the list shows its empty hint.
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_hint).getVisibility());
	}

	@Test
	public void messagesPageOnPullUpAndReloadOnPullDown() {
		// Nine more notices bring user 1 to 12; i % 10 keeps the minute one digit.
		for (int i = 4; i <= 12; i++)
			server.notices.add(Map.of("noticeid", "" + i, "userid", "1", "title", "通知" + i, "content", "", "houseid", "0", "createtime", "2024-05-01 09:0" + i % 10));
		loggedIn("1");
		MessageActivity msg = start(MessageActivity.class);
		ListView lv = msg.findViewById(R.id.lv_message);
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		pull(msg, -300);
		// Pulling up loads the second page, 10 + 2 rows.
		waitUntil(() -> lv.getAdapter().getCount() == 12);
		pull(msg, -300);
		// With no third page, another pull adds nothing.
		assertEquals(12, lv.getAdapter().getCount());
		server.notices.removeIf(n -> n.get("title").startsWith("通知"));
		pull(msg, 300);
		// Pulling down reloads from the server, which now holds only the first 3.
		waitUntil(() -> lv.getAdapter().getCount() == 3);
	}

	/** Scrolls the list to its end (dy < 0) or top, then drags by dy and lets go. */
	private static void pull(Activity a, int dy) {
		ListView lv = a.findViewById(R.id.lv_message);
		// Uses getCount, the list's own row count.
		lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View v = a.findViewById(R.id.main_pull_refresh_view);
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, 400 + e[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void withdrawFieldChecksAndServerRefusal() {
		MainActivity main = mine();
		click(main, R.id.ll_jinbi);
		JinBiActivity jb = next(main, JinBiActivity.class);
		// Default gold is 100, so the balance is 10.0.
		waitUntil(() -> shown(jb, R.id.tv_jinbi).equals("100"));
		TiXianActivity tx = open(jb, R.id.btn_tixian, TiXianActivity.class);
		type(tx, R.id.et_tixian, ".");
		click(tx, R.id.b_ok);
		waitToast("请输入正确的提现金额");
		type(tx, R.id.et_tixian, "10");
		click(tx, R.id.rl_weixin);
		BankActivity bank = open(tx, R.id.b_ok, BankActivity.class);
		// The fee field is cleared so that the empty-fee check is reached after the others.
		type(bank, R.id.et_fee, "");
		String[][] steps = { { "", "请您输入姓名" }, { "张三", "请您输入所在银行" }, { "建设银行", "请您输入银行卡号" }, { "6227", "请您输入提现金额" }, { ".", "请您输入正确的提现金额" }, { "11", "提现金额不能大于余额" } };
		// fields[0] is never used: the first pass submits with the name still empty.
		int[] fields = { 0, R.id.et_name, R.id.et_bank, R.id.et_bankno, R.id.et_fee, R.id.et_fee };
		for (int i = 0; i < steps.length; i++) {
			// Each pass fills one more field, so the next check in order is hit; 11 is above the
			// 10.0 balance.
			if (i > 0) type(bank, fields[i], steps[i][0]);
			click(bank, R.id.bt_ok);
			waitToast(steps[i][1]);
		}
		TiXianActivity tx2 = open(jb, R.id.btn_tixian, TiXianActivity.class);
		type(tx2, R.id.et_tixian, "10");
		TxZhiActivity zfb = open(tx2, R.id.b_ok, TxZhiActivity.class);
		// Gold is lowered after the form opened: 10 needs 100 gold but only 60 remain.
		user("1").put("gold", "60");
		type(zfb, R.id.et_zhanghao, "zs@example.com");
		click(zfb, R.id.b_ok);
		waitToast("提现金额不能大于余额");
		assertFalse(zfb.isFinishing());
		assertEquals("60", user("1").get("gold"));
		// The refusal keeps the screen open, leaves gold as it was and records no withdrawal.
		assertTrue(server.withdrawals.isEmpty());
	}

	@Test
	public void feedbackRefusedByServer() {
		loggedIn("1");
		FanKuiActivity fk = start(FanKuiActivity.class);
		// Blank advice passes the screen's own check and is refused as empty.
		type(fk, R.id.et_advice, "   ");
		click(fk, R.id.bt_tijiao);
		waitToast("必填信息不能为空");
		assertFalse(fk.isFinishing());
		loggedIn("9");
		type(fk, R.id.et_advice, "好用");
		click(fk, R.id.bt_tijiao);
		waitToast("用户不存在");
		// The user 9 request is refused, so no feedback is stored.
		assertTrue(server.feedbacks.isEmpty());
	}

	@Test
	public void moreAndAboutWaitForUserInfo() {
		loggedIn("1");
		MoreActivity more = start(MoreActivity.class);
		// Without the user info that the mine tab loads, the mail row only shows a toast.
		click(more, R.id.kefu);
		waitToast("当前网络较差，请稍候再试");
		AboutUsActivity us = open(open(more, R.id.about, AboutActivity.class), R.id.tv_email, AboutUsActivity.class);
		// The about-us page loads no URL either.
		assertNull(shadowOf((WebView) us.findViewById(R.id.wv_xieyi)).getLastLoadedUrl());
	}

	@Test
	public void levelRefreshesOnReturnAndRecordsNeedLogin() {
		MainActivity main = mine();
		click(main, R.id.ll_dengji);
		ActivityController<DengJiActivity> dc = Robolectric.buildActivity(DengJiActivity.class, started(main)).setup();
		waitUntil(() -> shown(dc.get(), R.id.tv_sellnum).equals("1套"));
		// Approving house 26 raises the sale count once the screen reloads.
		server.houses.stream().filter(h -> h.get("houseid").equals("26")).findFirst().get().put("checkstatus", "2");
		// Pause and resume make the level screen fetch the counts again.
		dc.pause().resume();
		waitUntil(() -> shown(dc.get(), R.id.tv_sellnum).equals("2套"));
		Preferences.getInstance(main).setUserid(null);
		InviteListActivity list = start(InviteListActivity.class);
		// With no user id stored, the invite list closes itself and starts the login screen.
		assertTrue(list.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
	}

	@Test
	public void serverDownShowsNetworkFailure() {
		loggedIn("1");
		server.stop();
		JinBiActivity jb = start(JinBiActivity.class);
		waitToast("网络请求失败，请检查你的网络");
		// The gold count keeps its empty value.
		assertEquals("0", shown(jb, R.id.tv_jinbi));
		ShadowToast.reset();
		MessageActivity msg = start(MessageActivity.class);
		waitToast("网络请求失败，请检查你的网络");
		// A new server is started so that the pull-down reload can succeed.
		server = BackendServer.start(PORT);
		pull(msg, 300);
		ListView lv = msg.findViewById(R.id.lv_message);
		waitUntil(() -> lv.getAdapter().getCount() == 3);
	}
}
