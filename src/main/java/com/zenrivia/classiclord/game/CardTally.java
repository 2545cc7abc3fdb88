/*
 * Counts how many cards of each rank index, 0 to 21, have been played and keeps turn and sequence
 * counters for a round. reset clears the counts and counters but leaves the history vector as it
 * is.
 */
package com.zenrivia.classiclord.game;

import java.util.Vector;

/**
 * 
 * 纸牌统计类
 * 
 */
public final class CardTally {
	/**
	 * 
	 * 各点数已出牌的数量
	 */
	int[] counts = new int[22];

	/**
	 * 转数统计
	 * 
	 */
	int turnCount;

	/**
	 * 当前转数
	 */
	int sequence;

	/**
	 * 标记的轮次
	 */
	int markedSequence;

	Vector history;

	CardTally() {
		counts = new int[22];
		turnCount = 0;
		sequence = 0;
		markedSequence = 0;
		history = new Vector();
		reset();
	}

	/**
	 * 
	 * 重置
	 * 
	 */
	public final void reset() {
		for (int i = 0; i <= 21; i++) {
			counts[i] = 0;
		}

		turnCount = 0;
		sequence = 0;
		markedSequence = 0;
	}

	/**
	 * 累计一组牌中各点数的数量
	 * 
	 * @param group
	 *            打出的牌
	 * 
	 */
	public final void record(CardGroup group) {
		for (int i = 0; i < group.count; i++) {
			// A card's rank is used directly as the index, so every rank must lie in 0..21.
			counts[group.cards[i].rank]++;
		}
	}

	/**
	 * Increments before returning, so the first call after reset returns 1.
	 */
	public final int nextSequence() {
		sequence++;
		return sequence;
	}
}
