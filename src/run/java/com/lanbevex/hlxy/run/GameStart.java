/*
 * Runs one JUnit test under Robolectric from main and prints each step of the game's start-up. It
 * resets the PlatformServer and the SDK's singletons, then launches the app through Host. It waits
 * for the server to see init, then calls Login() and starts each activity the app asks for. After
 * the services are drained and printed, the topmost screen is drawn into a 1280x720 PNG.
 */
package com.lanbevex.hlxy.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanbevex.hlxy.yuwan.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformServer;

/**
 * The start (README): the platform stand-in, then the launcher under Robolectric, then Unity's part
 * (Login() as the game's scripts call it). Prints what starts and what Unity receives, and writes
 * the screen to target/start.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	/**
	 * The property is set before JUnitCore starts the runner so Robolectric sees it; the exit
	 * status is 0 only if the test passed, after each failure's trace is printed.
	 */
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(GameStart.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws IOException {
		ShadowLog.stream = System.out;
		PlatformServer server = Host.freshStart();
		Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		System.out.println("== start: " + launcher.getComponent().getClassName());
		MainActivity game = Host.launch();
		System.out.println("== started activity: " + game.getClass().getName());
		printServices();
		// On timeout waitFor just returns false and the run goes on, so the next print shows
		// whatever requests did arrive.
		Host.waitFor(() -> !server.activations.isEmpty(), Host.WAIT);
		System.out.println("== the platform stand-in saw: " + server.requests);
		System.out.println("== Unity calls Login()");
		game.Login();
		// A condition that never holds turns waitFor into a plain 500 ms idle of the main looper,
		// so work that Login() posted can ask for its activity.
		Host.waitFor(() -> false, 500);
		Activity top = game;
		Intent next;
		// Starts each requested activity in order until the queue is empty; top ends as the last
		// one started, and that is the screen drawn below.
		while ((next = Host.nextActivity()) != null) {
			System.out.println("== started activity: " + next.getComponent().getClassName());
			top = Host.start(next);
		}
		Host.waitFor(() -> false, 1000);
		printServices();
		System.out.println("== Unity received: " + UnityPlayer.messages);
		File png = new File("target/start.png");
		png.getParentFile().mkdirs();
		View screen = top.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size first; a view never
		// laid out has zero size and draws nothing.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen of " + top.getClass().getName() + " written to " + png.getAbsolutePath());
	}

	/**
	 * Each intent is taken off Host's queue as it is printed, so the second call lists only
	 * services started since the first.
	 */
	private static void printServices() {
		Intent service;
		while ((service = Host.nextService()) != null) {
			System.out.println("== started service: " + service.getComponent().getClassName());
		}
	}
}
