/*
 * Checks CardStrategy's choice of play, and the computer seat's bidding, on a real table whose
 * game loop has been paused. decide loads a hand into seat 1 and a table play into
 * game.playedCards, and sets resultType from that play's classify code. It returns the chosen
 * ranks as text in the order decidePlay placed them, so each expectation reads as that order, and
 * an empty string means a pass.
 */
package com.zenrivia.classiclord.game;

import static com.zenrivia.classiclord.game.CardGroupTest.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrivia.classiclord.DisplayShadow;
import com.zenrivia.classiclord.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class StrategyTest {
	private Table table;
	private GameLogic game;
	private PlayerSeat seat;

	private static String ranks(CardGroup group) {
		StringBuilder text = new StringBuilder();
		// Ranks are joined by single spaces and the trailing space is trimmed, so an empty group
		// gives the empty string.
		for (int i = 0; i < group.count; i++) {
			text.append(group.cards[i].rank).append(' ');
		}
		return text.toString().trim();
	}

	private static String decide(GameLogic game, PlayerSeat seat, int[] hand, int[] table) {
		seat.hand.copyFrom(group(hand));
		// The hand is sorted highest first before deciding, as hand.sort leaves it in
		// CardGroupTest.
		seat.hand.sort();
		game.playedCards.copyFrom(group(table));
		game.resultType = game.playedCards.classify();
		CardGroup out = new CardGroup();
		int played = new CardStrategy(seat, game).decidePlay(out);
		// The count returned by decidePlay must match the number of cards it put into out.
		assertEquals(out.count, played);
		return ranks(out);
	}

	/** A table whose game stands still, and the computer seat after the human. */
	@Before
	public void pausedTable() throws Exception {
		Host.newProcess();
		table = new Table(0);
		game = table.game();
		// The game is paused and left for 2.5 s before any decision, so the running game does not
		// change seats or the table in between.
		game.paused = true;
		Host.idle(2500);
		seat = game.players[1];
	}

	@After
	public void leave() {
	}

	@Test
	public void strategyLeadsLowAndAnswersWithTheLowestPlayThatBeatsTheTable() {
		// Seat 0 was the last to play and holds identity 2 while seat 1 holds identity 1, so the
		// table play is not a fellow farmer's.
		game.players[0].identity = 2;
		seat.identity = 1;
		game.previousPlayer = 0;

		// a free lead: the lowest rank, a triple with a lone card, or the whole hand when it is one play
		assertEquals("4 4", decide(game, seat, new int[] { 14, 9, 9, 9, 6, 4, 4 }, new int[] {}));
		// With 14, 8 and a triple of 5s, it leads the triple with 8 as its single, not the 14.
		assertEquals("8 5 5 5", decide(game, seat, new int[] { 14, 8, 5, 5, 5 }, new int[] {}));
		assertEquals("7 6 5 4 3", decide(game, seat, new int[] { 3, 4, 5, 6, 7 }, new int[] {}));
		// the lowest of the table's type and length that beats it, then a bomb, then the rocket
		assertEquals("9 9", decide(game, seat, new int[] { 14, 14, 9, 9, 6, 6, 3 }, new int[] { 7, 7 }));
		assertEquals("9 8 7 6 5", decide(game, seat, new int[] { 10, 9, 8, 7, 6, 5, 14 }, new int[] { 3, 4, 5, 6, 7 }));
		// Triple 12 beats triple 8 and takes 13 as its single, leaving the 3s.
		assertEquals("13 12 12 12", decide(game, seat, new int[] { 12, 12, 12, 3, 3, 13 }, new int[] { 8, 8, 8, 14 }));
		// Nothing else in the hand beats 15, so the bomb of 4s is played.
		assertEquals("4 4 4 4", decide(game, seat, new int[] { 4, 4, 4, 4, 14 }, new int[] { 15 }));
		assertEquals("21 20", decide(game, seat, new int[] { 21, 20, 3 }, new int[] { 15, 15, 15, 15 }));
		// a table it cannot beat, and a fellow farmer's play, are passed
		assertEquals("", decide(game, seat, new int[] { 14, 14, 9, 3 }, new int[] { 15, 15 }));
		// The last player now shares seat 1's identity 1, so even a beatable pair of 7s is passed.
		game.players[0].identity = 1;
		assertEquals("", decide(game, seat, new int[] { 14, 14, 9, 3 }, new int[] { 7, 7 }));
	}

	@Test
	public void aComputerSeatBidsOnBombsBelowItsHighestCards() {
		// two bombs, no joker and no two: 12 points
		seat.hand.copyFrom(group(new int[] { 14, 13, 12, 11, 9, 9, 9, 9, 7, 7, 7, 7, 6, 5, 4, 3, 3 }));
		seat.hand.sort();
		// Phase 1 at seat 1 with no bid, then unpausing, lets the game's own loop make the seat
		// bid. The await ends when the turn or the phase moves on.
		game.phase = 1;
		game.multiplier = 0;
		game.currentPlayer = 1;
		seat.selecting = false;
		seat.bidScore = 0;
		game.paused = false;
		assertTrue(Host.await(() -> game.currentPlayer != 1 || game.phase != 1, 10000));
		assertTrue(seat.bidScore > 0);
	}
}
