/*
 * Draws the end-of-round panel and handles its touches. setShowing(0) opens the panel; any other
 * value hides it and resets the fade. updateFade raises fadeAlpha by 50 per call up to 255, and
 * touches are consumed but ignored until it reaches 255. Back posts a message with msgtype 5 to
 * the activity; next unpauses the game and hides the panel. The next button is drawn only when
 * seat 0's capped gold reaches limitForTier for the current mode.
 */
package com.zenrivia.classiclord.result;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.core.ImageButton;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.game.GameLogic;

public final class ResultScreen {

	private CachedBitmap endImage = null;
	private ImageButton backButton = null;
	private ImageButton nextButton = null;
	private int fadeAlpha = 0;
	/**
	 * 0 means no fade is in progress; updateFade steps only while this is positive.
	 */
	private long showStartTime;
	boolean showing = false;
	private GameLogic game;
	/**
	 * Indexed by game.activity.modeIndex, so that index must be 0 to 3.
	 */
	private CachedBitmap[] modeImages = new CachedBitmap[4];

	public ResultScreen(GameLogic game) {
		this.game = game;
		this.endImage = ImageLoader.getInstance().loadImage("end.png",
				CachedBitmap.CACHE_LEVEL_LARGE);
		this.backButton = new ImageButton("back_up.png", "back_down.png",
				"back_down.png", 561, 326);
		this.nextButton = new ImageButton("next_up.png", "next_down.png",
				"next_down.png", 642, 326);
		this.modeImages[0] = ImageLoader.getInstance().loadImage("mode1_on.png",
				CachedBitmap.CACHE_LEVEL_LARGE);
		this.modeImages[1] = ImageLoader.getInstance().loadImage("mode2_on.png",
				CachedBitmap.CACHE_LEVEL_LARGE);
		this.modeImages[2] = ImageLoader.getInstance().loadImage("mode3_on.png",
				CachedBitmap.CACHE_LEVEL_LARGE);
		this.modeImages[3] = ImageLoader.getInstance().loadImage("mode4_on.png",
				CachedBitmap.CACHE_LEVEL_LARGE);

		fadeAlpha = 0;
		showStartTime = 0;
		showing = false;
	}

	/**
	 * Example: from 0, calls give 50, 100, 150, 200, 250, then 255 on the sixth call. A call in
	 * the same millisecond as setShowing(0) adds nothing.
	 */
	public final void updateFade() {
		if (!showing)
			return;
		if ((showStartTime > 0)
				&& (System.currentTimeMillis() - showStartTime) > 0) {
			fadeAlpha += 50;
			if (fadeAlpha > 255)
				fadeAlpha = 255;
		}
		// Clearing the start time at full opacity stops further steps until the next
		// setShowing(0).
		if (fadeAlpha == 255)
			showStartTime = 0;
	}

	public final void setShowing(int type) {
		if (type == 0) {
			showing = true;
			showStartTime = System.currentTimeMillis();
		} else {
			showing = false;
			showStartTime = 0;
			fadeAlpha = 0;
		}
	}

	public final void draw(CanvasDrawer c) {
		if (!showing)
			return;
		Paint paint = new Paint();
		// setAlpha then replaces only the alpha, and this paint also fades in the panel image and
		// the buttons.
		paint.setColor(Color.rgb(0x33, 0x7, 0x4));
		paint.setAlpha(fadeAlpha);
		// The dark overlay is drawn at a fixed strength once any fade has begun.
		if (fadeAlpha > 0)
			c.canvas.drawColor(0xb0000000);
		c.drawFrame(endImage, 101, 170, paint);
		// mode image
		c.drawFrame(modeImages[game.activity.modeIndex], 0, 125, null);

		backButton.draw(c, paint);
		if (PlayerDatabase.getCappedGold(0) >= GameConfig
				.limitForTier(game.activity.modeIndex))
			nextButton.draw(c, paint);

		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setFakeBoldText(true);
		paint.setTextSize(22);
		c.drawText("本局得分:", 264, 285, paint);
		paint.setTextSize(22);
		c.drawText("总  成  绩:", 264, 330, paint);
		paint.setTextSize(22);
		c.drawText("---", 369, 286, paint);
		paint.setTextSize(22);
		c.drawText("---", 369, 330, paint);
	}

	/**
	 * Always returns true, so the panel consumes every event while it exists. Both buttons see
	 * each event to update their pressed state; an action fires only on ACTION_UP inside a button.
	 */
	public final boolean handleTouch(MotionEvent me) {
		if (!showing)
			return true;
		if (fadeAlpha < 255)
			return true;

		backButton.onTouch(me);
		nextButton.onTouch(me);
		if (me.getAction() == MotionEvent.ACTION_UP) {
			final int x = (int) me.getX();
			final int y = (int) me.getY();
			if (backButton.hitTest(x, y)) {
				final Message m = new Message();
				final Bundle b = new Bundle();
				b.putInt("msgtype", 5);
				m.setData(b);
				game.activity.postMessage(m);
			} else if (nextButton.hitTest(x, y)) {
				game.paused = false;
				setShowing(1);
			}
		}
		return true;
	}

	/**
	 * Returns both buttons to their released state.
	 */
	public final void updateButtons() {
		backButton.release();
		nextButton.release();
	}

}
