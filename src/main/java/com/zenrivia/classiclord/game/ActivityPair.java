package com.zenrivia.classiclord.game;

/**
 * Ties a seat to its GameLogic. AiThread reads both through a seat's hinter.
 */
public final class ActivityPair {
	PlayerSeat game;
	GameLogic gameData;

	ActivityPair(PlayerSeat gameObj, GameLogic gameLogic) {
		game = gameObj;
		gameData = gameLogic;
	}
}
