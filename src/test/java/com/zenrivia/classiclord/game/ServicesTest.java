/*
 * Checks behaviour that outlasts a single screen: the music and sound setting, the ambient track
 * during a round, the coin timer with its notification, and paid items. Audio state is read from
 * Host.audio's MediaPlayer fields by name, and notifications through the NotificationManager's
 * Robolectric shadow. Settings, gold and purchases are checked again after a second
 * Host.newProcess to show they survive a restart. restore sets GameConfig.timeLimit back to 60
 * after every test, because the coin test sets it to 0.
 */
package com.zenrivia.classiclord.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;

import com.platform.smspay.mm.SmsPayManager;
import com.platform.smspay.mm.config.PayConfig;
import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class ServicesTest {
	@After
	public void restore() {
		GameConfig.timeLimit = 60;
	}

	private static boolean playing(String player) throws Exception {
		// The field is looked up by name, so renaming musicPlayer or ambientPlayer in the audio
		// class breaks these checks.
		return ((MediaPlayer) Host.field(Host.audio, player)).isPlaying();
	}

	private static ShadowNotificationManager notifications() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static boolean notified() {
		// True once any notification has been posted.
		return notifications().size() > 0;
	}

	private static int notifiedSource() throws Exception {
		Notification notification = notifications().getAllNotifications().get(0);
		// Reads the srcid extra saved in the first notification's content intent, or 0 when the
		// extra is absent.
		return shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("srcid", 0);
	}

	/** The main menu after its intro. */
	private static ActivityController<MainActivity> menu() {
		ActivityController<MainActivity> main = Host.launch(MainActivity.class, null);
		Host.awaitMenu(main.get());
		return main;
	}

	@Test
	public void theMusicButtonSwitchesMusicAndSoundAndIsKeptAfterARestart() throws Exception {
		Host.newProcess();
		ActivityController<MainActivity> main = menu();
		assertTrue(playing("musicPlayer"));
		// One button turns both music and sound off. After the restart the stored off state is
		// read back first, and the same tap turns both on again.
		Host.tap(main.get(), 760, 440);
		assertFalse(GameSettings.getInstance().getMusicEnabled());
		assertFalse(GameSettings.getInstance().getSoundEnabled());
		assertFalse(playing("musicPlayer"));
		main.pause().stop().destroy();

		Host.newProcess();
		main = menu();
		assertFalse(GameSettings.getInstance().getMusicEnabled());
		Host.tap(main.get(), 760, 440);
		assertTrue(GameSettings.getInstance().getSoundEnabled());
		assertTrue(playing("musicPlayer"));
	}

	@Test
	public void aRoundPlaysTheAmbientTrackUntilTheGamePauses() throws Exception {
		Host.newProcess();
		Table table = new Table(0);
		// At the table the ambient player runs and the menu music does not. Pausing the controller
		// stops the ambient track, and resuming starts it again.
		assertTrue(playing("ambientPlayer"));
		assertFalse(playing("musicPlayer"));
		table.controller.pause();
		assertFalse(playing("ambientPlayer"));
		table.controller.resume();
		assertTrue(playing("ambientPlayer"));
	}

	@Test
	public void theCoinTimerAddsACoinTellsTheGameAndNotifiesAtAHundred() throws Exception {
		// A limit of 0 instead of 60 lets the timer add its coin without waiting. It is set before
		// the process and the table are created.
		GameConfig.timeLimit = 0;
		Host.newProcess();
		Table table = new Table(0);
		// Saving 99 gold means one coin brings it to 100, the amount that the notice is checked
		// at.
		PlayerDatabase.getInstance().savePlayerResult(99, 0, 2);
		Host.launch(MainActivity.class, null);
		assertTrue(Host.await(() -> table.activity.goldUpdate && notified(), 5000));
		assertEquals(100, PlayerDatabase.getCappedGold(0));
		// Once the game has been told of the coin, its currentTime reads 0 and the notice carries
		// srcid 1.
		assertEquals(0, table.activity.currentTime);
		assertEquals(1, notifiedSource());
	}

	@Test
	public void aPaidItemIsGrantedAndKeptAfterARestart() throws Exception {
		Host.newProcess();
		ActivityController<MainActivity> main = menu();
		assertEquals(200, PlayerDatabase.getCappedGold(0));
		SmsPayManager.getInstance().answerPaid(true);
		// The menu is tapped at 642,400 before item 9 is paid for directly. It adds 1000 to the
		// 200 gold and sets purchased[9].
		Host.tap(main.get(), 642, 400);
		SmsPayManager.getInstance().pay(main.get(), 9);
		assertEquals(1200, PlayerDatabase.getCappedGold(0));
		assertTrue(PayConfig.purchased[9]);
		main.pause().stop().destroy();

		Host.newProcess();
		Host.launch(MainActivity.class, null);
		assertEquals(1200, PlayerDatabase.getCappedGold(0));
		assertTrue(PayConfig.purchased[9]);
		// After the restart, the gold and purchased[9] are read back unchanged, and mode 2 reads
		// as unavailable.
		assertFalse(GameSettings.getInstance().isMode2Available());
	}
}
