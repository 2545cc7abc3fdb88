/*
 * decidePlay branches on GameLogic's resultType. Apart from playing the whole hand on a free lead,
 * it hands the search to find, which walks the seat's rank counts upward for the lowest main part
 * and lowest kickers that isValidPlay accepts, while take pulls real cards from the hand. Cards
 * only go into out; the hand is left as it is.
 */
package com.zenrivia.classiclord.game;

/**
 * Chooses a computer seat's play, and the free lead of the hint. On a free lead it plays the
 * whole hand when that is one valid play, else its lowest rank (a triple takes the lowest lone
 * card along). Otherwise it answers with the lowest play of the table's type and length that
 * beats it, then the lowest bomb that does, then the rocket; it does not beat a fellow farmer.
 */
public final class CardStrategy {
	private final PlayerSeat seat;
	private final GameLogic game;

	public CardStrategy(PlayerSeat seat, GameLogic game) {
		this.seat = seat;
		this.game = game;
	}

	/**
	 * Fills out, highest rank first, and returns its card count: 0 means pass.
	 */
	public final int decidePlay(CardGroup out) {
		CardGroup hand = seat.hand;
		CardGroup table = game.playedCards;
		out.count = 0;
		if (game.resultType == 15) {
			out.addGroup(hand);
			if (!out.isValidPlay(table, 15)) {
				out.count = 0;
				out.addGroup(hand.cardsOf(hand.cards[hand.count - 1].rank, 4));
				if (out.count == 3) {
					// Width 0 means no main part: find adds one lone card of another rank to the
					// triple, and type 15 accepts any valid group.
					find(out, table, 15, 0, 0, 1, 1);
				}
			}
		} else if (seat.identity == 1 && game.players[game.previousPlayer].identity == 1) {
			return 0;
		} else if (game.resultType != 1) {
			int type = game.resultType;
			// cards per rank and ranks of the table's main part, then its kickers
			int width = new int[] { 0, 0, 4, 1, 2, 3, 3, 3, 1, 2, 3, 3, 3, 4, 4 }[type];
			int len = type >= 8 && type <= 10 ? table.count / width
					: type == 11 ? table.count / 4 : type == 12 ? table.count / 5 : 1;
			int kickerWidth = type == 7 || type == 12 || type == 14 ? 2 : 1;
			int kickers = (table.count - width * len) / kickerWidth;
			// The second search looks for a bomb. If both fail, the first two hand cards are taken
			// as the jokers, which holds while the hand is kept highest first.
			if (!find(out, table, type, width, len, kickers, kickerWidth) && !find(out, table, type, 4, 1, 0, 0)
					&& hand.hasBigJoker() && hand.hasSmallJoker()) {
				out.addCard(hand.cards[0]);
				out.addCard(hand.cards[1]);
			}
		}
		out.sort();
		return out.count;
	}

	/**
	 * Adds to out the lowest main part of len consecutive ranks with width cards each (none when
	 * width is 0), with kickers of kickerWidth cards from the lowest other ranks, that out may play
	 * on the table. Returns false, with out as it was, when there is none.
	 */
	private boolean find(CardGroup out, CardGroup table, int type, int width, int len, int kickers, int kickerWidth) {
		int[] n = seat.hand.rankCounts();
		for (int i = 0; i < out.count; i++) {
			// Ranks already in out are zeroed so neither the main part nor the kickers reuse them.
			n[out.cards[i].rank] = 0;
		}
		int start = out.count;
		int lastTop = width == 0 ? 3 : len == 1 ? 21 : 14;
		// Counting up returns the lowest answer first. One-rank parts reach 21, runs stop at the
		// ace, and width 0 makes a single pass at top 3.
		for (int top = width == 0 ? 3 : 2 + len; top <= lastTop; top++) {
			out.count = start;
			boolean ok = true;
			for (int r = top; width > 0 && r > top - len; r--) {
				// The inner && skips take once the count is short; cards taken before a failure
				// are dropped by the reset at the next top.
				ok &= n[r] >= width && take(out, r, width);
			}
			for (int r = 3, k = 0; ok && k < kickers; r++) {
				if (r > 21) {
					ok = false;
				} else if ((width == 0 || r > top || r <= top - len) && n[r] >= kickerWidth
						&& (kickerWidth > 1 || n[r] == 1)) {
					take(out, r, kickerWidth);
					k++;
				}
			}
			if (ok && out.isValidPlay(table, type)) {
				return true;
			}
		}
		out.count = start;
		return false;
	}

	private boolean take(CardGroup out, int rank, int amount) {
		for (int i = seat.hand.count - 1; i >= 0 && amount > 0; i--) {
			if (seat.hand.cards[i].rank == rank) {
				out.addCard(seat.hand.cards[i]);
				amount--;
			}
		}
		return amount == 0;
	}
}
