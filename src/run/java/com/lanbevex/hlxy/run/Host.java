package com.lanbevex.hlxy.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.lanbevex.hlxy.yuwan.MainActivity;
import com.lanbevex.hlxy.yuwan.YWSplashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.PlatformServer;

/**
 * Plays Android's part under Robolectric for the start and the tests: launches the app, builds the
 * activities and services that the app starts from their recorded intents, and waits for answers
 * that arrive on the main looper.
 */
public class Host {

	/**
	 * In milliseconds; this is the usual upper bound passed to waitFor.
	 */
	public static final long WAIT = 15000;

	/** the platform stand-in, clean, and the SDK's singletons as a new process has them */
	public static PlatformServer freshStart() {
		// The server is shared, so its records are cleared here. READ_PHONE_STATE is granted so
		// that code checking it sees it granted.
		PlatformServer server = PlatformServer.get();
		server.reset();
		newProcess();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}

	/** the SDK's singletons as a new process has them (a later start of the game); the stand-in keeps its records */
	public static void newProcess() {
		// A name that no longer resolves to a class makes clearStatics throw
		// IllegalStateException.
		for (String name : new String[] { "com.calribex.data.XmwTimeData", "com.dratedex.middleware.YW",
				"com.dratedex.sdk.SDKCore", "com.calribex.control.XmwMatrix", "com.calribex.calribex.FloatingWindowService" }) {
			clearStatics(name);
		}
	}

	private static void clearStatics(String className) {
		try {
			for (Field f : Class.forName(className).getDeclaredFields()) {
				int m = f.getModifiers();
				// Only non-final reference fields are nulled. Static primitives and Strings keep
				// their values, so such counters or settings survive a "new process".
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** idles the main looper until cond holds or ms pass; answers whether it held */
	public static boolean waitFor(BooleanSupplier cond, long ms) {
		// The deadline is wall-clock time and the looper's clock is left alone. The condition is
		// checked after each idle, so one that already holds returns true even with ms 0.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The sleep gives background threads time to finish work that they then post to
				// the main looper. An interrupt ends the wait with false.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** lets the main looper's clock run on by ms */
	public static void pass(long ms) {
		// Runs the delayed main-looper tasks that fall due within ms. Unlike waitFor, it does not
		// sleep in real time.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** starts the launcher as the home screen does, runs the splash and returns the game's activity */
	public static MainActivity launch() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Robolectric.buildActivity(YWSplashActivity.class, launcher).setup();
		// 1.5 s of looper time lets the splash's delayed end run. If nothing was started by then,
		// start receives null and throws NullPointerException.
		pass(1500);
		return (MainActivity) start(nextActivity());
	}

	/** the next activity that the app asked Android to start, or null */
	public static Intent nextActivity() {
		// Each call consumes the recorded intent it returns.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** the next service that the app asked Android to start, or null */
	public static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}

	/** creates, starts and resumes the activity that the intent names, as Android would */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The cast is unchecked, so a caller expecting the wrong type gets ClassCastException
			// at its own assignment.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** creates the service that the intent names and delivers the intent to it, as Android would */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T startService(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// No flags, and start id 1.
			return Robolectric.buildService(c, intent).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
