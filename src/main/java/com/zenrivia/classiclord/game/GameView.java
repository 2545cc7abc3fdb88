/*
 * Shows the loading screen on a SurfaceView: it loads two background images, starts a DrawThread2
 * when the surface is created and stops it when the surface goes away. drawLoading posts a msgtype
 * 0 message to the activity's handler once loadProgress reaches 100.
 */
package com.zenrivia.classiclord.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ImageLoader;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
	DrawThread2 drawThread = null;
	boolean loadingShown = false;
	GameActivity activity;
	Bitmap loadingBackground1 = null;
	Bitmap loadingBackground2 = null;

	GameView(GameActivity gameActivity) {
		super(gameActivity);
		activity = gameActivity;
		getHolder().addCallback(this);
		ImageLoader.getInstance().init(gameActivity);
		loadingBackground1 = ImageLoader.getInstance().loadBitmap("loadingbj_1.jpg");
		loadingBackground2 = ImageLoader.getInstance().loadBitmap("loadingbj_2.png");
	}

	public final void recycleBitmaps() {
		ImageLoader.getInstance();
		ImageLoader.recycle(loadingBackground1);
		ImageLoader.getInstance();
		ImageLoader.recycle(loadingBackground2);
	}

	public final void drawLoading(CanvasDrawer drawer) {
		drawer.drawBitmap(loadingBackground1, 0.0f, 0.0f, null);
		drawer.drawBitmap(loadingBackground2, 283.0f, 164.0f, null);
		// loadingShown makes this message go out only once, though drawLoading runs every frame.
		if (activity.loadProgress == 100 && !loadingShown) {
			loadingShown = true;
			Message m = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("msgtype", 0);
			m.setData(bundle);
			activity.handler.sendMessage(m);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		DebugUtil.readValueLogged();
		// Only one draw thread is started; surfaceDestroyed clears the field so a later
		// surfaceCreated starts a fresh one.
		if (drawThread == null) {
			drawThread = new DrawThread2(this, getHolder());
			drawThread.start();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		DebugUtil.readValueLogged();
		// If the thread has already ended, the field is kept and surfaceCreated will not start
		// another.
		if (drawThread.isAlive()) {
			drawThread.running = false;
			drawThread = null;
		}
	}
}
