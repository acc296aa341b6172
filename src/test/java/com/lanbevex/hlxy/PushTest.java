package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** issue 8: local push notices from PushData.txt */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void setUp() {
		Host.freshStart();
		PullService.isAppOnBackgound = true; // as in a new process: no game in front
	}

	private static SharedPreferences data() {
		return Host.app().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	private static ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	private static Notification notice(int id) {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** the alarm's intent, delivered to the running service as Android does when it goes off */
	private static void fire(PullService service) {
		service.onStartCommand(shadowOf(alarm().operation).getSavedIntent(), 0, 2);
	}

	/** a service that the alarm starts after an earlier run left its data */
	private static PullService startedByAlarm(long lastLoginTime) {
		data().edit().putString("mainActivityName", MainActivity.class.getName()).putLong("lastLoginTime", lastLoginTime).commit();
		return Host.startService(new Intent(Host.app(), PullService.class));
	}

	private static long next(int weekday, int hour, int minute, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		while (c.getTimeInMillis() <= now || (weekday != 0 && c.get(Calendar.DAY_OF_WEEK) != weekday)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}

	@Test
	public void startingTheGameStartsTheServiceWithTheNextNotice() {
		MainActivity game = Flows.startGame(standin.PlatformServer.get());
		Intent intent;
		while (!PullService.class.getName().equals((intent = Host.nextService()).getComponent().getClassName())) {
		}
		assertEquals(MainActivity.class.getName(), intent.getStringExtra("mainActivityName"));
		long now = System.currentTimeMillis();
		PullService service = Host.startService(intent);
		assertEquals(MainActivity.class.getName(), data().getString("mainActivityName", null));
		assertTrue(Math.abs(data().getLong("lastLoginTime", 0) - now) < 5000);
		// the daily 12:00 notice, or a Wednesday's / Friday's 20:30 one when that comes first
		long noon = next(0, 12, 0, now);
		long evening = Math.min(next(Calendar.WEDNESDAY, 20, 30, now), next(Calendar.FRIDAY, 20, 30, now));
		assertTrue(Math.abs(alarm().triggerAtTime - Math.min(noon, evening)) < 5000);

		fire(service);
		assertNull("no notice while the game is in front", notice(0));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
		fire(service);
		Notification n = notice(0);
		assertEquals(noon < evening ? "午间体力已恢复，快回来领取吧！" : "今晚仙域争霸开启，速来参战！", shadowOf(n).getContentText());
		assertEquals("幻灵仙域", shadowOf(n).getContentTitle());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void oneOffNoticeAfterDaysAwayAndNoPeriodNotices() {
		long now = System.currentTimeMillis();
		PullService service = startedByAlarm(now - 7 * DAY + 60000);
		assertTrue("the 7-day one-off, not a daily notice", Math.abs(alarm().triggerAtTime - (now + 60000)) < 5000);
		fire(service);
		assertEquals("仙友，你已经7天没有上线了，仙域等你归来！", shadowOf(notice(1)).getContentText());
	}

	@Test
	public void noNoticeOutsideTheServeWindowOrWhenSwitchedOff() {
		long now = System.currentTimeMillis();
		data().edit().putLong("firstLoginTime", now - 31 * DAY).commit();
		PullService service = startedByAlarm(now);
		fire(service);
		assertTrue("only the default day-long check", Math.abs(alarm().triggerAtTime - (now + DAY)) < 5000);
		assertNull(notice(0));

		data().edit().remove("firstLoginTime").commit();
		service = startedByAlarm(now - 7 * DAY + 60000);
		service.IsPush(false);
		fire(service);
		assertNull(notice(1));
		assertNotNull(alarm());
	}

	/** the service reading its push data from another package's assets */
	public static class OtherData extends PullService {
		static File apk;

		@Override
		public Resources getResources() {
			AssetManager assets = new AssetManager();
			assets.addAssetPath(apk.getPath());
			return new Resources(assets, super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
		}
	}

	@Test
	public void pushDataWithoutServeStillSchedulesTheOneOffNotice() throws Exception {
		OtherData.apk = File.createTempFile("push", ".apk");
		OtherData.apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(OtherData.apk))) {
			zip.putNextEntry(new ZipEntry("assets/PushData.txt"));
			zip.write("{\"period\": [], \"once\": [{\"time\": [7], \"content\": \"仙友，你已经(day)天没有上线了！\"}]}".getBytes("UTF-8"));
		}
		long now = System.currentTimeMillis();
		data().edit().putString("mainActivityName", MainActivity.class.getName()).putLong("lastLoginTime", now - 7 * DAY + 60000).commit();
		Robolectric.buildService(OtherData.class, new Intent()).create().startCommand(0, 1);
		assertTrue("the 7-day one-off, not the day-long check", Math.abs(alarm().triggerAtTime - (now + 60000)) < 5000);
	}
}
