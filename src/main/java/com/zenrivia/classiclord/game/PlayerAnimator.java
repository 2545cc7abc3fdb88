/*
 * Thread that raises a seat's visibleLimit by one every 80 ms, 17 times, adding 17 over about 1.36
 * seconds.
 */
package com.zenrivia.classiclord.game;

/**
 * 游戏动画更新线程.
 * 
 * 
 */
final class PlayerAnimator extends Thread {
	final PlayerSeat player;

	PlayerAnimator(PlayerSeat player) {
		super();
		this.player = player;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 17; i++) {
			player.visibleLimit = player.visibleLimit + 1;
			try {
				sleep(80);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
		super.run();
	}
}
