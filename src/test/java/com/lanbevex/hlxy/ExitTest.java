/*
 * Robolectric tests of the SDK's exit dialog and of XmwMatrix's logout and exit-or-switch calls.
 * Each test starts from a reset PlatformServer and fresh SDK singletons, then reaches the game
 * through Flows. The helpers find the exit dialog by its xmwalerta view and tap buttons by
 * resource name after checking their labels. Service stops and activity starts are read from the
 * shadow application's queues. Calls to System.exit are caught by a temporary SecurityManager,
 * which turns them into a returned status.
 */
package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.calribex.FloatingWindowService;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.view.ConAlertDialog;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;
import com.lanbevex.hlxy.yuwan.YWSplashActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;

/** issue 7: leaving the game through the SDK's exit dialog, and XmwMatrix's logout and account switch */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	private PlatformServer server;
	private final List<String> reports = new ArrayList<>();
	/**
	 * Each report is stored as "code data", so a list's toString reads like "[0 x, 1 y]" and the
	 * tests compare it whole.
	 */
	private final XmwIDispatcherCallback recorder = (code, data) -> reports.add(code + " " + data);

	@Before
	public void setUp() {
		server = Host.freshStart();
	}

	@Test
	public void exitStopsFloatingButtonAndFinishesGame() {
		MainActivity game = Flows.loggedIn(server);
		Dialog dialog = openByBackKey(game);
		tap(dialog, "xmwalerta", "残忍退出");
		// stoppedService takes the oldest stop request, so this also shows that no other service
		// was stopped first.
		assertEquals(FloatingWindowService.class.getName(), stoppedService());
		assertTrue("onExitDirectly finished the game", game.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stayAndCloseDismissAndGameGoesOn() {
		MainActivity game = Flows.startGame(server);
		// The queue is cleared before the loop so a null from nextActivity shows that neither
		// button started anything.
		shadowOf(Host.app()).clearNextStartedActivities();
		for (String button : new String[] { "xmwqiehuan", "alert_close" }) {
			game.Exit();
			Dialog dialog = shown();
			// Only xmwqiehuan has its label checked; the close icon is an image with no text.
			tap(dialog, button, button.equals("xmwqiehuan") ? "再玩一会" : null);
			assertFalse(button, dialog.isShowing());
			assertFalse(button, game.isFinishing());
			assertNull(button, Host.nextActivity());
		}
	}

	@Test
	public void stillPlayRelaunchesLauncherAndEndsProcess() {
		MainActivity game = Flows.startGame(server);
		Dialog dialog = openByBackKey(game);
		// Cleared after the dialog opens, so the only start recorded is the one the button makes.
		shadowOf(Host.app()).clearNextStartedActivities();
		// exitStatusOf catches the tap's System.exit; a null status would mean exit was never
		// called.
		assertEquals("the process exit the code asks for", Integer.valueOf(0),
				exitStatusOf(() -> tap(dialog, "xmwalertb", "还玩一会")));
		Intent relaunch = Host.nextActivity();
		assertEquals(YWSplashActivity.class.getName(), relaunch.getComponent().getClassName());
		// A bitmask test, because the intent may carry other flags besides CLEAR_TOP.
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerShowsStandinImageAndTapOpensItsUrl() {
		MainActivity game = Flows.startGame(server);
		Dialog dialog = openByBackKey(game);
		ImageView banner = in(dialog, "xmw_exit_image");
		// The image loads asynchronously, so the test polls the drawable until it is a 300x100
		// bitmap, the size the PlatformServer serves.
		assertTrue("the stand-in's 300x100 image is set", Host.waitFor(() -> {
			Drawable d = banner.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 300
					&& ((BitmapDrawable) d).getBitmap().getHeight() == 100;
		}, Host.WAIT));
		// Cleared just before the click, so the next started activity is the one the banner asked
		// for.
		shadowOf(Host.app()).clearNextStartedActivities();
		banner.performClick();
		Intent open = Host.nextActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The expected address ends with client_id set to the OAppId that XmwTimeData holds after
		// init.
		assertEquals("http://www.gamesdk.example/pages/exit?client_id=" + XmwTimeData.getInstance().OAppId,
				open.getDataString());
	}

	@Test
	public void simpleSdkShowsNoExitDialog() {
		// Set before the game starts, so init reads the simple flag from the server's answer.
		server.simple = 1;
		MainActivity game = Flows.startGame(server);
		// The flag is awaited before the back press; pressing earlier could open the dialog before
		// the flag is set.
		assertTrue("versions said simple", Host.waitFor(() -> XmwTimeData.getInstance().isSimpleSDK, Host.WAIT));
		game.onBackPressed();
		// Runs the main looper's clock on so that a dialog posted by the back press would have
		// appeared.
		Host.pass(100);
		assertNull(shown());
		assertFalse(game.isFinishing());
	}

	@Test
	public void logoutClearsTokenAndMarksSwitch() {
		MainActivity game = Flows.loggedIn(server);
		// Checks the token is non-empty first, so the later "" shows that logout cleared it.
		assertFalse(XmwTimeData.getInstance().access_token.isEmpty());
		XmwMatrix.logoutXMW(game, recorder);
		assertEquals("[0 登出]", reports.toString());
		assertEquals("", XmwTimeData.getInstance().access_token);
		// The switch mark is "1" in the "xmw" preferences, opened with mode 0.
		assertEquals("1", game.getSharedPreferences("xmw", 0).getString("isqiehuan", null));
		assertEquals(FloatingWindowService.class.getName(), stoppedService());
	}

	@Test
	public void exitAndChangeOffersExitAndAccountSwitch() {
		MainActivity game = Flows.startGame(server);
		XmwMatrix.exitAndChangeXMW(game, recorder);
		tap(shown(), "xmwalerta", "残忍退出");
		assertEquals("[0 退出游戏]", reports.toString());
		// Checked after the first exit so the later "1" can only come from the account-switch
		// button.
		assertNull("exit leaves the switch mark alone", game.getSharedPreferences("xmw", 0).getString("isqiehuan", null));
		XmwMatrix.exitAndChangeXMW(game, recorder);
		Dialog dialog = shown();
		tap(dialog, "xmwqiehuan", "切换账号");
		assertEquals("[0 退出游戏, 1 切换账号]", reports.toString());
		assertEquals("1", game.getSharedPreferences("xmw", 0).getString("isqiehuan", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogsOwnExitButtonLogsOutBeforeTheProcessEnds() {
		MainActivity game = Flows.loggedIn(server);
		// No-op callbacks leave the dialog's own exitBtn handling as the only code that acts on
		// the tap.
		ConAlertDialog dialog = new ConAlertDialog(game) {
			protected String content() { return "是否退出游戏？"; }
			protected void onPositiveButton() { }
			protected String Positivetext() { return "残忍退出"; }
			protected String Title() { return "退出游戏"; }
			protected String Negativetext() { return "还玩一会"; }
			protected void NegativeButton() { }
		};
		assertEquals(Integer.valueOf(0), exitStatusOf(() -> {
			dialog.exitBtn.performClick();
			Host.waitFor(() -> false, Host.WAIT); // until the process ends
		}));
		// Builds the expected logout request from the token read after the exit; the list itself
		// is the failure message.
		assertTrue(String.valueOf(server.requests), server.requests.contains("GET /v2/users/logout?access_token=" + XmwTimeData.getInstance().access_token));
	}

	// ---- helpers ----

	private static Dialog openByBackKey(MainActivity game) {
		game.onBackPressed();
		return shown();
	}

	/** the exit dialog once it shows (SDKCore posts it to the main looper), or null */
	private static Dialog shown() {
		// Waits at most 2000 ms and returns null if no exit dialog is showing by then.
		Host.waitFor(() -> exitDialog() != null, 2000);
		return exitDialog();
	}

	private static Dialog exitDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog with an xmwalerta view counts, so tip dialogs or other dialogs
		// yield null.
		return d != null && d.isShowing() && in(d, "xmwalerta") != null ? d : null;
	}

	private static <T extends View> T in(Dialog dialog, String name) {
		return dialog.findViewById(Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName()));
	}

	private static void tap(Dialog dialog, String name, String label) {
		View button = in(dialog, name);
		// isShown needs the view and every ancestor to be visible; a name missing from the dialog
		// fails here with a NullPointerException.
		assertTrue(name + " is shown", button.isShown());
		if (label != null) {
			assertEquals(label, ((TextView) button).getText().toString());
		}
		button.performClick();
	}

	private static String stoppedService() {
		// Takes the oldest stop request off the queue, so each call sees the next one.
		Intent stopped = shadowOf(Host.app()).getNextStoppedService();
		return stopped == null ? null : stopped.getComponent().getClassName();
	}

	/** runs the action; System.exit is caught (surefire runs with -Djava.security.manager=allow) and its status returned */
	@SuppressWarnings("removal")
	private static Integer exitStatusOf(Runnable action) {
		// A one-slot array lets the anonymous SecurityManager write the status the method returns.
		final Integer[] status = { null };
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so the manager blocks only System.exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("System.exit(" + code + ")");
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// A SecurityException thrown without a recorded exit fails here, its message shown.
			assertTrue(e.getMessage(), status[0] != null);
		} finally {
			// The previous manager comes back even if the action throws something else.
			System.setSecurityManager(before);
		}
		// Null when the action finished without calling System.exit.
		return status[0];
	}
}
