/*
 * Checks that an app left unused for a week replaces an earlier notification with the idle
 * reminder once the service is bound. It also checks that binding again restarts the service's
 * coin timer while leaving only one reminder thread. The default time zone is moved so that the
 * local hour reads 20, and restore puts it back after each test.
 */
package com.zenrivia.classiclord.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class ReminderTest {
	/**
	 * Captured when the test instance is created, so restore can put back the zone that the test
	 * changes.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aWeekUnusedBringsTheEveningReminder() throws Exception {
		long day = 86400000L;
		long now = System.currentTimeMillis();
		// Last use started nine days ago and ended eight days ago, so the app has gone unused for
		// more than a week.
		RuntimeEnvironment.getApplication().getSharedPreferences("GameSave", 0).edit()
				.putLong("LastUseStartTime", now - 9 * day).putLong("LastUseQuitTime", now - 8 * day).commit();
		// the local hour that the reminder reads is 20
		int offset = 20 - (int) (now / 3600000L % 24);
		// now / 3600000 % 24 is the UTC hour, and 20 minus it lies between -3 and 20. Values above
		// 14 wrap by 24. For example, at 02:xx UTC, 20 - 2 = 18 becomes -6, which gives GMT-06:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset)));
		Host.newProcess();
		Context app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// the full-coins notice came before
		Host.lord.showNotification(1, "coins");
		// Captured before binding so the await below can tell when a new notification takes slot
		// 0.
		Notification coins = notifications.getNotification(0);
		new LordServiceConnector().bind(app);
		assertTrue(Host.await(() -> notifications.getNotification(0) != coins, 10000));
		Notification notification = notifications.getNotification(0);
		// The reminder's content intent carries srcid 2, while the coin notice in ServicesTest
		// carries 1.
		assertEquals(2, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("srcid", 0));
		assertTrue(GameSettings.getInstance().getLastNotifyTime() > now);

		// the main screen binds again: the service starts again and keeps one reminder
		CoinTimerThread firstTimer = Host.lord.timerThread;
		new LordServiceConnector().bind(app);
		assertTrue(Host.await(() -> Host.lord.timerThread != firstTimer, 5000));
		// Counts every live IdleReminderThread in the JVM: the second bind must not leave two
		// running.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof IdleReminderThread).count());
	}
}
