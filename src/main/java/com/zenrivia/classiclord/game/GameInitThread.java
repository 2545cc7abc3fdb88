/*
 * Builds GameView2 on a worker thread with a Looper prepared, then sets loadProgress to 100 so the
 * loading screen can move on.
 */
package com.zenrivia.classiclord.game;

import android.os.Looper;

final class GameInitThread extends Thread {
	final GameActivity activity;

	GameInitThread(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.gameHost = new GameView2(activity);
		activity.loadProgress = 100;
	}
}
