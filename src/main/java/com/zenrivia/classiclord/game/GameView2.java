/*
 * SurfaceView that starts a game update thread and an AI thread as soon as it is built. It starts
 * a DrawThread each time its surface is created and flags that thread to stop when the surface is
 * destroyed. updateThread.active follows the surface's life. draw clips to the adapted screen size
 * and hands drawing to updateThread. release stops both background threads and drops them.
 */
package com.zenrivia.classiclord.game;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ScreenAdapter;

/**
 * 游戏界面, 管理渲染线程与逻辑线程.
 */
public final class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * 渲染线程.
	 */
	DrawThread surfaceThread = null;

	/**
	 * 游戏逻辑更新/渲染线程.
	 */
	GameThread updateThread = null;

	/**
	 * 另一个后台线程.
	 */
	AiThread aiThread = null;

	/**
	 * Activity上下文
	 */
	GameActivity activity = null;

	GameView2(GameActivity activity) {
		super(activity);
		this.activity = activity;
		// Registers this view for the surface callbacks below.
		this.getHolder().addCallback(this);
		updateThread = new GameThread(this);
		updateThread.start();
		aiThread = new AiThread(this);
		aiThread.start();
	}

	/*
	 * 资源释放函数请在此调用
	 */
	public final void release() {
		// 两个后台线程都需要关闭
		if (aiThread != null) {
			aiThread.stopThread();
			aiThread = null;
		}

		// Nulling after stopping makes a second release call do nothing and makes draw skip the
		// update thread.
		if (updateThread != null) {
			updateThread.stopGame();
			updateThread = null;
		}
	}

	/**
	 * 将游戏以及UI元素绘制到屏幕上.
	 */
	public final void draw(CanvasDrawer pDrawer) {
		// Frames with no drawer or no locked canvas are skipped.
		if (pDrawer == null || pDrawer.canvas == null)
			return;
		pDrawer.canvas.clipRect(0, 0, ScreenAdapter.screenWidth, ScreenAdapter.screenHeight);
		if (updateThread != null) {
			updateThread.drawFrame(pDrawer);
		}
	}

	/**
	 * 创建sufaceviwe的时候调用 刷帧线程
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		DebugUtil.readValueLogged();
		if (updateThread != null) {
			updateThread.active = true;
		}
		// A new draw thread is made only when none is held. surfaceDestroyed clears the field, so
		// each new surface gets a fresh thread.
		if (surfaceThread == null) {
			surfaceThread = new DrawThread(this, getHolder());
			surfaceThread.start();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		DebugUtil.readValueLogged();
		if (updateThread != null) {
			updateThread.active = false;
		}
		// The old thread is only flagged, not joined; it ends after finishing its current pass.
		if (surfaceThread != null && surfaceThread.isAlive()) {
			surfaceThread.running = false;
			surfaceThread = null;
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

}
