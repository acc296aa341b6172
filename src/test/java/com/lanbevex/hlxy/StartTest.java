package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calribex.calribex.XmwLoginActivity;
import com.calribex.model.UpdateData;
import com.calribex.view.NoticeDialog;
import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.PlatformServer;

/** issue 2: the start through the launcher, SDK init against the stand-in, the update and the announcement */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private PlatformServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void setUp() {
		server = Host.freshStart();
		stdout = System.out;
		System.setOut(new PrintStream(new TeeStream(stdout, out), true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/** what the game printed so far (SDKCore prints what the init callback reported) */
	private String printed() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** the game started; waits until the stand-in has been asked for the announcement (init's last request) */
	private MainActivity startAndSettle() {
		MainActivity game = Host.launch();
		Host.waitFor(() -> server.requests.contains("POST /v2/clients/announcement") || ShadowDialog.getLatestDialog() != null, Host.WAIT);
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000); // the announcement's answer, if any
		return game;
	}

	private static View find(Dialog dialog, String name) {
		return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
	}

	@Test
	public void launcherStartsGameInitReachesStandInAndLoginOpensSignIn() {
		MainActivity game = Flows.startGame(server);
		assertTrue(Host.waitFor(() -> server.requests.size() >= 3, Host.WAIT));
		String requests = String.valueOf(server.requests);
		assertTrue(requests, requests.contains("GET /v2/versions/latest?client_id="));
		assertTrue(requests, requests.contains("GET /v2/versions?client_id="));
		assertTrue(requests, requests.contains("POST /v2/devices/active"));
		assertTrue(printed().contains("初始化成功"));
		game.Login();
		Host.waitFor(() -> false, 200);
		Intent next = Host.nextActivity();
		assertEquals(XmwLoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerVersionDownloadsTheFileAndAsksToInstallIt() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.latestVersion = 2;
		startAndSettle();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("立即升级", ((TextView) find(update, "xmwalerta")).getText().toString());
		find(update, "xmwalerta").performClick();
		assertFalse(update.isShowing());
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing() && find(download, "update_progress") != null);
		Intent[] asked = new Intent[1];
		assertTrue(Host.waitFor(() -> (asked[0] = Host.nextActivity()) != null, Host.WAIT));
		Intent install = asked[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Host.app().getFilesDir(), "hlxy_2.apk"), apk); // the app's own folder, not shared storage
		assertTrue(apk.length() > 0);
		assertTrue("the installer may read it", Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
		Host.waitFor(() -> !download.isShowing(), Host.WAIT);
		assertFalse(download.isShowing());
	}

	@Test
	public void updateRefusedGameGoesOn() {
		server.latestVersion = 2;
		MainActivity game = startAndSettle();
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("下次再说", ((TextView) find(update, "xmwalertb")).getText().toString());
		find(update, "xmwalertb").performClick();
		assertFalse(update.isShowing());
		assertFalse(game.isFinishing());
		assertNull(Host.nextActivity());
	}

	@Test
	public void forcedUpdateRefusalTakesTheForcedWay() throws Exception {
		server.latestVersion = 2;
		server.force = 1;
		startAndSettle();
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		// a tap on "下次再说" would end the process (System.exit): only check which way the refusal goes
		View.OnClickListener refuse = shadowOf(find(forced, "xmwalertb")).getOnClickListener();
		Field offer = refuse.getClass().getDeclaredField("val$msg");
		offer.setAccessible(true);
		assertEquals(1, ((UpdateData) offer.get(refuse)).getIsforce());
	}

	@Test
	public void announcementShowsItsPage() {
		server.announcementUrl = "http://www.gamesdk.example/pages/news/1";
		startAndSettle();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof NoticeDialog && notice.isShowing());
		WebView page = (WebView) find(notice, "webView");
		assertEquals(server.announcementUrl, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void noAnnouncementShowsNothing() {
		startAndSettle();
		assertTrue(server.requests.contains("POST /v2/clients/announcement"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void standInNotAnsweringInitStillReportsAndShowsNothing() {
		server.answering = false;
		startAndSettle();
		assertTrue(printed().contains("初始化成功"));
		assertTrue(server.requests.contains("POST /v2/clients/announcement"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** writes to both streams: the console keeps its output, the test reads it */
	private static class TeeStream extends OutputStream {
		private final OutputStream a, b;

		TeeStream(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws IOException {
			a.write(c);
			b.write(c);
		}
	}
}
