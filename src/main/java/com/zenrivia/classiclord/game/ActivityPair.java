/*
 * Pairs a seat with its game; AiThread reads both through a seat's hinter.
 */
package com.zenrivia.classiclord.game;

public final class ActivityPair {
	PlayerSeat seat;
	GameLogic game;

	ActivityPair(PlayerSeat seat, GameLogic game) {
		this.seat = seat;
		this.game = game;
	}
}
