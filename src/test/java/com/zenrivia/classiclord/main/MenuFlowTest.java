/*
 * Checks the start screens, with a fresh process and a launched MainActivity before each test. It
 * covers the logo giving way to the menu, the exit dialog, the mode screen, and the level screen's
 * list and medals. It also covers two core helpers: the scrolling tip and the image cache. Screens
 * are checked by sampling pixels of Host.screen against colours with Host.near, and controls are
 * reached through Host.tap at fixed points.
 */
package com.zenrivia.classiclord.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.widget.GridView;

import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.ScrollingText;
import com.zenrivia.classiclord.data.GameConfig;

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
		// Taken before awaitMenu, so this frame still shows the logo.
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
		// The latest dialog is the one that back just opened. Its negative button leaves the
		// activity running.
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
		// The mode screen's list holds four entries, and the point at 50,455 finishes it.
		assertEquals(4, menu.menuList.getAdapter().getCount());
		Host.tap(menu, 50, 455);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void levelScreenListsTheOccupationsAndThePlayersLevel() {
		PlayerDatabase.getInstance().savePlayerResult(600, 0, 2);
		ActivityController<LevelActivity> level = Host.launch(LevelActivity.class, null);
		// The grid is taken as the second child of the content view, so a change in
		// LevelActivity's layout moves it.
		GridView grid = (GridView) ((android.view.ViewGroup) level.get().findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(25, grid.getAdapter().getCount());
		Host.idle(200);
		Bitmap screen = Host.screen(level.get());
		// 600 gold reaches the second occupation's medal but not the third's
		assertTrue(Host.near(0xfff1c40f, screen.getPixel(24 + 610, 60 + 48 + 15)));
		assertFalse(Host.near(0xfff1c40f, screen.getPixel(24 + 610, 60 + 96 + 15)));
	}

	@Test
	public void theModeScreensNewTipScrollsWhollyOffBeforeItStartsAgain() {
		Paint size20 = new Paint();
		size20.setTextSize(20);
		// Which tip is longer is measured at text size 20, so the test holds whatever the order of
		// tipMessages.
		boolean firstShorter = size20.measureText(GameConfig.tipMessages[0]) < size20.measureText(GameConfig.tipMessages[1]);
		String shorter = GameConfig.tipMessages[firstShorter ? 0 : 1];
		String longer = GameConfig.tipMessages[firstShorter ? 1 : 0];
		ScrollingText tip = new ScrollingText(shorter);
		// The longer tip replaces the shorter one before any scroll, so the steps below are
		// counted against the longer tip's width.
		tip.setText(longer);
		float[] drawnAt = new float[1];
		// A Canvas whose drawText only records the x it was given, so draw can be checked without
		// rendering.
		CanvasDrawer recorder = new CanvasDrawer(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawnAt[0] = x;
			}
		});
		// from 20, two units a step, until the longer tip's end is three steps short of the left edge
		for (int step = 0; step < (int) ((20 + size20.measureText(longer)) / 2) - 3; step++) {
			tip.scroll();
		}
		tip.draw(recorder);
		// An x still below 0 means the longer text has not yet started again from its beginning.
		assertTrue(drawnAt[0] < 0);
	}

	@Test
	public void theImageCacheLetsGoOfEveryImageAfterAFailedLoadAndKeepsAnUnscaledCopy() {
		// Loading a missing asset still returns a CachedBitmap, whose getBitmap is null.
		CachedBitmap missing = ImageLoader.load("missing.png", CachedBitmap.CACHE_LEVEL_LARGE);
		CachedBitmap background = ImageLoader.load("gundong_bg.png", CachedBitmap.CACHE_LEVEL_LARGE);
		assertNull(missing.getBitmap());
		Bitmap before = background.getBitmap();
		// After recycleAll, the bitmap read earlier is recycled, yet getBitmap and a 1x1 scale of
		// it both give bitmaps that are not recycled.
		CachedBitmap.recycleAll();
		assertTrue(before.isRecycled());
		assertFalse(background.getBitmap().isRecycled());
		assertFalse(ImageLoader.scale(background, 1f, 1f).getBitmap().isRecycled());
	}
}
