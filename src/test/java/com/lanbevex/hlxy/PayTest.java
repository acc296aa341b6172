package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calribex.calribex.PayActivity;
import com.calribex.calribex.paytendWXEntryActivity;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;

/** issue 6: Unity's purchase, the pay screen, the panda-coin top-up and WeChat's result */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/** a product id of 16 characters, the longest the order check lets through; 600 fen = 6 yuan = 60 coins */
	static final String PAY = "yb_pack_600_coin 600 60 yw_1001 r1 云中客 12 ext1";

	private PlatformServer server;
	private MainActivity game;
	private final List<Integer> codes = new ArrayList<Integer>();

	@Before
	public void setUp() {
		server = Host.freshStart();
		game = Flows.loggedIn(server);
		// The role must reach the server before any order, because orders take their role from the
		// kept one.
		game.UpdatePlayerInfo("r1 云中客 12 3 三区 100 2 1700000000");
		assertTrue(Host.waitFor(() -> server.roles.containsKey(Flows.USER), Host.WAIT));
	}

	/** the next activity started with that class within ms (earlier ones drained), or null */
	private static Intent started(Class<?> c, long ms) {
		// An array holder, because the lambda can only capture effectively final locals.
		Intent[] found = new Intent[1];
		Host.waitFor(() -> {
			Intent i;
			// Intents for other classes, or with no component (such as ACTION_VIEW), are drained.
			// Draining stops at the first match, so later intents stay queued.
			while (found[0] == null && (i = Host.nextActivity()) != null) {
				found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()) ? i : null;
			}
			return found[0] != null;
		}, ms);
		return found[0];
	}

	/** the pay screen opened, with the SDK's callback recorded (and still passed on) */
	private PayActivity open() {
		Intent intent = started(PayActivity.class, Host.WAIT);
		assertNotNull("PayActivity was started", intent);
		PayActivity pay = Host.start(intent);
		XmwIDispatcherCallback original = XmwMatrix.curcallback;
		// With no SDK callback nothing is recorded, and codes stays empty.
		XmwMatrix.curcallback = original == null ? null : (code, data) -> {
			codes.add(code);
			original.onFinished(code, data);
		};
		return pay;
	}

	private PayActivity payFromUnity() {
		game.Pay(PAY);
		return open();
	}

	private static void choose(PayActivity pay, int position) {
		GridView grid = Flows.view(pay, "xmwgridview");
		// Waits up to 2 s until the grid has a child at that position.
		assertTrue(Host.waitFor(() -> grid.getChildCount() > position, 2000));
		grid.getChildAt(position).performClick();
	}

	private Map<String, String> purchase() {
		// Each test makes exactly one order; a second one fails here.
		assertEquals(1, server.purchases.size());
		return server.purchases.values().iterator().next();
	}

	private static String text(PayActivity pay, String name) {
		return ((TextView) Flows.view(pay, name)).getText().toString();
	}

	/** WeChat's answer, as the WeChat app starts it */
	private static void wechatAnswers(String serial, String code, String msg) {
		Intent wx = new Intent(Host.app(), paytendWXEntryActivity.class);
		wx.putExtra("out_trade_no", serial);
		wx.putExtra("return_code", code);
		wx.putExtra("return_msg", msg);
		Host.start(wx);
		// A fixed 100 ms lets the entry activity handle the answer.
		Host.waitFor(() -> false, 100);
	}

	/** job 1: the pay screen shows the order; coins the player has pay it, and the game hears 0 */
	@Test
	public void unityPayIsPaidWithPandaCoins() {
		PayActivity pay = payFromUnity();
		assertEquals("商品：元宝", text(pay, "xmw_ordername"));
		assertEquals("金额：6元", text(pay, "xmw_payamount"));
		// Position 0 is WeChat and position 1 is panda coins.
		assertEquals("WeChat and panda coins", 2, ((GridView) Flows.view(pay, "xmwgridview")).getAdapter().getCount());
		assertEquals("yb_pack_600_coin", purchase().get("product_id"));
		// 100 coins cover the 60 that the order costs.
		server.credit(Flows.USER, 100);
		choose(pay, 1);
		assertTrue(Host.waitFor(() -> !codes.isEmpty(), Host.WAIT));
		assertEquals("[0]", codes.toString());
		assertEquals("paid", purchase().get("status"));
		assertEquals("coin", purchase().get("pay_type"));
		assertTrue(pay.isFinishing());
	}

	/** job 1's error paths: no balance shows the server's reason and reports nothing; back reports a failure */
	@Test
	public void coinsWithoutBalanceShowTheErrorThenBackFails() {
		PayActivity pay = payFromUnity();
		// No credit was added, so the balance is zero.
		choose(pay, 1);
		int id = pay.getResources().getIdentifier("tip_message", "id", pay.getPackageName());
		assertTrue("the tip is shown", Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null, Host.WAIT));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("熊猫币余额不足", ((TextView) tip.findViewById(id)).getText().toString());
		assertTrue(codes.isEmpty());
		assertFalse(pay.isFinishing());
		assertEquals("unpaid", purchase().get("status"));

		Flows.tap(pay, "pay_back");
		// Back reports exactly one code, and it is not 0.
		assertEquals(1, codes.size());
		assertTrue("a failure code", codes.get(0) != 0);
		assertTrue(pay.isFinishing());
	}

	/** job 2: SDKCore's check of the order: no product id, no role id, a product id over 16 characters */
	@Test
	public void badOrdersShowTheErrorAndOpenNothing() {
		// The bad orders are an empty product id (leading space), an empty role id (double space),
		// and a product id of 17 characters, one more than allowed.
		for (String bad : new String[] { " 600 60 yw_1001 r1 云中客 12 ext1", "p60 600 60 yw_1001  云中客 12 ext1",
				"yb_pack_600_coins 600 60 yw_1001 r1 云中客 12 ext1" }) {
			// Reset for each order, so each assert sees only that order's toast.
			ShadowToast.reset();
			game.Pay(bad);
			assertEquals(bad, "支付参数异常", ShadowToast.getTextOfLatestToast());
		}
		// Three seconds pass without the pay screen starting.
		assertNull("no pay screen", started(PayActivity.class, 3000));
		assertFalse("no order asked", server.requests.stream().anyMatch(r -> r.contains("/1.0/pay/order/unifiedorder")));
	}

	/** job 3: WeChat gets the pay_url; its SUCCESS, after the channel's notice, reports 0 */
	@Test
	public void wechatPaysThroughItsUrlAndReportsSuccess() {
		PayActivity pay = payFromUnity();
		choose(pay, 0);
		String serial = purchase().get("serial");
		// The pay_url carries the order's serial and is opened with ACTION_VIEW.
		assertTrue("the pay_url went to the system", Host.waitFor(() -> {
			Intent i = Host.nextActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction())
					&& ("http://pay.gamesdk.example/wx/" + serial).equals(i.getDataString());
		}, Host.WAIT));
		assertEquals("wechat", purchase().get("pay_type"));
		assertFalse(pay.isFinishing());
		// The server marks the order paid before WeChat's SUCCESS arrives.
		server.markPaid(serial);
		wechatAnswers(serial, "SUCCESS", "OK");
		assertEquals("[0]", codes.toString());
		assertTrue(pay.isFinishing());
	}

	/** job 3's error path: FAIL shows WeChat's message and reports a failure */
	@Test
	public void wechatFailShowsItsMessageAndReportsFailure() {
		PayActivity pay = payFromUnity();
		choose(pay, 0);
		// Waits for the WeChat order to exist before its serial is used.
		assertTrue(Host.waitFor(() -> "wechat".equals(purchase().get("pay_type")), Host.WAIT));
		wechatAnswers(purchase().get("serial"), "FAIL", "用户取消支付");
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(1, codes.size());
		assertTrue("a failure code", codes.get(0) != 0);
		assertTrue(pay.isFinishing());
		// A failure leaves the order unpaid on the server.
		assertEquals("unpaid", purchase().get("status"));
	}

	/** job 4: the panda-coin top-up opens without the coin type and closes without a callback */
	@Test
	public void topUpOffersNoCoinsAndFinishesWithoutCallback() {
		PayInfo payinfo = new PayInfo();
		payinfo.setAmount("10");
		payinfo.setApp_subject("充值熊猫币");
		// No callback is passed, so open() records nothing and the test expects no codes.
		XmwMatrix.invokePaypanda(game, null, payinfo);
		PayActivity pay = open();
		assertEquals("金额：10元", text(pay, "xmw_payamount"));
		// The top-up leaves out the coin option, so WeChat sits at position 0.
		assertEquals("WeChat only", 1, ((GridView) Flows.view(pay, "xmwgridview")).getAdapter().getCount());
		choose(pay, 0);
		assertTrue(Host.waitFor(() -> server.purchases.size() == 1, Host.WAIT));
		assertEquals("topup", purchase().get("kind"));
		assertEquals("10", purchase().get("amount"));
		server.markPaid(purchase().get("serial"));
		wechatAnswers(purchase().get("serial"), "SUCCESS", "OK");
		assertTrue(pay.isFinishing());
	}
}
