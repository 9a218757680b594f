/*
 * Drives the house-publishing screens end to end under Robolectric against a local backend on
 * PORT. Each test logs a user in, walks WelcomeActivity into MainActivity's publish tab, fills
 * forms, picks through dialogs and lists, and then checks both the UI and the rows the server
 * stored. Replies arrive asynchronously, so the tests poll with waitUntil or waitToast. Holding
 * the server's monitor delays its answers, which lets a test act on a screen between a request and
 * its reply. The two tests that stop the server start a new one on the same port at their end, so
 * the field points at a running server again.
 */
package com.alvatix.houseparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseparty.fabu.AdvertisementActivity;
import com.alvatix.houseparty.fabu.ChuShouActivity;
import com.alvatix.houseparty.fabu.ChuZuActivity;
import com.alvatix.houseparty.fabu.ChuZuJiLuActivity;
import com.alvatix.houseparty.fabu.CityActivity;
import com.alvatix.houseparty.fabu.JiLuActivity;
import com.alvatix.houseparty.fabu.LendRuleActivity;
import com.alvatix.houseparty.fabu.SaleRuleActivity;
import com.alvatix.houseparty.findhouse.LianXiActivity;
import com.alvatix.huoseparty.MainActivity;
import com.alvatix.huoseparty.WelcomeActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.utils.view.MyGallery;
import com.alvatix.server.BackendServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Inherits server, PORT and the UI helpers (click, next, type, waitUntil, lastDialog, lastToast)
 * from ServerHarness. The private helpers below read views by id, hand activity results back, and
 * build touch gestures from raw MotionEvents.
 */
public class PublishJobsTest extends ServerHarness {

	/**
	 * Prefix for every page URL the app should load from the local server. For example, the sale
	 * rule page must be BASE + "/page/salerule.html".
	 */
	static final String BASE = "http://127.0.0.1:" + PORT;

