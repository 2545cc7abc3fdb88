package com.zenrivia.classiclord.game;

/**
 * 
 * 出牌记录实体
 * 
 */
final class ActionRecord {

	/**
	 * 是否选择
	 * 
	 */
	boolean selected;

	/**
	 * 牌型
	 */
	int level;

	/**
	 * 出牌类型.
	 */
	int slot;

	/**
	 * 数量
	 */
	int amount;

	/**
	 * 出牌的时间戳
	 */
	long timestamp;

	ActionRecord() {
		timestamp = 0L;
	}

	/**
	 * The timestamp is the creation time in milliseconds; the no-argument constructor leaves it at
	 * 0.
	 */
	ActionRecord(int pLevel, int pSlot, int pAmount) {
		timestamp = 0L;
		selected = false;
		level = pLevel;
		slot = pSlot;
		amount = pAmount;
		timestamp = System.currentTimeMillis();
	}
}
