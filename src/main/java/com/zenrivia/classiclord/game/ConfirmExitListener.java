/*
 * Handles the confirm button of the quit dialog. It sets the round to phase 4 and charges the
 * player a penalty built from the room's step value and the bombs played. It then saves the
 * reduced gold for seat 0, records a loss and closes the activity.
 */
package com.zenrivia.classiclord.game;

import android.content.DialogInterface;

import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;

/**
 * 
 * 
 * 离开游戏的监控器
 * 
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final GameHandler handler;

	ConfirmExitListener(GameHandler gameHandler) {
		handler = gameHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameLogic game = handler.activity.gameHost.updateThread.gameData;
		game.phase = 4;
		int penalty = GameConfig.stepValues[game.activity.modeIndex];
		// Each bomb doubles the base: a step of 10 with two bombs gives 40.
		for (int i = 0; i < game.bombCount; i++) {
			penalty = penalty * 2;
		}
		// 逃跑扣双倍, 地主再加倍
		penalty = 0 - penalty * 2;
		// After negating and doubling, identity 2 doubles it again: step 10, two bombs, identity 2
		// gives 40 → -80 → -160.
		if (game.players[0].identity == 2) {
			penalty = penalty * 2;
		}

		PlayerDatabase.getInstance().savePlayerResult(PlayerDatabase.getInstance().getCappedGold(0) + penalty, 0, 0);

		GameSettings.getInstance().recordPlayerLose(game.activity);
		handler.activity.finish();
	}
}
