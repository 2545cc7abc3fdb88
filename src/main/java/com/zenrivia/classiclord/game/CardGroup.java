/*
 * Holds cards in a fixed 20-slot array with a live count. shape reduces a group to per-rank counts
 * and reads off its type, top rank, width and length; classify, isValidPlay and beats build on it,
 * and the collect methods cut a hand into candidate groups. Groups share Card objects rather than
 * copying them, so removeCard matches by identity and one card can sit in a hand and a selection
 * at once. A 21st addCard throws ArrayIndexOutOfBoundsException.
 */
package com.zenrivia.classiclord.game;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * An ordered group of at most 20 cards: a hand, a selection, a play on the table or a candidate.
 * Play types: 1 rocket (both jokers), 2 bomb (four alike), 3 single, 4 pair, 5 triple, 6 triple +
 * single, 7 triple + pair, 8 straight (five or more consecutive singles), 9 three or more
 * consecutive pairs, 10 two or more consecutive triples, 11 consecutive triples + as many
 * singles, 12 consecutive triples + as many pairs, 13 four + two singles, 14 four + two pairs, 15
 * nothing (an empty group), 16 no valid combination. Runs never hold a 2 (rank 15) or a joker.
 */
public final class CardGroup {
	Card[] cards = new Card[20];
	int count = 0;

	private static final Comparator<Card> HIGH_FIRST = new Comparator<Card>() {
		@Override
		public int compare(Card a, Card b) {
			// Ties on rank fall to the higher suit, so the order is total and repeated sorts give
			// the same layout.
			return a.rank != b.rank ? b.rank - a.rank : b.suit - a.suit;
		}
	};

	CardGroup() {
	}

	/**
	 * Copies the first n cards, so reordering this group leaves the source as it was.
	 */
	CardGroup(Card[] source, int n) {
		for (int i = 0; i < n; i++) {
			addCard(source[i]);
		}
	}

	public final void addCard(Card card) {
		cards[count++] = card;
	}

	public final void removeCard(Card card) {
		for (int i = 0; i < count; i++) {
			if (cards[i] == card) {
				// Shifts the tail left over the hit and nulls the freed slot. Only the first
				// occurrence goes, and a card not held leaves the group unchanged.
				System.arraycopy(cards, i + 1, cards, i, count - i - 1);
				cards[--count] = null;
				return;
			}
		}
	}

	public final void addGroup(CardGroup group) {
		for (int i = 0; i < group.count; i++) {
			addCard(group.cards[i]);
		}
	}

	public final void removeGroup(CardGroup group) {
		for (int i = 0; i < group.count; i++) {
			removeCard(group.cards[i]);
		}
	}

	/**
	 * Adds kickers to a main group and puts the whole group back in hand order.
	 */
	public final void addSplit(CardGroup group) {
		addGroup(group);
		sort();
	}

	public final void copyFrom(CardGroup group) {
		count = 0;
		addGroup(group);
	}

	/**
	 * Keeps a selection in hand order after a card is added or removed.
	 */
	public final void refresh() {
		sort();
	}

	/**
	 * Highest rank first, so a hand holding both jokers starts 21, 20.
	 */
	public final void sort() {
		Arrays.sort(cards, 0, count, HIGH_FIRST);
	}

	/**
	 * Lowest rank first.
	 */
	public final void sortCards() {
		sort();
		reverse();
	}

	public final void reverse() {
		for (int i = 0, j = count - 1; i < j; i++, j--) {
			Card c = cards[i];
			cards[i] = cards[j];
			cards[j] = c;
		}
	}

	int[] rankCounts() {
		int[] n = new int[22];
		for (int i = 0; i < count; i++) {
			n[cards[i].rank]++;
		}
		return n;
	}

	/**
	 * The top rank of the highest run of len consecutive ranks (3 to A) each held at least width
	 * times, or exactly width times when exact is set; 0 when there is none.
	 */
	private static int runTop(int[] n, int width, int len, boolean exact) {
		// top >= 2 + len keeps the run's lowest rank at 3 or more. Example: singles 3 to 7, len 5,
		// exact: tops 14 to 8 fail at once, and top 7 counts r down to 2 and returns 7.
		for (int top = 14; top >= 2 + len; top--) {
			int r = top;
			while (r > top - len && (exact ? n[r] == width : n[r] >= width)) {
				r--;
			}
			if (r == top - len) {
				return top;
			}
		}
		return 0;
	}

