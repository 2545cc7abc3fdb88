package com.zenrivia.classiclord.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.GridView;

import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.core.PlayerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class MenuFlowTest {
	private ActivityController<MainActivity> main;

	@Before
	public void launch() throws Exception {
		Host.newProcess();
		main = Host.launch(MainActivity.class, null);
	}

	@Test
	public void startShowsTheLogoThenTheMenu() {
		Bitmap logo = Host.screen(main.get());
		Host.awaitMenu(main.get());
		Bitmap menu = Host.screen(main.get());
		// the logo's colour gives way to the menu's background and its play button
		assertTrue(Host.near(0xff5a1e1e, logo.getPixel(400, 100)));
		assertTrue(Host.near(0xff1e5631, menu.getPixel(400, 100)));
		assertTrue(Host.near(0xff2e8b57, menu.getPixel(496, 382)));
	}

	@Test
	public void backOpensTheExitDialogWhoseNoKeepsAndYesFinishes() {
		main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(50);
		assertFalse(main.get().isFinishing());

		main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(50);
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void playOpensTheModeScreenWhoseBackReturns() {
		Host.awaitMenu(main.get());
		Host.tap(main.get(), 530, 420);
		MenuActivity menu = Host.next(main.get(), MenuActivity.class).get();
		assertEquals(4, menu.menuList.getAdapter().getCount());
		Host.tap(menu, 50, 455);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void levelScreenListsTheOccupationsAndThePlayersLevel() {
		PlayerDatabase.getInstance().savePlayerResult(600, 0, 2);
		ActivityController<LevelActivity> level = Host.launch(LevelActivity.class, null);
		GridView grid = (GridView) ((android.view.ViewGroup) level.get().findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(25, grid.getAdapter().getCount());
		Host.idle(200);
		Bitmap screen = Host.screen(level.get());
		// 600 gold reaches the second occupation's medal but not the third's
		assertTrue(Host.near(0xfff1c40f, screen.getPixel(24 + 610, 60 + 48 + 15)));
		assertFalse(Host.near(0xfff1c40f, screen.getPixel(24 + 610, 60 + 96 + 15)));
	}
}
