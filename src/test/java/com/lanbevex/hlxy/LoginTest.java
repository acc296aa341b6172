/*
 * Robolectric tests that drive the sign-in screen opened from the game's Login() by tapping its
 * views by resource name, reading the tip dialog each tap raises, and checking what PlatformServer
 * recorded and what UnityPlayer.messages received. Each test gets a new server from
 * Host.freshStart() in setUp, and waits go through Host.waitFor with the Host.WAIT timeout.
 */
package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.calribex.calribex.XmwLoginActivity;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.PlatformServer;

/** issue 3: the sign-in screen from Unity's Login(): log in, register, one-key start, close, simple mode */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * A successful sign-in reaches Unity as this prefix followed by the token the server issued,
	 * so tests compare against LOGGED_IN + server.tokenOf(name).
	 */
	static final String LOGGED_IN = "SDKInterface.OnMessage: 0;r=yuwan&token=";
	/**
	 * Used for registering a new account by phone; simple mode uses Flows.USER's own mobile
	 * instead.
	 */
	static final String MOBILE = "13900000002";

	private PlatformServer server;

	@Before
	public void setUp() {
		server = Host.freshStart();
	}

	/**
	 * Starts the game on the current server and returns the sign-in activity that its Login()
	 * opens.
	 */
	private Activity open() {
		return Flows.openLogin(Flows.startGame(server));
	}

	/** the message that XmwTipDialog shows after the tap (it is dismissed) */
	private static String tipAfter(Activity login, String button) {
		// Remembers the dialog present before the tap, so a tip that is still on screen from
		// earlier cannot satisfy the wait at once.
		Dialog before = ShadowDialog.getLatestDialog();
		Flows.tap(login, button);
		// The wait's result is not asserted: on timeout tip() gives null and the caller's
		// assertEquals fails on that.
		Host.waitFor(() -> tip() != null && ShadowDialog.getLatestDialog() != before, Host.WAIT);
		String text = tip();
		// Dismissed so the next tap and the next tipAfter start with no tip showing.
		ShadowDialog.getLatestDialog().dismiss();
		return text;
	}

	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The id is looked up by name in the dialog's own package; the result is null when there
		// is no dialog, when it is dismissed, or when it has no such view.
		TextView message = d == null || !d.isShowing() ? null
				: d.findViewById(d.getContext().getResources().getIdentifier("tip_message", "id", d.getContext().getPackageName()));
		return message == null ? null : message.getText().toString();
	}

	private static String text(Activity login, String name) {
		return Flows.<TextView>view(login, name).getText().toString();
	}

	private static boolean unityGotLogin() {
		// True once Unity has received any message within Host.WAIT; callers assert it before
		// reading messages.get(0).
		return Host.waitFor(() -> !UnityPlayer.messages.isEmpty(), Host.WAIT);
	}

	/** the mobile's code asked for on the phone-register view; the button counts down, then offers it again */
	private String sendCode(Activity login, String mobile) {
		Flows.type(login, "rephone_number", mobile);
		assertEquals("验证码请求发送成功", tipAfter(login, "rephone_send"));
		// While counting down, the label is digits followed by 秒 and the button does not respond
		// to taps.
		assertTrue(text(login, "rephone_send"), text(login, "rephone_send").matches("\\d+秒"));
		assertFalse(Flows.view(login, "rephone_send").isClickable());
		// The code is taken from the server, which recorded the code it sent for that mobile.
		return server.captchaFor(mobile);
	}

	@Test
	public void loginWithNameAndPasswordSendsTokenToUnity() {
		Flows.loggedIn(server);
		assertEquals(1, UnityPlayer.messages.size());
		assertEquals(LOGGED_IN + server.tokenOf(Flows.USER), UnityPlayer.messages.get(0));
		assertTrue(server.requests.contains("POST /v2/oauth2/authorize"));
		// Matched by prefix, so anything after the path in the request line is allowed.
		assertTrue(String.valueOf(server.requests), server.requests.stream().anyMatch(r -> r.startsWith("GET /1.0/pay/user/userinfo")));
	}

	@Test
	public void loginFieldRulesAndWrongPasswordShowMessages() {
		Activity login = open();
		// Checks run in this order: empty name, then a name shorter than 6 ("play1" has 5
		// characters), then an empty password, then a password shorter than 6, and only then the
		// server's answer.
		assertEquals("用户名不能为空!", tipAfter(login, "dl_dialog_button_cancel1"));
		Flows.type(login, "dl_dl_edit1", "play1");
		assertEquals("用户名不能少于6位!", tipAfter(login, "dl_dialog_button_cancel1"));
		Flows.type(login, "dl_dl_edit1", Flows.USER);
		assertEquals("密码不能为空!", tipAfter(login, "dl_dialog_button_cancel1"));
		Flows.type(login, "dl_dl_edit2", "12345");
		assertEquals("密码不能少于6位!", tipAfter(login, "dl_dialog_button_cancel1"));
		Flows.type(login, "dl_dl_edit2", "wrong-password");
		assertEquals("登录失败\n密码错误", tipAfter(login, "dl_dialog_button_cancel1"));
		// A failed sign-in keeps the login view up, keeps the activity open and sends Unity
		// nothing.
		assertTrue(Flows.view(login, "login_view").isShown());
		assertFalse(login.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void registerNameReturnsToLoginFilledInAndTakenNameShowsError() {
		Activity login = open();
		// The first button opens the phone-register view, and rephone_jump switches from there to
		// registering by name.
		Flows.tap(login, "dl_dialog_button_ok1");
		Flows.tap(login, "rephone_jump");
		Flows.type(login, "re_name", Flows.USER);
		Flows.type(login, "re_pwd", "newpass01");
		// Flows.USER already exists on the server, so its name is refused.
		assertEquals("该用户名已被注册", tipAfter(login, "register_btn"));
		Flows.type(login, "re_name", "newplayer");
		assertEquals("注册成功", tipAfter(login, "register_btn"));
		assertTrue(Flows.view(login, "login_view").isShown());
		assertEquals("newplayer", text(login, "dl_dl_edit1"));
		assertEquals("newpass01", text(login, "dl_dl_edit2"));
		Flows.tap(login, "dl_dialog_button_cancel1");
		assertTrue(unityGotLogin());
		assertEquals(LOGGED_IN + server.tokenOf("newplayer"), UnityPlayer.messages.get(0));
	}

	@Test
	public void registerByMobileWithCodeAfterWrongCodeError() {
		Activity login = open();
		Flows.tap(login, "dl_dialog_button_ok1");
		String code = sendCode(login, MOBILE);
		// Moves the clock 61 seconds ahead, past the countdown, after which the button reads 获取验证码
		// again and can be tapped.
		Host.pass(61000);
		assertEquals("获取验证码", text(login, "rephone_send"));
		assertTrue(Flows.view(login, "rephone_send").isClickable());
		// Picks a six-digit code that differs from the real one whatever the real one is.
		Flows.type(login, "rephone_code", code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", tipAfter(login, "rephone_btn"));
		Flows.type(login, "rephone_code", code);
		Flows.tap(login, "rephone_btn");
		Host.waitFor(() -> Flows.view(login, "login_view").isShown(), Host.WAIT);
		String name = text(login, "dl_dl_edit1");
		// Phone registration generates an account name that starts with "sj" and fills it into the
		// login view.
		assertTrue(name, name.startsWith("sj"));
		Flows.tap(login, "dl_dialog_button_cancel1");
		assertTrue(unityGotLogin());
		assertEquals(LOGGED_IN + server.tokenOf(name), UnityPlayer.messages.get(0));
	}

	@Test
	public void oneKeyStartLogsInANewGuest() {
		// Marks external storage as mounted, so the final check for the "xmwanuser" file is
		// meaningful because writing it would have been possible.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity login = open();
		Flows.tap(login, "onekey");
		assertTrue(unityGotLogin());
		// The guest name is read from the login name field, where one-key start puts it.
		String guest = text(login, "dl_dl_edit1");
		assertTrue(guest, guest.startsWith("yk"));
		assertEquals(LOGGED_IN + server.tokenOf(guest), UnityPlayer.messages.get(0));
		assertTrue(login.isFinishing());
		assertFalse("no guest file on shared storage", new File(Environment.getExternalStorageDirectory(), "xmwanuser").exists());
	}

	@Test
	public void oneKeyHiddenWhenTheStandInTurnsItOff() {
		// With oneKey set to 1 the server turns one-key start off; the ordinary login button
		// stays.
		server.oneKey = 1;
		Activity login = open();
		assertFalse(Flows.view(login, "onekey").isShown());
		assertTrue(Flows.view(login, "dl_dialog_button_cancel1").isShown());
	}

	@Test
	public void closeReports99AndClosesTheScreen() {
		MainActivity game = Flows.startGame(server);
		Activity login = Flows.openLogin(game);
		List<Integer> codes = new ArrayList<Integer>();
		// The callback is wrapped after the screen has opened; each code is recorded and then
		// passed on, so the SDK's own handling still runs.
		XmwIDispatcherCallback sdk = XmwMatrix.curcallback;
		XmwMatrix.curcallback = (code, data) -> {
			codes.add(code);
			sdk.onFinished(code, data);
		};
		Flows.tap(login, "login_close");
		Host.waitFor(login::isFinishing, Host.WAIT);
		// Closing reports code 99 exactly once.
		assertEquals(List.of(99), codes);
		assertTrue(login.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());
		game.Login(); // the screen may open again
		// A wait that never succeeds simply lets 200 ms pass so the new start is queued.
		Host.waitFor(() -> false, 200);
		assertEquals(XmwLoginActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
	}

	@Test
	public void simpleModeStartsOnPhoneViewAndItsLoginWorks() {
		// With simple set to 1 the screen opens on the phone view instead of the login view.
		server.simple = 1;
		Activity login = open();
		assertTrue(Flows.view(login, "register_phone").isShown());
		assertFalse(Flows.view(login, "login_view").isShown());
		String mobile = "13800000001"; // Flows.USER's mobile
		String code = sendCode(login, mobile);
		Flows.type(login, "rephone_code", code);
		Flows.tap(login, "rephone_btn");
		assertTrue(unityGotLogin());
		// Signing in by phone and code uses the v3 authorize request.
		assertTrue(server.requests.contains("POST /v3/oauth2/authorize"));
		assertEquals(LOGGED_IN + server.tokenOf(Flows.USER), UnityPlayer.messages.get(0));
	}

	@Test
	public void closingTheScreenTellsTheLoginCallback() {
		Flows.startGame(server);
		List<String> failures = new ArrayList<String>();
		// Only failures are recorded, because the test expects the sign-in to be cancelled.
		YW.getInstance().login(new Response<String>() {
			@Override
			public void onSuccess(String token) {
			}

			@Override
			public void onFailure(String msg) {
				failures.add(msg);
			}
		});
		Host.waitFor(() -> false, 200);
		// The queued intent is started by hand, since Host only records activity starts.
		Activity login = Host.start(Host.nextActivity());
		Flows.tap(login, "login_close");
		Host.waitFor(login::isFinishing, Host.WAIT);
		// Closing the screen reaches the login Response as a single onFailure carrying 登录取消.
		assertEquals(List.of("登录取消"), failures);
	}
}
