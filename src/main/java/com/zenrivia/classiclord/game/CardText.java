/*
 * Turns card ranks into short text labels and builds label strings for whole hands and card
 * groups, each followed by a DebugUtil call.
 */
package com.zenrivia.classiclord.game;

import com.zenrivia.classiclord.core.DebugUtil;

import java.util.Vector;

public final class CardText {
	/**
	 * Ranks run 3 to 15, with 11 to 14 as J, Q, K, A and 15 as 2; 20 and 21 are the two jokers and
	 * 10 has its own label. Any other value, such as 7, falls to the default and becomes its
	 * decimal digits, "7".
	 */
	public static String cardName(int cardValue) {
		String str = "";
		switch (cardValue) {
		case 20:
			str = "小王";
			break;
		case 21:
			str = "大王";
			break;
		case 14:
			str = "A";
			break;
		case 13:
			str = "K";
			break;
		case 12:
			str = "Q";
			break;
		case 11:
			str = "J";
			break;
		case 15:
			str = "2";
			break;
		case 10:
			str = "十";
			break;
		default:
			str = str + cardValue;
			break;
		}
		return str;
	}

	public static void logCard(String tag, Card card) {
		String message = tag + " 值=" + card.rank + " 花色=" + card.suit;
		DebugUtil.readValueLogged();
	}

	/**
	 * Concatenates the labels of the first count cards with no separator, so an empty hand gives
	 * just the tag.
	 */
	public static void logHand(String tag, CardGroup hand) {
		String info = "";
		for (int i = 0; i < hand.count; i++) {
			info += cardName(hand.cards[i].rank);
		}
		String message = tag + info;
		DebugUtil.readValueLogged();
	}

	public static void logHands(String tag, Vector<CardGroup> hands) {
		for (int i = 0; i < hands.size(); i++) {
			String info = "";
			for (int j = 0; j < hands.get(i).count; j++) {
				info += cardName(hands.get(i).cards[j].rank);
			}
			String message = tag + info;
			DebugUtil.readValueLogged();
		}
	}

	/**
	 * Reads cards[0] of each group, so every group must hold at least one card.
	 */
	public static void logFirstCards(String tag, Vector<CardGroup> hands) {
		String info = "";
		for (int i = 0; i < hands.size(); i++) {
			info += cardName(hands.get(i).cards[0].rank);
		}
		String message = tag + info;
		DebugUtil.readValueLogged();
	}

	public static void logAllCards(String tag, Vector<CardGroup> hands) {
		for (int i = 0; i < hands.size(); i++) {
			String info = "";
			for (int j = 0; j < hands.get(i).count; j++) {
				info += cardName(hands.get(i).cards[j].rank);
			}
			String message = tag + info;
			DebugUtil.readValueLogged();
		}
	}

	/**
	 * Takes cards 0, 2 and 4 of each group, so each needs at least five cards; groups are joined
	 * by commas.
	 */
	public static void logSegments(String tag, Vector<CardGroup> segments) {
		String info = "";
		for (int i = 0; i < segments.size(); i++) {
			if (i != 0) {
				info += ",";
			}
			info += cardName(segments.get(i).cards[0].rank);
			info += cardName(segments.get(i).cards[2].rank);
			info += cardName(segments.get(i).cards[4].rank);
		}
		String message = tag + info;
		DebugUtil.readValueLogged();
	}

	/**
	 * Takes cards 0 and 3 of each group, so each needs at least four cards.
	 */
	public static void logSplits(String tag, Vector<CardGroup> splits) {
		String info = "";
		for (int i = 0; i < splits.size(); i++) {
			if (i != 0) {
				info += ",";
			}
			info += cardName(splits.get(i).cards[0].rank);
			info += cardName(splits.get(i).cards[3].rank);
		}
		String message = tag + info;
		DebugUtil.readValueLogged();
	}
}