	/**
	 * {type, top rank of the main part, cards per rank in the main part, ranks in the main part}.
	 * Groups of one type and length compare by the top rank.
	 */
	private int[] shape() {
		int[] n = rankCounts();
		int distinct = 0;
		int most = 0;
		int mostRank = 0;
		for (int r = 3; r <= 21; r++) {
			if (n[r] > 0) {
				distinct++;
			}
			// >= lets the highest of tied ranks win, so for 333555 mostRank is 5.
			if (n[r] >= most) {
				most = n[r];
				mostRank = r;
			}
		}
		if (count == 0) {
			return new int[] { 15, 0, 0, 0 };
		}
		if (count == 2 && n[20] == 1 && n[21] == 1) {
			return new int[] { 1, 21, 1, 2 };
		}
		if (distinct == 1 && count <= 4) {
			// Indexed by count: one card is type 3, two are 4, three are 5, four are 2. The two
			// jokers are different ranks and never reach here.
			return new int[] { new int[] { 0, 3, 4, 5, 2 }[count], mostRank, count, 1 };
		}
		if (count == 4 && most == 3) {
			return new int[] { 6, mostRank, 3, 1 };
		}
		if (count == 5 && most == 3 && distinct == 2) {
			return new int[] { 7, mostRank, 3, 1 };
		}
		// && binds tighter than ||: six cards need only the four, while eight need every other
		// rank in even counts. So 7777 99 JJ passes and 7777 9 J Q K does not.
		if (most == 4 && (count == 6 || count == 8 && allEven(n, mostRank, 4))) {
			return new int[] { count == 6 ? 13 : 14, mostRank, 4, 1 };
		}
		int top;
		// Exact width 1 over count ranks means every card is a different rank in one unbroken run.
		if (count >= 5 && (top = runTop(n, 1, count, true)) > 0) {
			return new int[] { 8, top, 1, count };
		}
		if (count >= 6 && count % 2 == 0 && (top = runTop(n, 2, count / 2, true)) > 0) {
			return new int[] { 9, top, 2, count / 2 };
		}
		if (count >= 6 && count % 3 == 0 && (top = runTop(n, 3, count / 3, true)) > 0) {
			return new int[] { 10, top, 3, count / 3 };
		}
		// Not exact, so a rank held four times can lend a triple and leave its fourth card as a
		// kicker. Example: 333444 5 6 has count 8, len 2 and top 4.
		if (count >= 8 && count % 4 == 0 && (top = runTop(n, 3, count / 4, false)) > 0) {
			return new int[] { 11, top, 3, count / 4 };
		}
		if (count >= 10 && count % 5 == 0 && (top = runTop(n, 3, count / 5, false)) > 0) {
			// Takes the triples out and requires the rest to fall into pairs. Example: 333444555
			// 66 77 88 leaves two each of 6, 7 and 8, so it is type 12.
			int[] rest = n.clone();
			for (int r = top; r > top - count / 5; r--) {
				rest[r] -= 3;
			}
			if (allEven(rest, 0, 0)) {
				return new int[] { 12, top, 3, count / 5 };
			}
		}
		return new int[] { 16, 0, 0, 0 };
	}

