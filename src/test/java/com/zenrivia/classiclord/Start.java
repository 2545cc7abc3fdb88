/*
 * Drives the app through Robolectric as a user would and saves a screenshot of each step through
 * Host.save. start begins a fresh process. With no mode property it walks the main menu, the mode
 * screen, the level screen, the music switch and the exit dialog. With a mode number it plays one
 * round at that table through Table instead. Steps are separated by Host.idle calls, and each
 * saved name has a numbered prefix, so the files sort in the order they were taken.
 */
package com.zenrivia.classiclord;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.game.Table;
import com.zenrivia.classiclord.main.LevelActivity;
import com.zenrivia.classiclord.main.MainActivity;
import com.zenrivia.classiclord.main.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches the app in Robolectric as a user would and saves what the screen shows
 * under target/screens. With -Dmode=0..3 it plays a round in that room instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.newProcess();
		String mode = System.getProperty("mode");
		// An absent or empty property selects the menu walk. Any other value must parse as an int,
		// or parseInt throws and the run fails.
		if (mode == null || mode.isEmpty()) {
			menus();
		} else {
			round(Integer.parseInt(mode));
		}
	}

	private static void back(ActivityController<?> controller) {
		// Sends a back key-down straight to the activity's onKeyDown, then idles 300 ms so that
		// any dialog or pause it opens is showing before the next save.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(300);
	}

	private static void menus() throws Exception {
		ActivityController<MainActivity> main = Host.launch(MainActivity.class, null);
		Host.idle(500);
		Host.save(main.get(), "01-logo");
		Host.awaitMenu(main.get());
		Host.save(main.get(), "02-menu");
		Host.tap(main.get(), 530, 420);
		ActivityController<MenuActivity> modes = Host.next(main.get(), MenuActivity.class);
		Host.idle(500);
		Host.save(modes.get(), "03-modes");
		Host.tap(modes.get(), 50, 455);
		// The mode screen is torn down through its controller before the level screen is launched
		// directly, so only the main activity stays running.
		modes.pause().stop().destroy();
		ActivityController<LevelActivity> levels = Host.launch(LevelActivity.class, null);
		Host.idle(500);
		Host.save(levels.get(), "04-levels");
		levels.pause().stop().destroy();
		// The same point is tapped twice: the first tap is saved as the music-off screen, and the
		// second switches it back on before the exit dialog is opened.
		Host.tap(main.get(), 760, 440);
		Host.save(main.get(), "05-music-off");
		Host.tap(main.get(), 760, 440);
		back(main);
		Host.save(main.get(), "06-exit-dialog");
		// The exit dialog's negative button keeps the app open, and main is then torn down through
		// its controller.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(300);
		main.pause().stop().destroy();
	}

	private static void round(int mode) throws Exception {
		Table table = new Table(mode);
		Host.save(table.activity, "10-deal");
		int turn = 0;
		while (table.awaitTurn()) {
			table.takeTurn();
			if (++turn == 5) {
				Host.save(table.activity, "11-play");
			}
		}
		// Waits up to 5 s for the settlement to move the gold away from the starting 200, so the
		// result screen is saved only after the round has been scored.
		Host.await(() -> PlayerDatabase.getCappedGold(0) != 200, 5000);
		Host.idle(2500);
		Host.save(table.activity, "12-result");
		Host.tap(table.activity, 720, 346);
		Host.idle(2000);
		// "继续" deals again only while the gold reaches the room's limit
		if (table.phase() == 1) {
			// Phase 1 after the tap means a new deal. Back pauses it, the point at 590,346 opens
			// the escape dialog, its negative button declines, and 720,346 then resumes.
			Host.save(table.activity, "13-next-round");
			back(table.controller);
			Host.idle(1500);
			Host.save(table.activity, "14-pause");
			Host.tap(table.activity, 590, 346);
			Host.save(table.activity, "15-escape-dialog");
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			Host.tap(table.activity, 720, 346);
			Host.idle(300);
		}
		// Both branches end at the table's level button, and the LevelActivity it starts is the
		// last screen saved.
		Host.tap(table.activity, 735, 32);
		ActivityController<LevelActivity> levels = Host.next(table.activity, LevelActivity.class);
		Host.idle(500);
		Host.save(levels.get(), "16-levels");
	}
}
