/*
 * Background loop that keeps drawing the loading screen. Each pass locks the surface canvas and
 * passes it to the game's drawLoading while holding the holder's monitor. It then posts the canvas
 * and sleeps frameDelay ms. The loop repeats until running is cleared.
 */
package com.zenrivia.classiclord.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.zenrivia.classiclord.core.CanvasDrawer;

/**
 * 游戏渲染线程.
 */
public final class DrawThread2 extends Thread {
	/**
	 * true - 保持刷帧，false - 结束刷帧.
	 */
	volatile boolean running = true;

	/**
	 * 游戏应用主体对象.
	 */
	GameView game = null;

	/**
	 * 帧间隔时间.
	 */
	int frameDelay = 100;

	/**
	 * 处理surfaceview画布与线程共享数据的对象.
	 */
	SurfaceHolder holder = null;

	/**
	 * 构造函数.
	 * 
	 * @param game
	 *            游戏对象
	 * @param holder
	 *            surfaceHolder
	 */
	public DrawThread2(GameView game, SurfaceHolder holder) {
		super.setName("##-DrawThread");
		this.game = game;
		this.holder = holder;
		this.running = true;
	}

	/**
	 * 线程的run函数.
	 */
	@Override
	public final void run() {
		// 声明一个画布
		Canvas canvas = null;
		CanvasDrawer drawer = new CanvasDrawer();
		// running is volatile, so a false set from another thread is seen, and the loop ends after
		// its current sleep.
		while (running) {
			try {
				// 锁定一个canvas,在它上面绘制并且更新
				canvas = holder.lockCanvas(null);
				drawer.canvas = canvas;
				synchronized (holder) {
					game.drawLoading(drawer);
				}
			} catch (Exception e) {
				// A failed frame is only logged; the loop goes on to the next one.
				e.printStackTrace();
			} finally {
				// lockCanvas may return null when the surface is not ready, and only a canvas that
				// was locked is posted back.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// 控制帧数
			try {
				// With the default 100 ms, this gives at most about ten frames a second.
				Thread.sleep(frameDelay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
