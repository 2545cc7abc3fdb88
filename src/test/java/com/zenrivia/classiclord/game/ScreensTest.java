/*
 * Checks the game screen's own controls by tapping points on GameActivity: the result panel's
 * buttons, the item-card buttons, back with the pause panel and escape dialog, and the level
 * button. roundEnded fakes the end of a round by hand, so no full round is needed. Dialog answers
 * go through the latest ShadowAlertDialog, followed by a short idle.
 */
package com.zenrivia.classiclord.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.platform.smspay.mm.SmsPayManager;
import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.main.LevelActivity;
import com.zenrivia.classiclord.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class ScreensTest {
	private Table table;
	private GameLogic game;

	@Before
	public void openTable() throws Exception {
		Host.newProcess();
		table = new Table(0);
		game = table.game();
	}

	/** The round's end as settleRound leaves it: seats still, the panel fading in with the change. */
	private void roundEnded(int score) {
		// The game is paused and left for 2.5 s before phase and panel are set by hand, so that
		// its own loop has stopped changing them.
		game.paused = true;
		Host.idle(2500);
		game.phase = 4;
		// The other two seats each lose half the score: 20 gives 20, -10 and -10.
		game.resultPanel.setResult(score, -score / 2, -score / 2);
		game.resultPanel.setVisible(0);
		Host.idle(2500);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.idle(50);
	}

	@Test
	public void resultPanelNextDealsANewRoundAndBackLeaves() throws Exception {
		roundEnded(20);
		Host.tap(table.activity, 720, 346);
		// Next deals again: phase 1, 17 cards in the human hand, and the panel's private visible
		// flag cleared.
		assertEquals(1, game.phase);
		assertEquals(17, game.players[0].hand.count);
		assertFalse((Boolean) Host.field(game.resultPanel, "visible"));

		roundEnded(20);
		// The panel's other point finishes the activity.
		Host.tap(table.activity, 590, 346);
		assertTrue(table.activity.isFinishing());
	}

	@Test
	public void aTwoTimesCardDoublesTheGainOncePerRound() throws Exception {
		// Sets item 2 so that one doubling of a score of 20 lifts 200 to 220 and leaves
		// getPoints(2) at 1.
		GameSettings.getInstance().savePoints(table.activity, 2, 2);
		roundEnded(20);
		Host.tap(table.activity, 280, 375);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(220, PlayerDatabase.getCappedGold(0));
		assertEquals(1, GameSettings.getInstance().getPoints(2));

		// A second use in the same round changes neither the gold nor the count.
		Host.tap(table.activity, 280, 375);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(220, PlayerDatabase.getCappedGold(0));
		assertEquals(1, GameSettings.getInstance().getPoints(2));
	}

	@Test
	public void aCardButtonWithNoneHeldBuysTenOfItsOwnKind() throws Exception {
		Host.launch(MainActivity.class, null);
		SmsPayManager.getInstance().answerPaid(true);
		roundEnded(20);
		// With the pay manager set to answer paid, tapping a card button that holds none gives ten
		// of kind 5 and leaves kind 2 at 0.
		Host.tap(table.activity, 520, 375);
		assertEquals(10, GameSettings.getInstance().getPoints(5));
		assertEquals(0, GameSettings.getInstance().getPoints(2));
	}

	@Test
	public void backPausesTheRoundAndEscapingCostsDoubleTheStake() throws Exception {
		// Back pauses at once. The 1 s idle lets the pause panel come up before its point at
		// 720,346 resumes the game.
		table.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.paused);
		Host.idle(1000);
		Host.tap(table.activity, 720, 346);
		assertFalse(game.paused);

		table.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(1000);
		Host.tap(table.activity, 590, 346);
		// The escape dialog's negative button keeps the activity running. Its positive button then
		// charges the penalty and finishes the activity.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(table.activity.isFinishing());
		Host.tap(table.activity, 590, 346);
		click(AlertDialog.BUTTON_POSITIVE);
		// Twice the room's first step value, doubled once per bomb by the shift. For example, a
		// step of 10 with one bomb gives (2*10)<<1 = 40, charged twice (80) when the human's
		// identity is 2.
		int penalty = 2 * GameConfig.stepValues[0] << game.bombCount;
		assertEquals(200 - (game.players[0].identity == 2 ? 2 * penalty : penalty), PlayerDatabase.getCappedGold(0));
		assertEquals(1, GameConfig.playerRecords[0].escapes);
		assertTrue(table.activity.isFinishing());
	}

	@Test
	public void theLevelButtonOpensTheLevelScreen() {
		// The point at 735,32 starts LevelActivity, which Host.next takes from the game screen.
		Host.tap(table.activity, 735, 32);
		Host.next(table.activity, LevelActivity.class);
	}
}