	/**
	 * Whether every rank but skipRank is held an even number of times, with skipRank taken less
	 * skip cards.
	 */
	private static boolean allEven(int[] n, int skipRank, int skip) {
		for (int r = 3; r <= 21; r++) {
			if ((r == skipRank ? n[r] - skip : n[r]) % 2 != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the play type. A type with kickers (6, 7, 11, 12, 13, 14) is laid out kickers first,
	 * highest first, then its main part lowest rank first, so that once reversed the group starts
	 * with its highest main rank, as the hint search reads it.
	 */
	public final int classify() {
		int[] s = shape();
		int type = s[0];
		// After this sort, types without kickers stay highest first; for the others, the main
		// ranks are gathered lowest first and moved to the end. Example: 333444 5 6 sorts to 6 5
		// 444 333 and ends as 6 5 333 444.
		sort();
		if (type == 6 || type == 7 || type >= 11 && type <= 14) {
			CardGroup main = new CardGroup();
			for (int r = s[1] - s[3] + 1; r <= s[1]; r++) {
				// taken stops at s[2], so the fourth card of a rank used as a triple stays among
				// the kickers.
				for (int i = 0, taken = 0; i < count && taken < s[2]; i++) {
					if (cards[i].rank == r) {
						main.addCard(cards[i]);
						taken++;
					}
				}
			}
			removeGroup(main);
			addGroup(main);
		}
		return type;
	}

	/**
	 * Whether this group may be played on table, whose type is tableType: any valid group on a free
	 * lead (15); the rocket on anything; a bomb on anything but the rocket or a higher bomb;
	 * otherwise the same type and length with a higher rank.
	 */
	public final boolean isValidPlay(CardGroup table, int tableType) {
		int[] mine = shape();
		if (mine[0] >= 15) {
			return false;
		}
		if (tableType == 15) {
			return true;
		}
		if (tableType == 1) {
			return false;
		}
		if (mine[0] == 1) {
			return true;
		}
		int[] theirs = table.shape();
		// A bomb on a bomb falls through to the rank comparison below.
		if (mine[0] == 2 && tableType != 2) {
			return true;
		}
		// Length must match too: 45678 beats 34567 (top 8 over 7), but no five-card straight
		// answers a six-card one.
		return mine[0] == tableType && count == table.count && mine[1] > theirs[1];
	}

	public final boolean beats(CardGroup table) {
		return isValidPlay(table, table.shape()[0]);
	}

	public final boolean hasBigJoker() {
		return rankCounts()[21] > 0;
	}

	public final boolean hasSmallJoker() {
		return rankCounts()[20] > 0;
	}

	public final boolean hasPair() {
		for (int c : rankCounts()) {
			if (c >= 2) {
				return true;
			}
		}
		return false;
	}

	public final boolean hasBomb() {
		for (int c : rankCounts()) {
			if (c == 4) {
				return true;
			}
		}
		return false;
	}

	public final int countTwos() {
		return rankCounts()[15];
	}

	/**
	 * Takes up to take cards of one rank, in this group's order.
	 */
	CardGroup cardsOf(int rank, int take) {
		CardGroup group = new CardGroup();
		for (int i = 0; i < count && group.count < take; i++) {
			if (cards[i].rank == rank) {
				group.addCard(cards[i]);
			}
		}
		return group;
	}

	/**
	 * One group of take cards for each rank held min to max times, highest rank first.
	 */
	private void collect(Vector out, int min, int max, int take) {
		int[] n = rankCounts();
		for (int r = 21; r >= 3; r--) {
			if (n[r] >= min && n[r] <= max) {
				out.add(cardsOf(r, take));
			}
		}
	}

	/**
	 * Every run of len consecutive ranks with width cards each, highest run first, each group
	 * highest rank first.
	 */
	private void collectRuns(Vector out, int width, int len) {
		int[] n = rankCounts();
		// len > 0 stops a count below width from giving len 0, where every top would yield an
		// empty run of the matching length 0.
		for (int top = 14; len > 0 && top >= 2 + len; top--) {
			CardGroup run = new CardGroup();
			// Stops at the first rank held fewer than width times; the count check below then
			// drops the short run.
			for (int r = top; r > top - len && n[r] >= width; r--) {
				run.addGroup(cardsOf(r, width));
			}
			if (run.count == width * len) {
				out.add(run);
			}
		}
	}

	/**
	 * Fills out with the lowest straight of count cards whose lowest rank is above rank, and
	 * returns how many cards it added.
	 */
	public final int fillFrom(CardGroup out, int rank, int count) {
		// The parameter count hides the field; rankCounts still reads this group's own count.
		Vector runs = new Vector();
		collectRuns(runs, 1, count);
		// runs lists runs highest first and each run ends on its lowest rank, so scanning from the
		// end finds the lowest fit. Example: singles 3 to 9, rank 4, count 5: 3..7 and 4..8 end
		// too low, so 5..9 is added.
		for (int i = runs.size() - 1; i >= 0; i--) {
			CardGroup run = (CardGroup) runs.get(i);
			if (run.cards[run.count - 1].rank > rank) {
				out.addGroup(run);
				return run.count;
			}
		}
		return 0;
	}

	/** Ranks held exactly three times. */
	public final void collectTriples(Vector out) {
		collect(out, 3, 3, 3);
	}

	/** Ranks held exactly twice. */
	public final void collectPairs(Vector out) {
		collect(out, 2, 2, 2);
	}

	/** Three cards of each rank held three or four times. */
	public final void collectTripleGroups(Vector out) {
		// Also takes a rank held four times, so a bomb can give up a triple.
		collect(out, 3, 4, 3);
	}

	/** Lone cards, one group each: the kickers that break nothing. */
	public final void collectSplits(Vector out) {
		collect(out, 1, 1, 1);
	}

	public final void collectBombs(Vector out) {
		collect(out, 4, 4, 4);
	}

	/** Consecutive triples of count cards. */
	public final void collectSequences(Vector out, int count) {
		collectRuns(out, 3, count / 3);
	}

	/** Consecutive pairs of count cards. */
	public final void collectGroups(Vector out, int count) {
		collectRuns(out, 2, count / 2);
	}
}
