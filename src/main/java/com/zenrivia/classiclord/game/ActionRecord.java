/*
 * Holds one shown play: its type, x and y position, and the system time in milliseconds when it
 * was built, plus a flag marking it as done showing.
 */
package com.zenrivia.classiclord.game;

/**
 * 
 * 出牌记录实体
 * 
 */
final class ActionRecord {

	/**
	 * 已显示完毕
	 * 
	 */
	boolean expired;

	/**
	 * 牌型
	 */
	int type;

	/**
	 * 横坐标.
	 */
	int x;

	/**
	 * 纵坐标
	 */
	int y;

	/**
	 * 出牌的时间戳
	 */
	long timestamp;

	ActionRecord() {
		timestamp = 0L;
	}

	ActionRecord(int type, int x, int y) {
		timestamp = 0L;
		expired = false;
		this.type = type;
		this.x = x;
		this.y = y;
		timestamp = System.currentTimeMillis();
	}
}
