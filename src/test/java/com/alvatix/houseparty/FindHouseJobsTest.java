/*
 * Drives the find-house tab of MainActivity and the search, result and contact screens it opens,
 * under Robolectric, against the server object that ServerHarness keeps in server. Each test gets
 * a fresh MainActivity from findTab, which waits for the first page of 10 rows. Lists are compared
 * with expected(), which works out from server.houses what page 1 should hold. The tap, press,
 * tapIn and pull helpers act on a view and then run the main looper, so posted work finishes
 * before the next assertion. Tests change server.users, server.houses and server.paid partway
 * through to steer later replies.
 */
package com.alvatix.houseparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseparty.findhouse.LianXiActivity;
import com.alvatix.houseparty.findhouse.ResultActivity;
import com.alvatix.houseparty.findhouse.SearchActivity;
import com.alvatix.houseparty.fabu.ChuShouActivity;
import com.alvatix.houseparty.my.ChongZhiActivity;
import com.alvatix.houseparty.my.DengJiActivity;
import com.alvatix.huoseparty.MainActivity;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.dialog.MyDialog_05;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FindHouseJobsTest extends ServerHarness {

	/**
	 * Replaced on every findTab call; tests read views and dialogs from it.
	 */
	private MainActivity main;
	/**
	 * Controller of the current MainActivity, kept so tests can drive its lifecycle
	 * (pause/stop/restart, recreate).
	 */
	private ActivityController<MainActivity> controller;

	// Sale list, rent list, paging by pulling (no page after the last), each filter on its own;
	// a filter, a sale/rent switch and coming back from a house start again at page 1.
	@Test
	public void houseListSwitchesFiltersAndPages() {
		View tab = findTab();
		ListView lv = list(tab);
		// Page 1 is the newest 10 approved sale houses, which is what expected("1", ...) computes.
		assertEquals(expected("1", h -> true), shown(lv));
		assertEquals("150万", text(lv.getAdapter().getView(0, null, lv), R.id.tv_fee));
		pageDown(tab);
		// Index 15 is the last of the 16 rows, so this checks the end of page 2.
		assertEquals("阳光城 1幢1单元101室", shown(lv).get(15));
		// Pulling up again at the end must load nothing: the count stays at 16.
		pull(tab, lv, -300);
		assertEquals(16, lv.getAdapter().getCount());
		pull(tab, lv, 300);
		// Pulling down reloads from page 1, dropping the paged rows.
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		// Paging first means the switch to rent must also go back to page 1.
		pageDown(tab);
		press(tab, R.id.tv_chuzu);
		waitUntil(() -> shown(lv).equals(expected("2", h -> true)));
		assertEquals("1800元", text(lv.getAdapter().getView(0, null, lv), R.id.tv_fee));
		press(tab, R.id.tv_chushou);
		waitUntil(() -> shown(lv).equals(expected("1", h -> true)));
		pageDown(tab);
		tap(lv, 0);
		next(main, LianXiActivity.class);
		// Coming back from the contact screen reloads, so the 16 paged rows fall back to page 1.
		controller.pause().stop().restart().resume();
		waitUntil(() -> shown(lv).equals(expected("1", h -> true)));
		// Parallel arrays, indexed by f: the filter tab to press, the panel label to pick, and the
		// rule the server's answer must match.
		int[] tabs = { R.id.ll_01, R.id.ll_02, R.id.ll_03, R.id.ll_04 };
		String[] labels = { "仓山区", "100-200万", "3室", "50-90平方" };
		List<Predicate<Map<String, String>>> match = List.of(h -> h.get("regionid").equals("350104"),
				h -> num(h.get("fee")) >= 100 && num(h.get("fee")) < 200, h -> h.get("roomid").equals("3"),
				h -> num(h.get("area")) >= 50 && num(h.get("area")) < 90);
		for (int f = 0; f < 4; f++) {
			// From the second filter on, a new MainActivity is built so that filters never add up;
			// only the first pass reuses the starting tab.
			View t = f == 0 ? tab : findTab();
			// Paging down before the pick proves that a filter restarts at page 1.
			pageDown(t);
			press(t, tabs[f]);
			assertEquals(View.VISIBLE, t.findViewById(R.id.ll_limited).getVisibility());
			pick(t, labels[f]);
			List<String> want = expected("1", match.get(f));
			// Without this, an empty answer would match an empty expected list and prove nothing.
			assertFalse(want.isEmpty());
			waitUntil(() -> shown(list(t)).equals(want));
			assertEquals(View.GONE, t.findViewById(R.id.ll_limited).getVisibility());
		}
	}

	// Own house opens at once; cancel pays nothing; a free view, then gold, then too little gold → 去充值.
	@Test
	public void viewingAContactUsesFreeViewsThenGoldThenOffersRecharge() {
		View tab = findTab();
		ListView lv = list(tab);
		// Row 0 opens the contact screen with no pay dialog.
		tap(lv, 0);
		assertEquals("阳光城", text(next(main, LianXiActivity.class).getWindow().getDecorView(), R.id.tv_fangxing));
		tap(lv, 1);
		assertTrue(text(lastDialog(), R.id.tv_content).contains("免费查看3次"));
		// Cancel closes the dialog; the paid() check further down shows that no record was added.
		tapIn(lastDialog(), R.id.tv_cancel);
		assertFalse(lastDialog().isShowing());
		tap(lv, 1);
		tapIn(lastDialog(), R.id.tv_ok);
		waitToast("已使用1次免费查看，今日还剩2次");
		LianXiActivity contact = next(main, LianXiActivity.class);
		assertEquals(List.of("远洋天地", "六一中路108号6幢3单元303室", "48万", "5室2厅1卫", "82平方", "2024-06-03 06:00 更新"),
				texts(contact.getWindow().getDecorView(), R.id.tv_fangxing, R.id.tv_address, R.id.tv_price, R.id.tv_roomname, R.id.tv_area, R.id.tv_update));
		// paid() rows are "userid houseid gold", so 0 gold marks a free view.
		assertEquals(List.of("1 15 0"), paid());
		Map<String, String> me = server.users.get(0);
		// With no free views left on the server, the next view must cost gold.
		me.put("freeleft", "0");
		pull(tab, lv, 300);
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		tap(lv, 2);
		assertTrue(text(lastDialog(), R.id.tv_content).contains("扣除5金币"));
		tapIn(lastDialog(), R.id.tv_ok);
		assertEquals("联发欣悦", text(next(main, LianXiActivity.class).getWindow().getDecorView(), R.id.tv_fangxing));
		// 5 gold is taken for this view, leaving 95.
		assertEquals("95", me.get("gold"));
		// 3 gold is less than the 5 needed, so paying must fail.
		me.put("gold", "3");
		tap(lv, 3);
		tapIn(lastDialog(), R.id.tv_ok);
		// The recharge dialog only appears after the server answers, hence the wait.
		waitUntil(() -> lastDialog() instanceof MyDialog_03);
		assertEquals(List.of("金币不足，请充值", "去充值"), texts(lastDialog().getWindow().getDecorView(), R.id.tv_content, R.id.tv_ok));
		tapIn(lastDialog(), R.id.tv_ok);
		next(main, ChongZhiActivity.class);
		// The refused payment added no record, so there are still only two.
		assertEquals(List.of("1 15 0", "1 14 5"), paid());
	}

	// A cancelled call starts nothing; the call dials the owner; a report is confirmed, kept and acknowledged.
	@Test
	public void contactCallsAndReportsTheOwner() {
		// paidContact records house 15 as already paid, so row 1 opens the contact screen without
		// a dialog.
		LianXiActivity contact = paidContact();
		click(contact, R.id.tv_lianxi);
		assertEquals(List.of("联系方式", "是否拨打电话:13900000000"), texts(lastDialog().getWindow().getDecorView(), R.id.tv_title, R.id.tv_content));
		tapIn(lastDialog(), R.id.tv_quxiao);
		// After cancel, no activity is queued.
		assertNull(shadowOf(contact).peekNextStartedActivity());
		click(contact, R.id.tv_lianxi);
		tapIn(lastDialog(), R.id.tv_ok);
		Intent call = started(contact);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());
		click(contact, R.id.tv_jubao);
		assertEquals("确定举报？", text(lastDialog(), R.id.tv_content));
		tapIn(lastDialog(), R.id.tv_ok);
		// The success dialog appears only after the report request returns.
		waitUntil(() -> lastDialog() instanceof MyDialog_05 && lastDialog().isShowing());
		assertEquals("举报成功", text(lastDialog(), R.id.tv_content));
		assertEquals(List.of("1 15"), server.reports.stream().map(r -> r.get("userid") + " " + r.get("houseid")).collect(Collectors.toList()));
		tapIn(lastDialog(), R.id.tv_ok);
		assertFalse(lastDialog().isShowing());
	}

	// Empty key does nothing; suggestions; a suggestion and the button list houses; results filter; history; no houses.
	@Test
	public void searchShowsHistorySuggestionsHousesAndResults() {
		View tab = findTab();
		press(tab, R.id.iv_search);
		SearchActivity s = next(main, SearchActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_search);
		// Dialog count taken before the blank search, so the check below can show that no dialog
		// opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		type(s, R.id.et_search, "  ");
		click(s, R.id.tv_search);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(0, lv.getAdapter().getCount());
		type(s, R.id.et_search, "万科");
		// Typing lists the matching district names as suggestions.
		waitUntil(() -> rows(lv).equals(List.of("万科城", "万科金域")));
		tap(lv, 0);
		List<String> vanke = expected("1", h -> h.get("district").equals("万科城"));
		waitUntil(() -> rows(lv).equals(vanke));
		// Picking a suggestion also writes its name into the search box.
		assertEquals("万科城", text(s.getWindow().getDecorView(), R.id.et_search));
		type(s, R.id.et_search, "阳光城");
		waitUntil(() -> rows(lv).equals(List.of("阳光城")));
		click(s, R.id.tv_search);
		List<String> yang = expected("1", h -> h.get("district").equals("阳光城"));
		waitUntil(() -> rows(lv).equals(yang));
		tap(lv, 0);
		ResultActivity r = next(s, ResultActivity.class);
		// Opening a house from the search list finishes the search screen.
		assertTrue(s.isFinishing());
		View rv = r.getWindow().getDecorView();
		// The result screen starts with only the house that was tapped.
		assertEquals(yang.subList(0, 1), shown(list(rv)));
		click(r, R.id.ll_02);
		pick(rv, "50-100万");
		// On the result screen the price filter is combined with the searched district.
		waitUntil(() -> shown(list(rv)).equals(expected("1", h -> h.get("district").equals("阳光城") && num(h.get("fee")) >= 50 && num(h.get("fee")) < 100)));
		type(r, R.id.et_search, "阳光");
		// Two searches in a row: the list must end on the second one.
		type(r, R.id.et_search, "万科城");
		waitUntil(() -> shown(list(rv)).equals(vanke));
		// settle() then a second check show that the list still holds the last query after pending
		// work has run.
		settle();
		assertEquals(vanke, shown(list(rv)));
		press(tab, R.id.iv_search);
		SearchActivity again = next(main, SearchActivity.class);
		ListView history = (ListView) again.findViewById(R.id.lv_search);
		// A history row shows its text and its clear label, joined by rows().
		assertEquals(List.of("阳光城 清除历史"), rows(history));
		history.getAdapter().getView(0, null, history).findViewById(R.id.tv_clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		// Clearing also empties the local store behind the screen, not just the adapter.
		assertEquals(0, again.getDatabaseOperator().select("").size());
		type(again, R.id.et_search, "无此小区");
		click(again, R.id.tv_search);
		waitToast("暂无此数据，请重新输入");
	}

	// GetHouse -1 on the search screen and the tab, and a network failure, are shown.
	@Test
	public void getHouseErrorsAreShown() {
		View tab = findTab();
		press(tab, R.id.iv_search);
		SearchActivity s = next(main, SearchActivity.class);
		type(s, R.id.et_search, "阳光城");
		// Waits for the suggestion reply before the user is removed, so only the button search
		// meets the missing user.
		waitUntil(() -> ((ListView) s.findViewById(R.id.lv_search)).getAdapter().getCount() == 1);
		server.users.removeIf(u -> u.get("userid").equals("1"));
		click(s, R.id.tv_search);
		waitToast("用户不存在");
		// Reset so the next waitToast cannot match the toast already shown.
		ShadowToast.reset();
		pull(tab, list(tab), 300);
		waitToast("用户不存在");
		// With the server stopped, the request fails and the network-failure toast appears.
		server.stop();
		pull(tab, list(tab), 300);
		waitToast("网络请求失败，请检查你的网络");
	}

	// UserPayGold: another status shows its message; on ResultActivity -5, -2 (a toast, dialog stays) and 0.
	@Test
	public void payingOnTheResultScreenAndForAHouseGone() {
		View tab = findTab();
		// House 15 (row 1) is gone from the server, so paying for it is refused with a toast.
		server.houses.removeIf(h -> h.get("houseid").equals("15"));
		tap(list(tab), 1);
		tapIn(lastDialog(), R.id.tv_ok);
		waitToast("房源不存在");
		press(tab, R.id.iv_search);
		SearchActivity s = next(main, SearchActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_search);
		type(s, R.id.et_search, "阳光城");
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		click(s, R.id.tv_search);
		// The button search for this district lists 3 houses.
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		tap(lv, 2);
		ResultActivity r = next(s, ResultActivity.class);
		ListView found = list(r.getWindow().getDecorView());
		type(r, R.id.et_search, "阳光城");
		// Searching the full name again on the result screen reloads the same 3 rows.
		waitUntil(() -> found.getAdapter().getCount() == 3);
		tap(found, 1);
		assertTrue(text(lastDialog(), R.id.tv_content).contains("免费查看3次"));
		tapIn(lastDialog(), R.id.tv_ok);
		waitToast("已使用1次免费查看，今日还剩2次");
		assertEquals(List.of("阳光城", "五四路66号9幢3单元301室"), texts(next(r, LianXiActivity.class).getWindow().getDecorView(), R.id.tv_fangxing, R.id.tv_address));
		Map<String, String> me = server.users.get(0);
		// No free views and too little gold for the 5-gold cost.
		me.putAll(Map.of("freeleft", "0", "gold", "3"));
		type(r, R.id.et_search, "阳光");
		waitUntil(() -> found.getAdapter().getCount() == 3);
		tap(found, 2);
		Dialog hint = lastDialog();
		assertTrue(text(hint, R.id.tv_content).contains("扣除5金币"));
		tapIn(hint, R.id.tv_ok);
		// On the result screen too little gold gives only a toast, no recharge dialog, and nothing
		// is started.
		waitToast("金币不足，请充值");
		assertNull(shadowOf(r).peekNextStartedActivity());
		me.put("gold", "100");
		// The same pay dialog is still open and can be confirmed again once gold is 100.
		tapIn(hint, R.id.tv_ok);
		next(r, LianXiActivity.class);
		// 100 - 5 leaves 95.
		assertEquals("95", me.get("gold"));
		// A free view of house 9, then a 5-gold view of house 1.
		assertEquals(List.of("1 9 0", "1 1 5"), paid());
	}

	// UserReport -2 shows nothing and keeps the question open; -1 shows 用户不存在; nothing is kept.
	@Test
	public void reportingAHouseGoneOrAsAUserGone() {
		LianXiActivity contact = paidContact();
		// House 15 is removed after its contact screen opened, so the report is refused.
		server.houses.removeIf(h -> h.get("houseid").equals("15"));
		click(contact, R.id.tv_jubao);
		Dialog confirm = lastDialog();
		tapIn(confirm, R.id.tv_ok);
		// Waits until a newer dialog has appeared and closed, that is until the request has
		// finished.
		waitUntil(() -> lastDialog() != confirm && !lastDialog().isShowing());
		// The confirm dialog stays open so the report can be sent again.
		assertTrue(confirm.isShowing());
		assertNull(lastToast());
		server.users.removeIf(u -> u.get("userid").equals("1"));
		tapIn(confirm, R.id.tv_ok);
		waitToast("用户不存在");
		// Neither refusal kept a report on the server.
		assertTrue(server.reports.isEmpty());
	}

	// Back closes the filter panel; price brackets follow sale/rent and a sale price filter is dropped on rent; a rental's contact shows 元/月.
	@Test
	public void filterPanelsCloseWithBackAndPricesFollowSaleOrRent() {
		View tab = findTab();
		press(tab, R.id.ll_02);
		assertEquals(List.of("50万以下", "50-100万", "100-200万", "200万以上"), limits(tab));
		// The back key is sent straight to the activity; it closes the panel.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, tab.findViewById(R.id.ll_limited).getVisibility());
		press(tab, R.id.ll_02);
		pick(tab, "50万以下");
		waitUntil(() -> shown(list(tab)).equals(expected("1", h -> num(h.get("fee")) < 50)));
		press(tab, R.id.tv_chuzu);
		// After the switch to rent the whole rent list is shown: the sale price filter no longer
		// applies.
		waitUntil(() -> !lastDialog().isShowing() && shown(list(tab)).equals(expected("2", h -> true)));
		press(tab, R.id.ll_02);
		// The price brackets change to rent amounts.
		assertEquals(List.of("1000元以下", "1000-2000元", "2000-4000元", "4000元以上"), limits(tab));
		pick(tab, "1000-2000元");
		List<String> want = expected("2", h -> num(h.get("fee")) >= 1000 && num(h.get("fee")) < 2000);
		waitUntil(() -> shown(list(tab)).equals(want));
		tap(list(tab), 0);
		// A rental price is shown per month.
		assertEquals("1800元/月", text(next(main, LianXiActivity.class).getWindow().getDecorView(), R.id.tv_price));
	}

	// The search and result lists page by pulling too, and a new search starts at page 1; a paid house on the results opens its contact at once.
	@Test
	public void searchAndResultListsPage() {
		View tab = findTab();
		press(tab, R.id.iv_search);
		SearchActivity s = next(main, SearchActivity.class);
		View sv = s.getWindow().getDecorView();
		ListView lv = (ListView) s.findViewById(R.id.lv_search);
		type(s, R.id.et_search, "阳光");
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		type(s, R.id.et_search, "路");
		// "路" matches no district, so the suggestion list goes empty.
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		click(s, R.id.tv_search);
		// The button search still lists houses, a full page of 10.
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		pull(sv, lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 16);
		pull(sv, lv, 300);
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		pull(sv, lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 16);
		click(s, R.id.tv_search);
		// A new search starts again at page 1.
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		tap(lv, 0);
		ResultActivity r = next(s, ResultActivity.class);
		View rv = r.getWindow().getDecorView();
		ListView found = list(rv);
		tap(found, 0);
		assertEquals("五四路1号1幢2单元301室", text(next(r, LianXiActivity.class).getWindow().getDecorView(), R.id.tv_address));
		type(r, R.id.et_search, "路");
		waitUntil(() -> found.getAdapter().getCount() == 10);
		pageDown(rv);
		pull(rv, found, 300);
		// Pulling down on the result screen reloads page 1, which here holds the same rows as the
		// main sale list.
		waitUntil(() -> shown(found).equals(expected("1", h -> true)));
		pageDown(rv);
		type(r, R.id.et_search, "路");
		// Searching again after paging also starts at page 1.
		waitUntil(() -> shown(found).equals(expected("1", h -> true)));
	}

	// The system recreates the main screen (a rotation) after each tab was shown: each tab comes back and opens its screens.
	@Test
	public void mainTabsWorkAfterTheSystemRecreatesTheScreen() {
		findTab();
		// Each entry: a tab icon, a control on that tab, and (in opened) the screen it must start.
		int[][] tabs = { { R.id.iv_002, R.id.rl_chushou }, { R.id.iv_003, R.id.ll_dengji }, { R.id.iv_001, R.id.iv_search } };
		Class<?>[] opened = { ChuShouActivity.class, DengJiActivity.class, SearchActivity.class };
		((View) main.findViewById(R.id.iv_003).getParent()).performClick();
		// recreate() replaces the activity, so main must be read again from the controller.
		controller.recreate();
		main = controller.get();
		for (int i = 0; i < tabs.length; i++) {
			((View) main.findViewById(tabs[i][0]).getParent()).performClick();
			click(main, tabs[i][1]);
			assertEquals(opened[i].getName(), started(main).getComponent().getClassName());
		}
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; position 0
		// is the find-house tab.
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_frame + ":0").getView();
		waitUntil(() -> list(tab).getAdapter().getCount() == 10);
	}

	/**
	 * Logs in user 1, builds a new MainActivity, and returns the find-house tab view once its
	 * first 10 rows are loaded.
	 */
	private View findTab() {
		loggedIn("1");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_frame + ":0").getView();
		waitUntil(() -> list(tab).getAdapter().getCount() == 10);
		return tab;
	}

	/** Pulls the list of a house screen up at its end to load page 2 (16 rows in all). */
	private static void pageDown(View root) {
		ListView lv = list(root);
		pull(root, lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 16);
	}

	/**
	 * Adds a paid record for user 1 and house 15 at 5 gold, then taps row 1 of a fresh tab and
	 * returns the contact screen it opens.
	 */
	private LianXiActivity paidContact() {
		server.paid.add(new HashMap<>(Map.of("userid", "1", "houseid", "15", "gold", "5", "createtime", "")));
		tap(list(findTab()), 1);
		return next(main, LianXiActivity.class);
	}

	/**
	 * Both the tab and ResultActivity hold their house list under lv_findhouse.
	 */
	private static ListView list(View root) {
		return (ListView) root.findViewById(R.id.lv_findhouse);
	}

	/**
	 * Builds each row's view and reads it as "district housenum", the same format expected()
	 * gives.
	 */
	private static List<String> shown(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			l.add(text(v, R.id.tv_district) + " " + text(v, R.id.tv_housenum));
		}
		return l;
	}

	/**
	 * Joins the visible texts of whichever of the four ids a row has, so history, suggestion and
	 * house rows are all read by one helper; views that are missing or hidden are skipped.
	 */
	private static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			List<String> t = new ArrayList<>();
			for (int id : new int[] { R.id.tv_history, R.id.tv_clear, R.id.tv_name, R.id.tv_address }) {
				TextView tv = (TextView) v.findViewById(id);
				if (tv != null && tv.getVisibility() == View.VISIBLE) t.add(tv.getText().toString());
			}
			l.add(String.join(" ", t));
		}
		return l;
	}

	/**
	 * Reads the labels of the open filter panel in order.
	 */
	private static List<String> limits(View root) {
		ListView lv = (ListView) root.findViewById(R.id.lv_limited);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_limited));
		return l;
	}

	/**
	 * Approved (checkstatus 2) houses of the given publish type that pass p, newest houseid first,
	 * at most 10, that is page 1. Ids are compared as numbers: 26, 15, 9 sort as 26, 15, 9, where
	 * string order would put 9 before 26.
	 */
	private List<String> expected(String type, Predicate<Map<String, String>> p) {
		return server.houses.stream().filter(h -> h.get("checkstatus").equals("2") && h.get("publishtype").equals(type) && p.test(h))
				.sorted((a, b) -> Integer.parseInt(b.get("houseid")) - Integer.parseInt(a.get("houseid"))).limit(10)
				.map(h -> h.get("district") + " " + h.get("housenum")).collect(Collectors.toList());
	}

	/**
	 * One "userid houseid gold" string per payment record, in the order they were kept.
	 */
	private List<String> paid() {
		return server.paid.stream().map(r -> r.get("userid") + " " + r.get("houseid") + " " + r.get("gold")).collect(Collectors.toList());
	}

	/**
	 * Parses fee and area values; a value that is not a number throws.
	 */
	private static double num(String s) {
		return Double.parseDouble(s);
	}

	/**
	 * Builds a fresh view for the row and clicks it, with pos as both position and id, then runs
	 * the looper.
	 */
	private static void tap(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(View root, String label) {
		ListView lv = (ListView) root.findViewById(R.id.lv_limited);
		// Fails early if the label is missing, so indexOf never passes -1 to tap.
		assertTrue(limits(root).contains(label));
		tap(lv, limits(root).indexOf(label));
	}

	private static void press(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	/**
	 * Texts come back in the order of the ids given.
	 */
	private static List<String> texts(View v, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids) l.add(text(v, id));
		return l;
	}

	/** Scrolls the list to its top (dy > 0) or end, drags a finger dy pixels over the pull view and lets its refresh run. */
	private static void pull(View root, ListView lv, int dy) {
		// The pull view acts only when the list is at that edge, so the top or last row is
		// selected first.
		lv.setSelection(dy > 0 ? 0 : lv.getAdapter().getCount() - 1);
		// Gives the selection time to lay out before the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View v = root.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// DOWN at y=200, then both MOVEs and the UP at 200+dy; a negative dy drags upward.
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], 100, 200 + (i == 0 ? 0 : dy), 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		// One second lets the refresh run and its reply arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
