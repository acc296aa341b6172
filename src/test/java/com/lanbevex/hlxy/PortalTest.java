/*
 * Robolectric tests of what follows sign-in: the tips screen that asks a guest to register or a
 * full account to bind a mobile, the floating button service that follows the top activity, the
 * portal with its news and page buttons, and the web account page with its JavaScript bridge. The
 * helpers build on each other: tips() consumes the screen the sign-in queued, floatingButton()
 * needs that done and the game on top, and portalIntent() taps the button the service shows.
 * Dialogs are read through the latest ShadowDialog, floating views through the window manager's
 * shadow, and view ids are resolved by name with res().
 */
package com.lanbevex.hlxy;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.lanbevex.hlxy.Flows.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calribex.calribex.FloatingWindowService;
import com.calribex.calribex.InfomationActivity;
import com.calribex.calribex.InfomationNewActivity;
import com.calribex.calribex.PayActivity;
import com.calribex.data.XmwTimeData;
import com.calribex.util.FileService;
import com.calribex.webview.AccountActivity;
import com.calribex.webview.HotNewsActivity;
import com.dratedex.middleware.YW;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.PlatformServer;

/** issue 4: after sign-in */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	private PlatformServer server;

	@Before
	public void setUp() {
		server = Host.freshStart();
		// Every test starts signed in, and the sign-in queues the tips screen intent that the
		// tests read with Host.nextActivity().
		Flows.loggedIn(server);
	}

	@Test
	public void guestIsAskedToRegisterUntilNoMoreTodayIsTicked() throws Exception {
		server.addUser(Flows.USER, Flows.PASSWORD, null, null, true); // the signed-in player is a guest
		// The same intent is started again below to act as later sign-ins.
		Intent intent = Host.nextActivity();
		InfomationActivity tips = tips(intent);
		assertEquals("为了您的账号安全，建议您注册为正式账号", text(dialog("alert_message")));
		dialog("xmwalerta").performClick(); // 立即前去
		// The register choice opens the bind_account page with the access token and closes the
		// tips screen.
		assertTrue(next(AccountActivity.class).getStringExtra("titleurl").contains("/pages/bind_account?access_token="));
		assertTrue(tips.isFinishing());
		tips = tips(intent); // asked again at the next sign-in
		dialog("xmw_morecheck").performClick();
		dialog("xmwalertb").performClick(); // 我先看看
		assertTrue(tips.isFinishing());
		String saved = new FileService(Host.app()).readFromSDCard("xmwname");
		JSONObject account = new JSONArray(new JSONObject(saved).getString("lists")).getJSONObject(0);
		// Name and isguest are joined, so the check holds only when the saved account is
		// Flows.USER with isguest "1".
		assertEquals(Flows.USER + "1", account.getString("name") + account.getString("isguest"));
		assertTrue(tips(intent).isFinishing()); // the next sign-in today asks nothing
		assertFalse(showing());
	}

	@Test
	public void fullAccountWithoutMobileIsAskedToBindOne() {
		// A full account (guest false) with no mobile gets the bind-mobile prompt.
		server.addUser(Flows.USER, Flows.PASSWORD, null, null, false);
		tips(Host.nextActivity());
		assertEquals("您已经注册成为正式账号，是否需要前去绑定手机", text(dialog("alert_message")));
		dialog("xmwalerta").performClick(); // 绑定手机
		assertTrue(next(AccountActivity.class).getStringExtra("titleurl").contains("/pages/bind_mobile?"));
	}

	@Test
	public void fullAccountWithMobileAndFailedCheckCloseQuietly() {
		// By default the signed-in account is full and has a mobile, so the tips screen closes
		// without a dialog.
		Intent intent = Host.nextActivity();
		assertTrue(tips(intent).isFinishing());
		assertFalse(showing());
		// When the server stops answering, the tips screen also closes without a dialog.
		server.answering = false;
		assertTrue(tips(intent).isFinishing());
		assertFalse(showing());
	}

	@Test
	public void floatingButtonFollowsTheTopActivityAndItsDrops() {
		FloatingWindowService service = floatingButton();
		// The button's parent is the view placed in the window manager, whose visibility the
		// service switches.
		View button = floating("xm_btn"), box = floating("close_floatbtn"), window = (View) button.getParent();
		assertEquals(VISIBLE, window.getVisibility());
		assertEquals(VISIBLE, floating("xmw_unread").getVisibility());
		// The service reports the device once, with the signed-in account.
		assertTrue(Host.waitFor(() -> server.devices.size() == 1, Host.WAIT));
		assertEquals(Flows.USER, server.devices.get(0).get("account"));
		// With the portal on top the button hides, and with the game on top it shows.
		top(InfomationNewActivity.class);
		assertEquals(GONE, window.getVisibility());
		top(MainActivity.class);
		assertEquals(VISIBLE, window.getVisibility());
		// Pause and resume take effect on the next one-second check.
		YW.getInstance().onActivityPause();
		Host.pass(1000);
		assertEquals(GONE, window.getVisibility());
		YW.getInstance().onActivityResume();
		Host.pass(1000);
		assertEquals(VISIBLE, window.getVisibility());

		touch(button, ACTION_DOWN, 10, 200);
		touch(button, ACTION_MOVE, 100, 150);
		assertEquals(VISIBLE, box.getVisibility());
		// The asserted x of -160 is where the window snaps to at the left edge.
		touch(button, ACTION_UP, 100, 150); // nearer the left edge than the top
		assertEquals(-160, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
		// A drag does not open the portal; only a tap without a move does.
		assertNull(Host.nextActivity());
		tap(button);
		next(InfomationNewActivity.class);

		touch(button, ACTION_DOWN, 100, 150);
		touch(button, ACTION_MOVE, 200, 440);
		// Dropping onto the close box removes both views and stops the service.
		touch(button, ACTION_UP, 200, 440); // on the box
		assertNull(floating("xm_btn"));
		assertNull(floating("close_floatbtn"));
		assertEquals(FloatingWindowService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		service.onDestroy(); // Android ends the stopped service
		Host.pass(3000);
		// After the service is destroyed and three seconds pass, the device count stays at 1.
		assertEquals(1, server.devices.size());
	}

	@Test
	public void portalShowsNewsAndButtonsThatOpenTheirPages() {
		InfomationNewActivity portal = portal(portalIntent());
		assertEquals("新版本 1 活动开启", text(view(portal, "ifn_hotspotmsg1")));
		assertEquals("充值熊猫币享VIP返利", text(view(portal, "ifn_hotspotmsg2")));
		assertEquals(res("drawable", "xmw_icon_tj"), image(view(portal, "ifn_raiders"))); // 图鉴
		assertEquals(VISIBLE, view(portal, "ifn_unread").getVisibility());
		// Each row is the button's view name, the page path segment its URL must contain, and the
		// page title.
		String[][] buttons = { { "ifn_account", "account", "个人中心" }, { "ifn_package", "gift", "礼包兑换" },
				{ "ifn_forum", "forum", "游戏论坛" }, { "ifn_raiders", "guide", "图鉴" }, { "ifn_message", "messages", "我的消息" } };
		for (String[] b : buttons) {
			Flows.tap(portal, b[0]);
			Intent page = next(AccountActivity.class);
			assertTrue(page.getStringExtra("titleurl").contains("/pages/" + b[1] + "?"));
			assertEquals(b[2], page.getStringExtra("title"));
		}
		// Once the buttons have been tapped, the unread badge is gone and the hint count is zero.
		assertEquals(GONE, view(portal, "ifn_unread").getVisibility());
		assertEquals(0, XmwTimeData.getInstance().hints);
		Flows.tap(portal, "ifn_hotspotmsg2");
		// The second news line opens the news page numbered 2 in HotNewsActivity, not in
		// AccountActivity.
		assertTrue(next(HotNewsActivity.class).getStringExtra("titleurl").contains("/pages/news/2?"));
	}

	@Test
	public void portalThatFailsToLoadSaysSoAndItsButtonsSayDataError() {
		Intent intent = portalIntent();
		// Turned off before the portal starts, so its load fails and the tip reports the network
		// error.
		server.answering = false;
		InfomationNewActivity portal = Host.start(intent);
		assertTrue(Host.waitFor(() -> "网络连接失败".equals(text(dialog("tip_message"))), Host.WAIT));
		Flows.tap(portal, "ifn_account");
		// Runs pending tasks so the tip is shown before it is read.
		Host.pass(0);
		assertEquals("数据异常", text(dialog("tip_message")));
		assertNull(Host.nextActivity());
	}

	@Test
	public void portalWithFewerButtonsSaysDataErrorForTheMissingOnes() {
		// Only three buttons come back, and raiders is the fourth in the order above, so its tap
		// finds no data.
		server.portalButtons = 3;
		InfomationNewActivity portal = portal(portalIntent());
		Host.pass(0);
		Flows.tap(portal, "ifn_raiders");
		Host.pass(0);
		assertEquals("数据异常", text(dialog("tip_message")));
		assertNull(Host.nextActivity());
	}

	@Test
	public void accountPageAndItsBridge() {
		InfomationNewActivity portal = portal(portalIntent());
		Flows.tap(portal, "ifn_hotspotmsg1");
		// The news page intent is kept and started near the end of the test.
		Intent newsPage = Host.nextActivity();
		Flows.tap(portal, "ifn_account");
		Intent intent = Host.nextActivity();
		AccountActivity page = Host.start(intent);
		assertEquals("个人中心", text(view(page, "xmw_top_title")));
		assertEquals(intent.getStringExtra("titleurl"), shadowOf((WebView) view(page, "inf_webaccount")).getLastLoadedUrl());

		js(page).copyCard("CARD-8888");
		ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CARD-8888", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// Level 2 shows the xmw_vip12 image and a rate of 0.05 shows 返利5%; 100 yuan at 10 coins a
		// yuan is 1000 coins, plus 5% is 1050.
		js(page).pay(2, 0.05);
		assertEquals(res("drawable", "xmw_vip12"), image(dialog("xmw_coinvip")));
		assertEquals("返利5%", text(dialog("xmw_coinfl")));
		((TextView) dialog("xmw_paypandanum")).setText("100");
		assertEquals("您将获取1050 熊猫币", text(dialog("alert_message")));
		assertEquals("确定", text(dialog("xmw_getgo")));
		dialog("xmw_getgo").performClick();
		// Confirming opens PayActivity as a panda-coin purchase.
		assertTrue(next(PayActivity.class).getBooleanExtra("ispandapay", false));

		// An empty message leaves the page open; only "close" ends it.
		js(page).getMessage("");
		assertFalse(page.isFinishing());
		js(page).thisPage(1); // the page says it is the first: back leaves
		Flows.tap(page, "inf_hotnews_fanhui");
		assertTrue(page.isFinishing());
		AccountActivity news = Host.start(newsPage);
		assertEquals("热门活动", text(view(news, "xmw_top_title")));
		js(news).getMessage("close"); // the page's own 关闭 link
		assertTrue(news.isFinishing());
	}

	@Test
	public void accountPageOpensOutsideLinksOutsideItself() {
		InfomationNewActivity portal = portal(portalIntent());
		Flows.tap(portal, "ifn_account");
		Intent intent = Host.nextActivity();
		WebView web = view(Host.start(intent), "inf_webaccount");
		// Swapping the path keeps the host and query of the SDK's own account URL.
		String gift = intent.getStringExtra("titleurl").replace("/pages/account?", "/pages/gift?");
		// The SDK's own pages are loaded inside the web view, while an outside link is not loaded
		// there but handed to the system as ACTION_VIEW.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gift)); // the SDK's own page
		assertEquals(gift, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.outside.example/news"));
		assertEquals(gift, shadowOf(web).getLastLoadedUrl());
		Intent outside = Host.nextActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.outside.example/news", outside.getDataString());
	}

	@Test
	public void tipsScreenTopUpWantsAnAmountAndShowsTheLevelList() {
		// A full account without a mobile, so the tips screen stays up and offers its top-up
		// button.
		server.addUser(Flows.USER, Flows.PASSWORD, null, null, false);
		InfomationActivity tips = tips(Host.nextActivity());
		view(tips, "xmw_payxmw").performClick();
		// At level 0 the VIP row of the top-up dialog is hidden.
		assertEquals(GONE, dialog("xmw_pay_vip_layout").getVisibility()); // level 0
		// Confirming without an amount shows a tip and starts nothing.
		dialog("xmw_getgo").performClick(); // no amount
		Host.pass(0);
		assertEquals("请输入充值金额", text(dialog("tip_message")));
		assertNull(Host.nextActivity());

		view(tips, "xmw_exphelp").performClick();
		assertTrue(Host.waitFor(() -> view(tips, "info_explistid").getVisibility() == VISIBLE, Host.WAIT));
		assertTrue(text(view(tips, "xmw_expinfo")).startsWith("每充值1元得10点经验"));
		ListView list = view(tips, "xmw_explist");
		assertEquals(12, list.getAdapter().getCount()); // the heading and levels 0..10
		// Row 0 is the heading, so row 4 is level 3.
		View heading = list.getAdapter().getView(0, null, list), level3 = list.getAdapter().getView(4, null, list);
		assertEquals("返利率", text(heading.findViewById(res("id", "xmw_expbackxmw"))));
		assertEquals(res("drawable", "xmw_vip13"), image(level3.findViewById(res("id", "xmw_expvipimg"))));
		assertEquals("3%", text(level3.findViewById(res("id", "xmw_expbackxmw"))));
		assertEquals("900", text(level3.findViewById(res("id", "xmw_expneed"))));
	}

	/** the tips screen, once the validator has answered */
	private static InfomationActivity tips(Intent intent) {
		InfomationActivity tips = Host.start(intent);
		// Done when the screen either closes by itself or shows a dialog that has the xmwalerta
		// button.
		assertTrue(Host.waitFor(() -> tips.isFinishing() || showing() && dialog("xmwalerta") != null, Host.WAIT));
		return tips;
	}

	/** the tips done, the game on top, the service that the sign-in screen started */
	private static FloatingWindowService floatingButton() {
		tips(Host.nextActivity());
		top(MainActivity.class);
		FloatingWindowService service = null;
		// The first FloatingWindowService start creates the service, and each later start is
		// delivered to it through onStartCommand with start id 2; other queued services are
		// drained and ignored.
		for (Intent i; (i = Host.nextService()) != null;) {
			if (i.getComponent().getClassName().equals(FloatingWindowService.class.getName())) {
				if (service == null) service = Host.startService(i);
				else service.onStartCommand(i, 0, 2); // a later start reaches the running service
			}
		}
		// Lets one check tick pass so the button's visibility follows the game on top.
		Host.pass(1000);
		return service;
	}

	/** the intent that a tap on the floating button sends */
	private static Intent portalIntent() {
		floatingButton();
		Host.pass(2000);
		tap(floating("xm_btn"));
		// next() asserts that the tap started the portal.
		return next(InfomationNewActivity.class);
	}

	private static InfomationNewActivity portal(Intent intent) {
		InfomationNewActivity portal = Host.start(intent);
		// The portal counts as loaded once its first news line has text.
		assertTrue(Host.waitFor(() -> !text(view(portal, "ifn_hotspotmsg1")).isEmpty(), Host.WAIT));
		return portal;
	}

	/** the task on top as the host reports it, then one check tick */
	private static void top(Class<?> activity) {
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(Host.app(), activity);
		// Replaces the reported task list with a single task, so the service's check sees this
		// activity on top.
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Host.pass(1000);
	}

	private static View floating(String name) {
		ShadowWindowManagerImpl wm = Shadow.extract(Host.app().getSystemService(Context.WINDOW_SERVICE));
		// Searches every view in the window manager, so the result is null once the service has
		// removed its views.
		for (View v : wm.getViews()) {
			if (v.findViewById(res("id", name)) != null) return v.findViewById(res("id", name));
		}
		return null;
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0, which is enough for the button's own
		// touch handling.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void tap(View v) {
		// Down and up at the same point with no move in between, which the button treats as a tap.
		touch(v, ACTION_DOWN, 50, 50);
		touch(v, ACTION_UP, 50, 50);
	}

	private static boolean showing() {
		// The latest dialog may already be dismissed, so it has to be showing as well.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static Intent next(Class<?> c) {
		Intent i = Host.nextActivity();
		// Fails when the next started activity is of another class; with nothing queued it throws.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static AccountActivity.JsObject js(Activity page) {
		// The bridge object the page registers under the name "jsObject".
		return (AccountActivity.JsObject) shadowOf((WebView) view(page, "inf_webaccount")).getJavascriptInterface("jsObject");
	}

	private static View dialog(String name) {
		// Reads from the most recent dialog, which may be dismissed; it throws when no dialog was
		// ever shown.
		return ShadowDialog.getLatestDialog().findViewById(res("id", name));
	}

	private static String text(View v) {
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static int image(View v) {
		// The resource id the shown drawable was created from, so images can be compared with
		// res("drawable", name).
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static int res(String type, String name) {
		// getIdentifier returns 0 when no resource by that name exists.
		return Host.app().getResources().getIdentifier(name, type, Host.app().getPackageName());
	}
}
