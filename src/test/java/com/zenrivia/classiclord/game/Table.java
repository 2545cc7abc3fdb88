/*
 * Opens GameActivity in a given mode and plays as the human seat by tapping fixed screen points.
 * The constructor returns only when the game view is current and the human hand shows at least 16
 * cards. awaitTurn waits for either the human's turn or phase 4, and takeTurn taps and waits for
 * the turn to pass, so callers alternate the two as playRound does. game() reads the GameLogic
 * through the view's update thread on every call.
 */
package com.zenrivia.classiclord.game;

import android.content.Intent;

import com.zenrivia.classiclord.Host;
import com.zenrivia.classiclord.data.GameConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A round as a person plays it at GameActivity: the human seat bids and plays through its own
 * buttons, taking the hint's cards.
 */
public final class Table {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	/** Opens GameActivity in the mode, for a player who already has the game's starting gold. */
	public Table(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(GameConfig.modeIndexKey, mode);
		controller = Host.launch(GameActivity.class, intent);
		activity = controller.get();
		// Waits up to 20 s for the game view to become current and for the deal to show 16 or more
		// cards in the human hand. Otherwise it throws.
		if (!Host.await(() -> activity.currentView != null && activity.currentView == activity.gameHost
				&& game().players[0].visibleLimit >= 16, 20000)) {
			throw new AssertionError("the table did not open");
		}
	}

	public GameLogic game() {
		return activity.gameHost.updateThread.gameData;
	}

	public int phase() {
		return game().phase;
	}

	/** Waits until the human seat's turn or the end of the round; false at the end. */
	public boolean awaitTurn() {
		// The human's turn needs both currentPlayer 0 and players[0].selecting. If neither that
		// nor phase 4 arrives within 30 s, it throws.
		if (!Host.await(() -> game().phase == 4 || game().currentPlayer == 0 && game().players[0].selecting, 30000)) {
			throw new AssertionError("no turn came");
		}
		return game().phase != 4;
	}

	/** The human's turn: bid three, or take the hint and play it. */
	public void takeTurn() {
		if (game().phase == 1) {
			// The point 700,305 is tapped in both phases. During play it is followed by 588,305.
			Host.tap(activity, 700, 305);
		} else {
			Host.tap(activity, 700, 305);
			Host.tap(activity, 588, 305);
		}
		// Waits at most 1 s and ignores the result, because the next awaitTurn waits again anyway.
		Host.await(() -> game().currentPlayer != 0 || game().phase == 4, 1000);
	}

	public void playRound() {
		int turns = 0;
		while (awaitTurn()) {
			// More than 60 human turns in one round throws, so a stuck round fails instead of
			// looping.
			if (++turns > 60) {
				throw new AssertionError("the round does not end");
			}
			takeTurn();
		}
	}
}
