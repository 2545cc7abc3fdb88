/*
 * Drives the app under Robolectric from a test's thread. newProcess tears down what the last run
 * left and recreates AudioService and LordService with their binders registered. await is the loop
 * everything waits through: it delivers queued LordService starts, idles the main looper and
 * sleeps for real so the app's own threads run. launch records each ActivityController for the
 * next newProcess to end, and screen combines the window, the DisplayShadow frame and any dialog
 * for save and the tests.
 */
package com.zenrivia.classiclord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.platform.smspay.mm.SmsPayManager;
import com.platform.smspay.mm.config.PayConfig;
import com.zenrivia.classiclord.data.AudioService;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.data.LordService;
import com.zenrivia.classiclord.data.PlayerRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.invoke.VarHandle;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start do as the host: run the main looper while the app's threads work,
 * touch the screen, and save what it shows.
 */
public final class Host {
	/**
	 * Public so tests reach the live service objects; each newProcess replaces them.
	 */
	public static AudioService audio;
	public static LordService lord;
	private static ServiceController<AudioService> audioController;
	private static ServiceController<LordService> lordController;
	private static int startId;
	/**
	 * Counts every LordService entry seen, starts and binds alike, to tell them apart.
	 */
	private static int lordEntries;
	private static final List<ActivityController<?>> open = new ArrayList<>();

	private Host() {
	}

	/**
	 * A new process: the app's singletons and tables as they are at launch, every sound playable,
	 * and the two services created for the binds and starts that the app makes.
	 */
	public static void newProcess() throws Exception {
		for (ActivityController<?> controller : open) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished or destroyed by the test itself
			}
		}
		open.clear();
		// Both controllers are set together, so one null test covers both; they are null only
		// before the first newProcess.
		if (lordController != null) {
			audioController.destroy();
			lordController.destroy();
		}
		// Every media source reports a one-hour duration and no preparation delay, so
		// ShadowMediaPlayer can prepare and play any sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// GameSettings' private initialized flag is cleared by reflection so the singleton counts
		// as not yet set up.
		Field initialized = GameSettings.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.setBoolean(GameSettings.getInstance(), false);
		// The player records are shared static objects, so their totals are zeroed in place.
		for (PlayerRecord record : GameConfig.playerRecords) {
			record.coins = record.wins = record.losses = record.escapes = 0;
		}
		Arrays.fill(PayConfig.purchased, false);
		SmsPayManager.getInstance().answerPaid(false);
		Application app = RuntimeEnvironment.getApplication();
		audioController = Robolectric.buildService(AudioService.class).create();
		audio = audioController.get();
		// onBind(null) fetches the service's binder; registering it for an Intent naming the
		// service lets the app's bindService reach this instance.
		bindable(app, AudioService.class, audio.onBind(null));
		lordController = Robolectric.buildService(LordService.class).create();
		lord = lordController.get();
		bindable(app, LordService.class, lord.onBind(null));
		// getNextStartedService removes what it returns, so the empty loop drains the queue.
		while (shadowOf(app).getNextStartedService() != null) {
			// the last process's starts went with it
		}
		startId = 0;
		lordEntries = 0;
	}

	private static void bindable(Application app, Class<?> service, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
	}

	/**
	 * Hands LordService each start that the app makes. Robolectric lists each bind among the
	 * started services too, and the app binds LordService right after each start: every second
	 * entry is that bind.
	 */
	private static void deliverStarts() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			// Example: entries 0, 2 and 4 are starts, delivered with ids 1, 2 and 3; entries 1 and
			// 3 are binds and are dropped, as are intents for other services.
			if (LordService.class.getName().equals(started.getComponent().getClassName()) && lordEntries++ % 2 == 0) {
				lordController.withIntent(started).startCommand(0, ++startId);
			}
		}
	}

	/** Runs the main looper until the condition holds; false after timeoutMs. */
	public static boolean await(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		for (int round = 1;; round++) {
			// Each round sleeps at least 20 ms of real time, so a collection comes at most once
			// every 5 s.
			if (round % 250 == 0) {
				// the host's runtime lets go of the native memory of the bitmaps and canvases dropped
				System.gc();
			}
			// Starts go first so the looper pass below also runs anything their handling posts.
			deliverStarts();
			shadowOf(Looper.getMainLooper()).idle();
			// the app's threads write plain fields: read them afresh on every pass
			VarHandle.fullFence();
			// The condition is read before the deadline check, so a condition that is true at
			// timeout still counts, and a timeout of 0 still gives it one round.
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Robolectric's SystemClock.sleep only moves the looper's clock: wait for real too, so the
			// app's threads get their turn
			SystemClock.sleep(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A field the test reads past its access, such as a private player of a service. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Waits for the main menu to follow its logo. */
	public static void awaitMenu(Activity main) {
		if (!await(() -> {
			try {
				// Reads mainView's introFrame by reflection; a missing field or wrong type fails
				// the test at once rather than timing out.
				return (Integer) field(field(main, "mainView"), "introFrame") > 5;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 15000)) {
			throw new AssertionError("the menu did not follow the logo");
		}
		idle(300);
	}

	/** Whether two colours match within what a 16-bit decode loses. */
	public static boolean near(int expected, int actual) {
		for (int shift = 0; shift <= 24; shift += 8) {
			// Each of the four 8-bit channels is compared, alpha included, and & 0xff drops the
			// sign bits that >> brings down. Example: 0xFF102030 and 0xFF1A2030 differ by 10 in
			// red, so they match.
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}

	public static void idle(long ms) {
		// The condition never holds, so this always runs the full time.
		await(() -> false, ms);
	}

	/** Launches the activity that from has just started, as the system would. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent means from started nothing; the message names what it did start instead.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
		}
		return launch(type, intent);
	}

	/** Starts an activity as the launcher or another activity would; the next process ends it. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume to visible.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		return controller;
	}

	public static void tap(Activity activity, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		// Down and up land at one point, 50 ms apart by event time, with no meta state.
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen as a person sees it: the window, the frame on its surface, and a dialog on top. */
	public static Bitmap screen(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor view must have been laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		SurfaceView surface = findSurface(decor);
		if (surface != null) {
			Bitmap frame = ((DisplayShadow) Shadow.extract(surface)).frame();
			if (frame != null) {
				// A surface's content is not part of decor.draw, so the posted frame is drawn over
				// the window at 0, 0.
				canvas.drawBitmap(frame, 0, 0, null);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View view = dialog.getWindow().getDecorView();
			canvas.save();
			// Centred on the screen bitmap, as a dialog window is placed by default.
			canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	private static SurfaceView findSurface(View view) {
		if (view instanceof SurfaceView) {
			return (SurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = findSurface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Saves the screen as target/screens/name.png. */
	public static File save(Activity activity, String name) throws Exception {
		File file = new File("target/screens/" + name + ".png");
		// The path is relative to the working directory, and an existing file of that name is
		// overwritten.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
