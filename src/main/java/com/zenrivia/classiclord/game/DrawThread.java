/*
 * Redraws the game onto a SurfaceHolder from its own thread until running is cleared, capping the
 * rate near 30 frames per second.
 */
package com.zenrivia.classiclord.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.zenrivia.classiclord.core.CanvasDrawer;

public final class DrawThread extends Thread {
	GameView2 game;
	volatile boolean running = true;
	SurfaceHolder surfaceHolder;

	public DrawThread(GameView2 gameView, SurfaceHolder holder) {
		super.setName("##-DrawThread");
		game = gameView;
		surfaceHolder = holder;
		running = true;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		CanvasDrawer drawer = new CanvasDrawer();
		while (running) {
			long startTime = System.currentTimeMillis();
			try {
				// When lockCanvas returns null because the surface is not ready, nothing is
				// unlocked or posted for that frame.
				canvas = surfaceHolder.lockCanvas(null);
				drawer.canvas = canvas;
				synchronized (surfaceHolder) {
					game.draw(drawer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			// hold each frame for at least 33 ms
			int elapsed = (int) (System.currentTimeMillis() - startTime);
			// Spins with Thread.yield until 34 ms have passed since the frame began, so a fast
			// frame still takes about 34 ms.
			while (elapsed <= 33) {
				elapsed = (int) (System.currentTimeMillis() - startTime);
				Thread.yield();
			}
		}
	}
}
