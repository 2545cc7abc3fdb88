/*
 * Unit tests for CardGroup's classification, comparison, ordering and search helpers, run without
 * an Android runtime. The group helper builds hands from bare ranks, and type returns their
 * classify code. The codes are asserted as numbers: 15 for an empty group, 16 for cards that form
 * no play, and 1 for ranks 20 and 21 together, which the bomb test treats as the rocket. beats
 * compares two groups and isValidPlay checks a group against the table group and its code.
 */
package com.zenrivia.classiclord.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Vector;

public class CardGroupTest {

	/** A group of the given ranks, suits dealt in turn so that equal ranks differ. */
	static CardGroup group(int... ranks) {
		CardGroup group = new CardGroup();
		for (int i = 0; i < ranks.length; i++) {
			// Ranks 20 and 21 always get suits 1 and 2. Every other card takes suit i % 4, so four
			// equal ranks at consecutive positions, such as 9,9,9,9, get suits 0 to 3 and differ.
			group.addCard(new Card(ranks[i], ranks[i] == 20 ? 1 : ranks[i] == 21 ? 2 : i % 4));
		}
		return group;
	}

	static int type(int... ranks) {
		return group(ranks).classify();
	}

	@Test
	public void recognizesEveryPlayType() {
		assertEquals(1, type(20, 21));
		assertEquals(2, type(9, 9, 9, 9));
		assertEquals(3, type(15));
		assertEquals(4, type(7, 7));
		assertEquals(5, type(12, 12, 12));
		assertEquals(6, type(5, 5, 5, 3));
		assertEquals(7, type(5, 5, 5, 14, 14));
		assertEquals(8, type(3, 4, 5, 6, 7));
		// classify does not depend on input order: these seven ranks, given out of order, still
		// form a straight.
		assertEquals(8, type(10, 11, 12, 13, 14, 9, 8));
		assertEquals(9, type(3, 3, 4, 4, 5, 5));
		assertEquals(10, type(6, 6, 6, 7, 7, 7));
		assertEquals(11, type(6, 6, 6, 7, 7, 7, 3, 15));
		assertEquals(12, type(6, 6, 6, 7, 7, 7, 3, 3, 15, 15));
		assertEquals(13, type(8, 8, 8, 8, 3, 4));
		assertEquals(14, type(8, 8, 8, 8, 3, 3, 4, 4));
		assertEquals(15, type());
		assertEquals(16, type(3, 4));
		assertEquals(16, type(3, 3, 4, 4));
		assertEquals(16, type(5, 5, 5, 3, 4));
		assertEquals(16, type(20, 21, 5));
	}

	@Test
	public void runsNeverHoldATwoOrAJoker() {
		// A sequence that holds 15, 20 or 21 is unclassified (16), while 10 to 14 still form a
		// straight.
		assertEquals(16, type(11, 12, 13, 14, 15));
		assertEquals(16, type(13, 13, 14, 14, 15, 15));
		assertEquals(16, type(14, 14, 14, 15, 15, 15));
		assertEquals(16, type(14, 15, 20, 21, 13));
		assertEquals(8, type(10, 11, 12, 13, 14));
	}

	@Test
	public void otherTypesBeatOnlyTheSameTypeAndLengthWithAHigherRank() {
		assertTrue(group(8).beats(group(7)));
		assertFalse(group(7).beats(group(7)));
		assertFalse(group(8, 8).beats(group(7)));
		assertTrue(group(4, 5, 6, 7, 8).beats(group(3, 4, 5, 6, 7)));
		// Length must match as well: a six-card straight does not beat a five-card one.
		assertFalse(group(4, 5, 6, 7, 8, 9).beats(group(3, 4, 5, 6, 7)));
		assertTrue(group(9, 9, 9, 3).beats(group(8, 8, 8, 14)));
		assertFalse(group(7, 7, 7, 14).beats(group(8, 8, 8, 3)));
		// Against an empty table group of type 15, a triple is a valid lead and the unclassified
		// 3,4 is not.
		assertTrue(group(5, 5, 5).isValidPlay(group(), 15));
		assertFalse(group(3, 4).isValidPlay(group(), 15));
	}

	@Test
	public void bombsBeatOtherTypesAndLowerBombsAndTheRocketBeatsAll() {
		CardGroup bomb = group(3, 3, 3, 3);
		CardGroup rocket = group(21, 20);
		assertTrue(bomb.beats(group(15, 15)));
		assertTrue(bomb.beats(group(10, 11, 12, 13, 14)));
		assertTrue(group(4, 4, 4, 4).beats(bomb));
		assertFalse(bomb.beats(group(4, 4, 4, 4)));
		assertTrue(rocket.beats(group(15, 15, 15, 15)));
		assertFalse(group(15, 15, 15, 15).beats(rocket));
		assertFalse(group(15).beats(rocket));
	}

	@Test
	public void aKickerPlayLaysItsMainPartLastSoThatReversedItStartsWithTheTopRank() {
		// The kickers 3 and 15 are mixed in. After classify gives 11 and reverse runs, the 7
		// triple sits at index 0 and the 6 triple starts at index 3.
		CardGroup plane = group(3, 6, 6, 6, 15, 7, 7, 7);
		assertEquals(11, plane.classify());
		plane.reverse();
		assertEquals(7, plane.cards[0].rank);
		assertEquals(6, plane.cards[3].rank);
	}

	@Test
	public void collectorsFindGroupsHighestFirstAndStraightsAboveARank() {
		// Seventeen cards. After sort they run highest first, with 21 at index 0 and 20 at index
		// 1.
		CardGroup hand = group(21, 20, 15, 14, 13, 12, 11, 10, 9, 9, 9, 7, 7, 5, 5, 5, 5);
		hand.sort();
		assertEquals(21, hand.cards[0].rank);
		assertEquals(20, hand.cards[1].rank);
		Vector found = new Vector();
		hand.collectPairs(found);
		// collectPairs finds exactly one group here, although the 9s and 5s also hold more than
		// two cards each.
		assertEquals(1, found.size());
		found.clear();
		hand.collectTripleGroups(found);
		// Triples come highest first: the 9s, then three of the four 5s.
		assertEquals(9, ((CardGroup) found.get(0)).cards[0].rank);
		assertEquals(5, ((CardGroup) found.get(1)).cards[0].rank);
		CardGroup straight = new CardGroup();
		// fillFrom returns the number of cards it placed. Above rank 8 it finds five in a row, 9
		// to 13, with 9 last. Above 10 only 11 to 14 lie below 15, so it places none and returns
		// 0.
		assertEquals(5, hand.fillFrom(straight, 8, 5));
		assertEquals(9, straight.cards[4].rank);
		assertEquals(0, hand.fillFrom(new CardGroup(), 10, 5));
	}
}
