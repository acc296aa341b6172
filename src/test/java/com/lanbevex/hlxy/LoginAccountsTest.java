/*
 * Robolectric tests of the sign-in screen's password recovery, help page and saved accounts. Each
 * starts from a reset PlatformServer and signs in through Flows, reaching views by resource name.
 * Recovery tests watch the PlatformServer's request log and the tip dialog's message. Account
 * tests read the "xmwname" file through FileService and use nextStart to relaunch with files kept
 * and singletons cleared. Drop-down rows are built from the popup's list adapter.
 */
package com.lanbevex.hlxy;

import static com.lanbevex.hlxy.Flows.tap;
import static com.lanbevex.hlxy.Flows.type;
import static com.lanbevex.hlxy.Flows.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calribex.util.FileService;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;

/** issue 3, jobs 5-7: password recovery, help, and the saved accounts of the sign-in screen */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountsTest {

	/**
	 * The same number Flows.startGame registers for USER, so recovery by mobile finds that
	 * account.
	 */
	private static final String MOBILE = "13800000001";
	private PlatformServer server;

	@Before
	public void setUp() {
		server = Host.freshStart();
	}

	@Test
	public void recoverByMobileSetsNewPasswordAndFillsLogin() {
		Activity login = Flows.openLogin(Flows.startGame(server));
		tap(login, "findpwd");
		tap(login, "xmw_phonefind");
		type(login, "xmw_phone", MOBILE);
		tap(login, "cre_getcode");
		assertTrue(Host.waitFor(() -> view(login, "xmw_phonefindview1").isShown(), Host.WAIT));
		// The button shows a countdown once the code request succeeds; the test matches only its
		// fixed suffix.
		assertTrue("countdown on the button", Host.waitFor(() -> Flows.<TextView>view(login, "cre_getcode1").getText().toString().endsWith("秒后重新获取"), Host.WAIT));
		// The wrong code "0" comes first and must bring up the error tip before the real code is
		// tried.
		type(login, "get_code", "0");
		type(login, "find_pwd", "newpass01");
		tap(login, "find_pwd_btn");
		tipShows("验证码错误");
		// captchaFor returns the code the PlatformServer issued for this number in the request
		// above.
		type(login, "get_code", server.captchaFor(MOBILE));
		tap(login, "find_pwd_btn");
		assertTrue(Host.waitFor(() -> view(login, "login_view").isShown(), Host.WAIT));
		// A successful reset returns to the sign-in view with the mobile and the new password
		// filled in.
		assertEquals(MOBILE, text(login, "dl_dl_edit1"));
		assertEquals("newpass01", text(login, "dl_dl_edit2"));
		// The account is saved by its user name, not by the mobile used to recover it.
		assertTrue("saved under its name", new FileService(Host.app()).readFromSDCard("xmwname").contains(Flows.USER));
		tap(login, "dl_dialog_button_cancel1");
		// Signing in with the filled fields proves that the new password is now the one the server
		// accepts.
		assertTrue("the new password signs in", Host.waitFor(() -> !UnityPlayer.messages.isEmpty(), Host.WAIT));
	}

	@Test
	public void recoverByEmail() {
		Activity login = Flows.openLogin(Flows.startGame(server));
		tap(login, "findpwd");
		tap(login, "xmw_emailfind");
		type(login, "xmwbinde_text", "player01.mail.example");
		tap(login, "xmwbinde_btn");
		tipShows("请输入正确的邮箱地址");
		// A malformed address is rejected on the device; no reset request reaches the server.
		assertFalse(server.requests.stream().anyMatch(r -> r.contains("/emails/reset")));
		type(login, "xmwbinde_text", "nobody@mail.example");
		tap(login, "xmwbinde_btn");
		tipShows("该邮箱未绑定账号");
		type(login, "xmwbinde_text", "player01@mail.example");
		tap(login, "xmwbinde_btn");
		tipShows("邮件已发送");
		assertTrue(view(login, "login_view").isShown());
	}

	@Test
	public void helpShowsContactsAndCalls() {
		Activity login = Flows.openLogin(Flows.startGame(server));
		tap(login, "findpwd");
		tap(login, "xmw_help");
		assertTrue(Host.waitFor(() -> view(login, "xmwhelp_view").isShown(), Host.WAIT));
		assertEquals("400-800-1234", text(login, "xmw_helpphonenum"));
		assertEquals("800012345", text(login, "xmw_helptencentnum"));
		assertEquals("www.gamesdk.example", text(login, "xmw_helpwapaddress"));
		// Cleared before the taps so each nextActivity returns the intent that tap made.
		shadowOf(Host.app()).clearNextStartedActivities();
		tap(login, "xmw_butphonego");
		Intent call = Host.nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
		tap(login, "xmw_helpwapaddress");
		assertEquals("http://www.gamesdk.example/", Host.nextActivity().getDataString());
	}

	@Test
	public void nextStartLogsInSavedAccountAfterCountdown() {
		Flows.loggedIn(server);
		assertTrue(new FileService(Host.app()).readFromSDCard("xmwname").contains(Flows.USER));
		// The saved-accounts file must live in the app's storage, so no xmwsdk folder appears on
		// shared storage.
		assertFalse("not on shared storage", new File(Environment.getExternalStorageDirectory(), "xmwsdk").exists());
		Activity login = nextStart();
		assertTrue(view(login, "auto_layout").isShown());
		assertEquals(Flows.USER, text(login, "auto_user"));
		assertTrue(Host.waitFor(() -> !UnityPlayer.messages.isEmpty(), Host.WAIT));
		// The first message to Unity carries the token the server issued to USER for this sign-in.
		assertTrue(UnityPlayer.messages.get(0).endsWith("&token=" + server.tokenOf(Flows.USER)));
	}

	@Test
	public void staleSavedPasswordFallsBackToLogin() {
		Flows.loggedIn(server);
		// Adding USER again with another password leaves the saved password out of date for the
		// next start.
		server.addUser(Flows.USER, "changed01", MOBILE, null, false);
		Activity login = nextStart();
		assertTrue(Host.waitFor(() -> view(login, "login_view").isShown(), Host.WAIT));
		tipShows("登录失败\n密码错误");
		assertEquals(Flows.USER, text(login, "dl_dl_edit1"));
		// The failed automatic sign-in must send nothing to Unity.
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void changeUserStopsAutoLoginAndDropDownSelectsAndDeletes() {
		Flows.loggedIn(server);
		Activity login = nextStart();
		tap(login, "change_user");
		assertTrue(view(login, "login_view").isShown());
		// Waits the full 4000 ms; this passes only if no login message arrives in that time.
		assertFalse("no auto-login", Host.waitFor(() -> !UnityPlayer.messages.isEmpty(), 4000));
		tap(login, "dl_dialog_button_ok1"); // registering saves a second account
		tap(login, "rephone_jump");
		type(login, "re_name", "player02");
		type(login, "re_pwd", "secret02");
		tap(login, "register_btn");
		tipShows("注册成功");
		assertTrue(view(login, "login_view").isShown());
		tap(login, "more_dl");
		ListView list = dropDown();
		// Row 0 is the account registered last, which shows the list is ordered newest first.
		assertEquals("newest first", "player02", ((TextView) row(list, 0, "account_item_text")).getText().toString());
		row(list, 1, "account_item_layout").performClick();
		assertEquals(Flows.USER, text(login, "dl_dl_edit1"));
		assertEquals(Flows.PASSWORD, text(login, "dl_dl_edit2"));
		tap(login, "more_dl");
		// The drop-down is opened again and row 0, player02, is deleted; both the list and the
		// file must lose only that account.
		row(dropDown(), 0, "del_account").performClick();
		assertEquals(1, dropDown().getAdapter().getCount());
		String saved = new FileService(Host.app()).readFromSDCard("xmwname");
		assertFalse(saved.contains("player02"));
		assertTrue(saved.contains(Flows.USER));
	}

	/** the game started again as a new process would, the saved accounts kept; Unity's Login() */
	private Activity nextStart() {
		// The count is taken first so the wait sees an activation from this start, not from the
		// earlier one.
		int before = server.activations.size();
		// Only the singletons are cleared; files, preferences and the server's records stay as a
		// real restart would leave them.
		Host.newProcess();
		shadowOf(Host.app()).clearNextStartedActivities();
		UnityPlayer.messages.clear();
		MainActivity game = Host.launch();
		assertTrue(Host.waitFor(() -> server.activations.size() > before, Host.WAIT));
		return Flows.openLogin(game);
	}

	private static String text(Activity activity, String name) {
		return Flows.<TextView>view(activity, name).getText().toString();
	}

	/** waits until the latest dialog is a tip with that message */
	private static void tipShows(String message) {
		// The wait result is ignored; the assert after it reports the actual message on timeout.
		Host.waitFor(() -> message.equals(tip()), Host.WAIT);
		assertEquals(message, tip());
	}

	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, it is not showing, or it has no tip_message view.
		TextView message = d == null || !d.isShowing() ? null : d.findViewById(id("tip_message"));
		return message == null ? null : message.getText().toString();
	}

	private static int id(String name) {
		return Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
	}

	private static ListView dropDown() {
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The latest popup must be showing; its list is found by id in the popup's content view.
		return popup.getContentView().findViewById(id("account_options_list"));
	}

	/** row p of the drop-down as its ListView builds it, and the view named in it */
	private static View row(ListView list, int p, String name) {
		// getView with a null convertView builds a fresh row from the adapter, not the row on
		// screen; clicks on it run the listeners the adapter sets.
		return list.getAdapter().getView(p, null, list).findViewById(id(name));
	}
}