	/** Sale form from the publish tab, city from a location fix, into the sale records under review. */
	@Test
	public void publishForSaleGoesUnderReview() {
		MainActivity main = main("1");
		click(main, R.id.rl_chushou);
		ChuShouActivity sale = next(main, ChuShouActivity.class);
		// Submitting before any region is picked must stop at the first check, the region toast.
		submit(sale, "请选择区域");
		click(sale, R.id.rl_city);
		CityActivity city = next(sale, CityActivity.class);
		// The simulated location makes CityActivity look up the current city; the label only
		// changes once that lookup answers, hence the poll.
		locate();
		waitUntil(() -> "厦门".equals(text(city, R.id.tv_nowcity)));
		click(city, R.id.tv_nowcity);
		// CityActivity finishes on the click; back forwards its result so the sale form updates
		// tv_city as after a real return.
		back(sale, city);
		assertEquals("厦门", text(sale, R.id.tv_city));
		// Keeps the list loaded for the previous city. The new city's list is a different object,
		// so the wait compares by reference rather than by content.
		List<?> fuzhou = MyTempData.getInstance().getRegionList();
		click(sale, R.id.rl_region);
		waitUntil(() -> MyTempData.getInstance().getRegionList() != fuzhou);
		Dialog d = lastDialog();
		// Turns the region wheel one step, so the confirmed region is the second entry of the new
		// list.
		drag(d, R.id.wv_region, 1);
		d.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("湖里区", text(sale, R.id.tv_region));
		click(sale, R.id.rl_roomtype);
		d = lastDialog();
		// The room-type dialog reuses the birth-date wheel ids. The defaults 1, 0, 0 (see the rent
		// test) plus steps 2, 2 and 1 give rooms 3, halls 2 and baths 1.
		drag(d, R.id.wv_birth_year, 2);
		drag(d, R.id.wv_birth_month, 2);
		drag(d, R.id.wv_birth_day, 1);
		d.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("3室2厅1卫", text(sale, R.id.tv_huxing));
		// A partial community name asks the server for matches; the suggestion box shows only once
		// rows arrive, here exactly one.
		type(sale, R.id.et_address, "联发");
		ListView lv = sale.findViewById(R.id.lv_xiaoqu);
		waitUntil(() -> sale.findViewById(R.id.rl_xiaoqu).getVisibility() == View.VISIBLE && lv.getCount() == 1);
		// Tapping the suggestion writes the full community name into et_address and hides the box.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertEquals("联发欣悦", text(sale, R.id.et_address));
		assertEquals(View.GONE, sale.findViewById(R.id.rl_xiaoqu).getVisibility());
		type(sale, R.id.et_address_01, "工业路9号");
		type(sale, R.id.et_zhuang, "5");
		type(sale, R.id.et_danyuan, "1");
		type(sale, R.id.et_shi, "1001");
		type(sale, R.id.et_price, "300");
		type(sale, R.id.et_area, "120");
		type(sale, R.id.et_name, "王五");
		type(sale, R.id.et_phone, "13700000000");
		type(sale, R.id.et_fankui, "南北通透");
		click(sale, R.id.btn_tijiao);
		// The confirmation dialog appears only after AddHouse replies, so the wait ends when its
		// tv_ok exists; its text must mention the review time.
		waitUntil(() -> lastDialog().findViewById(R.id.tv_ok) != null);
		d = lastDialog();
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_content).contains("24小时"));
		d.findViewById(R.id.tv_ok).performClick();
		assertTrue(sale.isFinishing());
		// Joins the newest stored house's fields with '|'. housenum merges building, unit and room
		// into one string. checkstatus 1 is the status the checking tab lists.
		assertEquals("1|1|3502|350206|联发欣悦|工业路9号|300|120|5幢1单元1001室|王五|13700000000|南北通透|3|2|1|1",
				house(server.houses.size() - 1, "userid", "publishtype", "cityid", "regionid", "district", "address", "fee", "area",
						"housenum", "linkman", "linkmanphone", "memo", "roomid", "kitchenid", "restroomid", "checkstatus"));
		click(main, R.id.b_chushou);
		JiLuActivity jilu = next(main, JiLuActivity.class);
		// User 1 already has one record on the default tab; the checking tab counts two once the
		// new house is stored, and row 0 being the new community shows it sorts first.
		waitUntil(() -> "共1条记录".equals(text(jilu, R.id.tv_recorde)));
		click(jilu, R.id.tv_checking);
		waitUntil(() -> "共2条记录".equals(text(jilu, R.id.tv_recorde)));
		assertEquals("联发欣悦", row(jilu, 0).get("district"));
	}

	/** Rent form (publishtype 2) into the rent records under review. */
	@Test
	public void publishForRentGoesIntoRentRecords() {
		MainActivity main = main("1");
		click(main, R.id.rl_chuzu);
		ChuZuActivity rent = next(main, ChuZuActivity.class);
		// Captures the current list so the wait can tell when the region tap has replaced it.
		List<?> old = MyTempData.getInstance().getRegionList();
		click(rent, R.id.rl_region);
		waitUntil(() -> MyTempData.getInstance().getRegionList() != old);
		// Confirming without turning the wheel takes the first region.
		lastDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("鼓楼区", text(rent, R.id.tv_region));
		type(rent, R.id.et_address, "阳光");
		ListView lv = rent.findViewById(R.id.lv_xiaoqu);
		waitUntil(() -> lv.getCount() == 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		click(rent, R.id.rl_roomtype);
		lastDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("1室0厅0卫", text(rent, R.id.tv_huxing));
		type(rent, R.id.et_zhuang, "8");
		type(rent, R.id.et_danyuan, "2");
		type(rent, R.id.et_shi, "801");
		type(rent, R.id.et_price, "3000");
		type(rent, R.id.et_name, "赵六");
		type(rent, R.id.et_phone, "13600000000");
		// Area is still empty, so submit must stop with the area toast before any request is sent.
		click(rent, R.id.tv_tijiao);
		assertEquals("请输入房子面积", lastToast());
		type(rent, R.id.et_area, "90");
		click(rent, R.id.tv_tijiao);
		waitUntil(() -> lastDialog().findViewById(R.id.tv_ok) != null);
		lastDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(rent.isFinishing());
		// Same joined check as the sale test, with publishtype 2. No street address or memo were
		// typed, so those keys are left out.
		assertEquals("1|2|3501|350102|阳光城|3000|90|8幢2单元801室|赵六|1|0|0|1", house(server.houses.size() - 1, "userid", "publishtype",
				"cityid", "regionid", "district", "fee", "area", "housenum", "linkman", "roomid", "kitchenid", "restroomid", "checkstatus"));
		click(main, R.id.b_chuzu);
		ChuZuJiLuActivity jilu = next(main, ChuZuJiLuActivity.class);
		waitUntil(() -> "共1条记录".equals(text(jilu, R.id.tv_recorde)));
		// The rent records use ll_ ids for their tabs, where the sale records use tv_ ids.
		click(jilu, R.id.ll_checking);
		waitUntil(() -> "共2条记录".equals(text(jilu, R.id.tv_recorde)));
		assertEquals("阳光城", row(jilu, 0).get("district"));
	}

	/** The rule pages load GetSetting's salerule and lendrule. */
	@Test
	public void rulePagesLoadTheSettingsUrls() {
		MainActivity main = main("1");
		click(main, R.id.rl_chushou);
		ChuShouActivity sale = next(main, ChuShouActivity.class);
		// The URL is read from the shadow WebView's last load rather than from rendered content.
		click(sale, R.id.tv_rule);
		assertEquals(BASE + "/page/salerule.html", url(next(sale, SaleRuleActivity.class), R.id.wv_xieyi));
		click(main, R.id.rl_chuzu);
		ChuZuActivity rent = next(main, ChuZuActivity.class);
		click(rent, R.id.tv_rule);
		assertEquals(BASE + "/page/lendrule.html", url(next(rent, LendRuleActivity.class), R.id.wv_xieyi));
	}

	/** Sale records by tab with counts, sorted, paged, touched while a new order or tab loads; a tap opens the record. */
	@Test
	public void saleRecordsTabsSortPagesAndOpen() {
		// Seeds the data. House 0 moves to checking (status 1) with an empty check time. House 1
		// is refused (status 3) with a reason. House 2 gets the latest check time, so it leads the
		// default order.
		server.houses.get(0).putAll(Map.of("checkstatus", "1", "checktime", ""));
		server.houses.get(1).putAll(Map.of("checkstatus", "3", "reason", "图片不清晰"));
		server.houses.get(2).put("checktime", "2030-01-01 09:00");
		// User 2 owns 13 sale houses, enough for one full page of 10 plus a second page of 3.
		MainActivity main = main("2");
		click(main, R.id.b_chushou);
		JiLuActivity jilu = next(main, JiLuActivity.class);
		waitUntil(() -> "共13条记录".equals(text(jilu, R.id.tv_recorde)));
		// Row 0 is houseid 3, the house given the latest check time.
		assertEquals(10, count(jilu));
		assertEquals("3", row(jilu, 0).get("houseid"));
		// a finger scrolls the records up and stops: the rows that come in show their own records
		ListView lv = jilu.findViewById(R.id.lv_selljilu);
		long t = SystemClock.uptimeMillis();
		// Four events 300 ms apart: down near the bottom, a move to mid-height, a move to y 5,
		// then up at y 5, so the list scrolls up by about its height and stops.
		int y = lv.getHeight(), ys[] = { y - 5, y / 2, 5, 5 }, act[] = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, act[i], 50, ys[i], 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lv.getFirstVisiblePosition() > 0);
		// Each visible row's room number must match the adapter item at its position, so reused
		// row views show their own record.
		for (int i = 0; i < lv.getChildCount(); i++) assertEquals(row(jilu, lv.getFirstVisiblePosition() + i).get("housenum"), text(lv.getChildAt(i), R.id.tv_roomno));
		// The first pull-up loads the 3 remaining rows; a second pull-up at the end must add
		// nothing.
		pullUp(jilu);
		waitUntil(() -> count(jilu) == 13);
		pullUp(jilu);
		assertEquals(13, count(jilu));
		click(jilu, R.id.tv_checkorder);
		Dialog d = lastDialog();
		// The order is changed while replies are held, and the list is touched before the reply
		// arrives; the list must still end on the new order's first page.
		touchBeforeReply(jilu, () -> d.findViewById(R.id.tv_timefabu).performClick());
		// The label takes the chosen option's text at once, before any reply.
		assertEquals(text(d.getWindow().getDecorView(), R.id.tv_timefabu), text(jilu, R.id.tv_checkorder));
		// Publish-time order puts house 15 first and resets the list to a single page of 10.
		waitUntil(() -> count(jilu) == 10 && "15".equals(row(jilu, 0).get("houseid")));
		touchBeforeReply(jilu, () -> click(jilu, R.id.tv_checking));
		// The checking tab holds only house 1, moved to status 1 above.
		waitUntil(() -> "共1条记录".equals(text(jilu, R.id.tv_recorde)) && count(jilu) == 1 && "1".equals(row(jilu, 0).get("houseid")));
		click(jilu, R.id.tv_unchecked);
		// The refused tab holds house 2, whose row shows the reason seeded above.
		waitUntil(() -> count(jilu) == 1 && "2".equals(row(jilu, 0).get("houseid")));
		View item = lv.getAdapter().getView(0, null, lv);
		assertEquals("图片不清晰", text(item, R.id.tv_reason));
		lv.performItemClick(item, 0, 0);
		LianXiActivity lianxi = next(jilu, LianXiActivity.class);
		Map<String, String> h = server.houses.get(1);
		// The owner's record opens LianXiActivity showing the community and the price in
		// ten-thousands from the server row, with the report button hidden.
		assertEquals(h.get("district") + "|" + h.get("fee") + "万", text(lianxi, R.id.tv_fangxing) + "|" + text(lianxi, R.id.tv_price));
		assertEquals(View.GONE, lianxi.findViewById(R.id.tv_jubao).getVisibility());
	}

	/** Rent records the same through ChuZuJiLuActivity. */
	@Test
	public void rentRecordsTabsSortPagesAndOpen() {
		// Gives user 1 ten more rent houses (indexes 15 to 24). With the one record they already
		// had, the default tab counts 11. House 16 gets the latest check time.
		for (int i = 15; i < 25; i++) server.houses.get(i).put("userid", "1");
		server.houses.get(15).put("checktime", "2030-01-01 09:00");
		MainActivity main = main("1");
		click(main, R.id.b_chuzu);
		// Built through an ActivityController instead of next so the activity can be recreated
		// later; started(main) supplies the intent that main launched.
		ActivityController<ChuZuJiLuActivity> c = Robolectric.buildActivity(ChuZuJiLuActivity.class, started(main)).setup();
		ChuZuJiLuActivity jilu = c.get();
		waitUntil(() -> "共11条记录".equals(text(jilu, R.id.tv_recorde)) && count(jilu) == 10);
		assertEquals("16", row(jilu, 0).get("houseid"));
		pullUp(jilu);
		waitUntil(() -> count(jilu) == 11);
		click(jilu, R.id.ll_check);
		// Tapping rl_dialog closes the sort dialog without a choice, so the label keeps the
		// check-time order.
		lastDialog().findViewById(R.id.rl_dialog).performClick();
		assertEquals("按审核时间", text(jilu, R.id.tv_checkorder));
		click(jilu, R.id.ll_check);
		touchBeforeReply(jilu, () -> lastDialog().findViewById(R.id.tv_timefabu).performClick());
		assertEquals("按发布时间", text(jilu, R.id.tv_checkorder));
		// Publish-time order puts house 29 first, on a page reset to 10 rows.
		waitUntil(() -> count(jilu) == 10 && "29".equals(row(jilu, 0).get("houseid")));
		touchBeforeReply(jilu, () -> click(jilu, R.id.ll_checking));
		// The checking tab shows house 27 alone.
		waitUntil(() -> "共1条记录".equals(text(jilu, R.id.tv_recorde)) && "27".equals(row(jilu, 0).get("houseid")));
		click(jilu, R.id.ll_unchecked);
		waitUntil(() -> count(jilu) == 1 && "31".equals(row(jilu, 0).get("houseid")));
		ListView lv = jilu.findViewById(R.id.lv_selljilu);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		LianXiActivity lianxi = next(jilu, LianXiActivity.class);
		// Rent prices show in yuan per month, unlike the sale price in ten-thousands.
		assertEquals("金山碧水|3500元/月", text(lianxi, R.id.tv_fangxing) + "|" + text(lianxi, R.id.tv_price));
		// the phone is turned with the sort dialog open: the records and the dialog come back, and a choice in it sorts
		click(jilu, R.id.ll_check);
		// recreate acts as a rotation: the new activity must reload its 10 rows and show the sort
		// dialog again.
		ChuZuJiLuActivity turned = c.recreate().get();
		waitUntil(() -> count(turned) == 10);
		Dialog sort = lastDialog();
		assertTrue(sort.isShowing());
		// A choice in the restored dialog must close it and sort on the new activity, which again
		// yields 10 rows.
		sort.findViewById(R.id.tv_timefabu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sort.isShowing());
		waitUntil(() -> count(turned) == 10);
	}

	/** Banner ads open their detailurl; reward texts come from GetUserInfo. */
	@Test
	public void publishTabShowsAdsAndRewards() {
		// Reward amounts the server returns with the user info; the tab labels must contain them
		// once loaded.
		server.settings.putAll(Map.of("publishsale", "12", "publishlend", "7"));
		MainActivity main = main("1");
		// Looks the labels up under rl_chushou's parent, the layout of the publish tab.
		View tab = (View) main.findViewById(R.id.rl_chushou).getParent();
		waitUntil(() -> text(tab, R.id.tv_chushou).contains("12") && text(tab, R.id.tv_chuzu).contains("7"));
		MyGallery g = main.findViewById(R.id.mg_banner);
		waitUntil(() -> g.getAdapter() != null);
		// One dot per ad; the server lists two.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_dot)).getChildCount());
		// Position 3 opens the second ad's page, as if positions wrap over the two ads (3 mod 2 =
		// 1).
		g.performItemClick(g.getAdapter().getView(3, null, g), 3, 3);
		assertEquals(BASE + "/page/ad2.html", url(next(main, AdvertisementActivity.class), R.id.wv_advertisement));
		// a finger drags the banner on by one ad and stops; the server then drops that ad and the app is opened again
		long t = SystemClock.uptimeMillis();
		int w = g.getSelectedView().getWidth(), act[] = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// x runs w+10, w/2+10, 10, 10: down one item width in, two moves left by half a width
		// each, then up, so the drag covers one item.
		for (int i = 0; i < 4; i++) g.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, act[i], w + 10 - Math.min(i, 2) * w / 2, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The gallery settles on the next item, position 1.
		assertEquals(1, g.getSelectedItemPosition());
		// With the second ad removed, a fresh MainActivity must build one dot, not keep two.
		server.ads.remove(1);
		MainActivity again = main("1");
		MyGallery one = again.findViewById(R.id.mg_banner);
		waitUntil(() -> one.getAdapter() != null);
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.ll_dot)).getChildCount());
	}

	/** The publish tab's answers come after the main screen is left: the banners, then (server gone) the failures with their toast. */
	@Test
	public void publishTabRepliesAfterLeavingTheMainScreen() throws Exception {
		loggedIn("1");
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(false);
		// Keeps the intent WelcomeActivity sends, so MainActivity can be built and torn down
		// directly twice.
		Intent toMain = started(start(WelcomeActivity.class));
		synchronized (server) { // the stand-in answers under its lock
			// Holding the lock keeps the publish tab's requests unanswered until the activity is
			// destroyed; settle then lets the replies land on the dead screen.
			Robolectric.buildActivity(MainActivity.class, toMain).setup().pause().stop().destroy();
		}
		settle();
		server.stop();
		// With the server stopped, a bare socket accepts connections but never replies. The
		// requests fail only after the activity is gone, and the failure toast must still appear.
		try (ServerSocket silent = new ServerSocket(PORT)) { // takes the requests and drops them unanswered
			Robolectric.buildActivity(MainActivity.class, toMain).setup().pause().stop().destroy();
		}
		settle();
		assertEquals("网络请求失败，请检查你的网络", lastToast());
		// Restarts the server on the same port so the field refers to a running server.
		server = BackendServer.start(PORT);
	}

	/** Each missing field stops the sale form in turn; a blank name passes the form but AddHouse answers -10. */
	@Test
	public void saleFormToastsEachMissingFieldThenAddHouseRefusesABlankName() {
		MainActivity main = main("1");
		click(main, R.id.rl_chushou);
		ChuShouActivity sale = next(main, ChuShouActivity.class);
		List<?> old = MyTempData.getInstance().getRegionList();
		click(sale, R.id.rl_region);
		waitUntil(() -> MyTempData.getInstance().getRegionList() != old);
		// Cancelling the region dialog leaves no region, so submit still stops at the region
		// check.
		lastDialog().findViewById(R.id.btn_myinfo_cancel).performClick();
		submit(sale, "请选择区域");
		click(sale, R.id.rl_region);
		lastDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		submit(sale, "请输入小区地址");
		type(sale, R.id.et_address, "阳光城");
		submit(sale, "请选择户型");
		// Building, unit and room start at 0, so those fields never raise a missing-field toast.
		assertEquals("0|0|0", text(sale, R.id.et_zhuang) + "|" + text(sale, R.id.et_danyuan) + "|" + text(sale, R.id.et_shi));
		click(sale, R.id.rl_roomtype);
		lastDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		submit(sale, "请输入期望出售价格");
		type(sale, R.id.et_price, "200");
		submit(sale, "请输入房子面积");
		type(sale, R.id.et_area, "100");
		submit(sale, "请输入姓名");
		// The name check passes with the two-space name, while the single-space phone is still
		// caught.
		type(sale, R.id.et_name, "  ");
		type(sale, R.id.et_phone, " ");
		submit(sale, "请输入联系电话");
		// Records the house count to show the refused request stores nothing.
		int n = server.houses.size();
		type(sale, R.id.et_phone, "13700000000");
		click(sale, R.id.btn_tijiao);
		// The form accepts the blank name, but AddHouse answers -10. The toast shows, the form
		// stays open and no house is stored.
		waitToast("必填信息不能为空");
		assertEquals(n, server.houses.size());
		assertFalse(sale.isFinishing());
	}

	/** Community suggestions show and hide; leaving the numbers of an existing house reports CheckAddress -1 on both forms. */
	@Test
	public void communitySuggestionsAndAnExistingHouseNumber() {
		MainActivity main = main("1");
		click(main, R.id.rl_chuzu);
		ChuZuActivity rent = next(main, ChuZuActivity.class);
		type(rent, R.id.et_address, "万科");
		// The prefix matches two communities, so the suggestion box shows with two rows.
		waitUntil(() -> ((ListView) rent.findViewById(R.id.lv_xiaoqu)).getCount() == 2);
		assertEquals(View.VISIBLE, rent.findViewById(R.id.rl_xiaoqu).getVisibility());
		// Clearing the text hides the box at once, without awaiting a reply.
		type(rent, R.id.et_address, "");
		assertEquals(View.GONE, rent.findViewById(R.id.rl_xiaoqu).getVisibility());
		// These numbers belong to a house already stored. Leaving the room field, by focusing
		// price, triggers CheckAddress, which answers -1.
		numbers(rent, "万科城", "2", "2", "402");
		waitToast("该房源已存在，请勿重复发布");
		ShadowToast.reset();
		// Changing only the room number to an unused one must raise no toast, as the count of 1 at
		// the end shows.
		enter(rent, R.id.et_shi, "403");
		enter(rent, R.id.et_price, "2000");
		click(main, R.id.rl_chushou);
		ChuShouActivity sale = next(main, ChuShouActivity.class);
		// The sale form checks the same way against its own existing house.
		numbers(sale, "阳光城", "1", "2", "301");
		waitToast("该房源已存在，请勿重复发布");
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** City list: the letter index jumps (not for an empty letter), prefix search, no lookup once left, the picked city's regions. */
	@Test
	public void cityPickerSearchAndLetterIndex() {
		MainActivity main = main("1");
		click(main, R.id.rl_chushou);
		ChuShouActivity sale = next(main, ChuShouActivity.class);
		click(sale, R.id.rl_city);
		ActivityController<CityActivity> picker = Robolectric.buildActivity(CityActivity.class, started(sale)).setup();
		CityActivity city = picker.get();
		ListView cities = city.findViewById(R.id.lv_city), letters = city.findViewById(R.id.lv_english);
		// Sixteen rows, letter headers included, since row 11 reads "S".
		assertEquals(16, cities.getCount());
		// Letter row 1 has no cities, so the list must stay at the top.
		letters.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, cities.getFirstVisiblePosition());
		// Letter row 19 jumps to the header at row 11. The list may stop short of putting that
		// header first, so it only has to be visible.
		letters.performItemClick(null, 19, 19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int first = cities.getFirstVisiblePosition();
		assertTrue(first > 0 && first <= 11 && cities.getLastVisiblePosition() >= 11);
		// Child index is position minus the first visible position.
		assertEquals("S", ((TextView) cities.getChildAt(11 - first).findViewById(R.id.tv_city)).getText().toString());
		click(city, R.id.ll_sousuo);
		// The search field is enabled only after the search bar is tapped.
		assertTrue(city.findViewById(R.id.et_search).isEnabled());
		// Search matches the start of city names: no city starts with the first character, one
		// with the second.
		type(city, R.id.et_search, "杭");
		assertEquals(0, cities.getCount());
		type(city, R.id.et_search, "深");
		assertEquals(1, cities.getCount());
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		back(sale, city);
		assertEquals("深圳", text(sale, R.id.tv_city));
		// a fix after the picker is gone starts no lookup and shows no loading dialog
		picker.pause().stop().destroy();
		int shown = ShadowDialog.getShownDialogs().size();
		locate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		List<?> old = MyTempData.getInstance().getRegionList();
		click(sale, R.id.rl_region);
		waitUntil(() -> MyTempData.getInstance().getRegionList() != old);
		// The region list now comes for the picked city; its first region id shows the city
		// carried over.
		assertEquals("440305", MyTempData.getInstance().getRegionList().get(0).get("regionid"));
	}

	/** Records answer -1, -10 (and again on a pull-down) and a failed request with their toasts. */
	@Test
	public void recordsTellAnUnknownUserAnEmptyOneAndANetworkFailure() {
		// User 99 is unknown to the server, which answers -1.
		loggedIn("99");
		start(JiLuActivity.class);
		waitToast("用户不存在");
		// An empty user id makes the server answer -10, the required-field error.
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUserid("");
		ChuZuJiLuActivity rent = start(ChuZuJiLuActivity.class);
		waitToast("必填信息不能为空");
		ShadowToast.reset();
		// A pull-down from y 100 to 400 refreshes, which repeats the same request and toast.
		swipe(rent.findViewById(R.id.main_pull_refresh_view), 100, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitToast("必填信息不能为空");
		// With the server stopped, the request fails and the network toast shows; a new server is
		// then started on PORT.
		server.stop();
		start(JiLuActivity.class);
		waitToast("网络请求失败，请检查你的网络");
		server = BackendServer.start(PORT);
	}

	/** Logs in as the user, passes WelcomeActivity (settings) to MainActivity and opens the publish tab. */
	private MainActivity main(String userid) {
		loggedIn(userid);
		// Marks the app as past its first run so WelcomeActivity leads to MainActivity, as next
		// expects.
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setIsFirst(false);
		MainActivity main = next(start(WelcomeActivity.class), MainActivity.class);
		// Waits for the region list so callers can later compare against it by reference.
		waitUntil(() -> MyTempData.getInstance().getRegionList() != null);
		// the tab bar's own ll_02: findViewById(R.id.ll_02) would find Fragment_01's price filter first
		((View) main.findViewById(R.id.iv_002).getParent()).performClick();
		// Page 1 of the view pager is the publish tab.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_frame)).getCurrentItem());
		return main;
	}

	/**
	 * Clicks submit and expects the toast at once, so it suits only the form checks that run
	 * before any request.
	 */
	private static void submit(Activity a, String toast) {
		click(a, R.id.btn_tijiao);
		assertEquals(toast, lastToast());
	}

	/** Hands the result the picked screen set back to the screen that started it. */
	private static void back(Activity caller, Activity picked) {
		assertTrue(picked.isFinishing());
		// Delivers the started intent, result code and data to the caller's onActivityResult, as
		// the framework would on return.
		shadowOf(caller).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
	}

	/** Types the community and the three numbers, focusing each number field, then leaves them. */
	private static void numbers(Activity a, String community, String zhuang, String danyuan, String shi) {
		type(a, R.id.et_address, community);
		enter(a, R.id.et_zhuang, zhuang);
		enter(a, R.id.et_danyuan, danyuan);
		enter(a, R.id.et_shi, shi);
		// Focusing price last makes et_shi lose focus, which starts the address check.
		enter(a, R.id.et_price, "100");
	}

	/** Focuses a field (the one left loses focus) and types into it. */
	private static void enter(Activity a, int id, String v) {
		// Focus first, so the previously focused field loses focus and its listener fires; idling
		// then runs the posted work.
		a.findViewById(id).requestFocus();
		type(a, id, v);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the records to their end and pulls up past the footer. */
	private static void pullUp(Activity a) {
		ListView lv = a.findViewById(R.id.lv_selljilu);
		// Jumps to the last row, because the pull-up only loads more at the list's end; 100 ms
		// lets the layout settle.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Swipes from y 400 up to 100, then gives the load a second.
		swipe(a.findViewById(R.id.main_pull_refresh_view), 400, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Changes the records' tab or order, closes the loading dialog with the back key and holds a finger on a record, all before the server answers. */
	private void touchBeforeReply(Activity a, Runnable change) {
		// Every reply waits until this block ends. Meanwhile the back key closes the loading
		// dialog, and a 200 ms press on the list checks that touching during the load breaks
		// nothing.
		synchronized (server) { // the stand-in answers under its lock
			change.run();
			lastDialog().onBackPressed();
			View lv = a.findViewById(R.id.lv_selljilu);
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, 50, 0));
		}
	}

	/** A finger's touch events on the view, from y = from to y = to. */
	private static void swipe(View v, int from, int to) {
		// Points: start, a third of the way, then the end twice for the last move and the up. With
		// 100 to 400 that gives 100, 200, 400, 400.
		int[] ys = { from, from + (to - from) / 3, to, to }, act = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act[i], 50, ys[i], 0));
	}

	/** The device reports a location fix in Xiamen. */
	private static void locate() {
		// Latitude 24.5 and longitude 118.1 give the Xiamen position the city lookup resolves.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.5);
		fix.setLongitude(118.1);
		fix.setTime(System.currentTimeMillis());
		// The shadow location manager hands the reading to the listeners registered at that
		// moment.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static String text(Activity a, int id) {
		// Searches the whole window; the View overload lets dialogs be read the same way through
		// their decor view.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String url(Activity a, int id) {
		// The shadow WebView records the last URL loaded, with no page rendered.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	private String house(int i, String... keys) {
		StringBuilder b = new StringBuilder();
		// No separator before the first value; a missing key appends "null", so a wrong field
		// shows up in the joined string.
		for (String k : keys) b.append(b.length() == 0 ? "" : "|").append(server.houses.get(i).get(k));
		return b.toString();
	}

	private static int count(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.lv_selljilu)).getAdapter();
		// Before the first reply the adapter is null, so this counts 0 and waits that poll it do
		// not throw.
		return ad == null ? 0 : ad.getCount();
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> row(Activity a, int i) {
		// The cast assumes the records adapter holds the HashMap rows it was filled with.
		return (HashMap<String, String>) ((ListView) a.findViewById(R.id.lv_selljilu)).getAdapter().getItem(i);
	}
}
