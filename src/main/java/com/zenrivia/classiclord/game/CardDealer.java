/*
 * Builds the 54-card deck, shuffles it unless setup turned shuffling off, hands out 51 cards in
 * turn and keeps the last three as bottom cards. setup must run before deal to get an unshuffled,
 * repeatable order.
 */
package com.zenrivia.classiclord.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deals a round: 17 cards to each seat and 3 bottom cards to GameLogic.cardSlots, hands sorted.
 */
public final class CardDealer {
	private boolean shuffle = true;

	/**
	 * startGame passes the room (1 to 4) twice; the deal itself is the same in every room.
	 */
	public final void setup(boolean shuffle, int room, int level) {
		this.shuffle = shuffle;
	}

	public final void deal(GameLogic game, PlayerSeat seat0, PlayerSeat seat1, PlayerSeat seat2) {
		List<Card> deck = new ArrayList<Card>(54);
		for (int rank = 3; rank <= 15; rank++) {
			for (int suit = 0; suit < 4; suit++) {
				deck.add(new Card(rank, suit));
			}
		}
		deck.add(new Card(20, 1));
		deck.add(new Card(21, 2));
		if (shuffle) {
			Collections.shuffle(deck);
		}
		PlayerSeat[] seats = { seat0, seat1, seat2 };
		for (int i = 0; i < 51; i++) {
			// Card i goes to seat i % 3; unshuffled, seat 0 gets the 3 of diamonds and seat 1 the
			// 3 of clubs.
			seats[i % 3].addCard(deck.get(i));
		}
		for (int i = 0; i < 3; i++) {
			game.cardSlots[i] = deck.get(51 + i);
			seats[i].sortHand();
		}
	}
}
