/*
 * Opens the game screen for a chosen mode after a one-second delay on a background thread. It
 * frees cached bitmaps first and passes the mode index as an intent extra.
 */
package com.zenrivia.classiclord.main;

import android.content.Intent;

import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.game.GameActivity;

final class EnterLevelThread extends Thread 
{
	final MenuActivity menuActivity;
	private final int levelIndex;

	EnterLevelThread(MenuActivity activity, int levelIndex) 
	{
		this.menuActivity = activity;
		this.levelIndex = levelIndex;
	}

	@Override
	public final void run() 
	{
		try 
		{
			Thread.sleep(1000L);
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}

		CachedBitmap.recycleAll();
		Intent level = new Intent(menuActivity, GameActivity.class);
		level.putExtra(GameConfig.modeIndexKey, levelIndex);
		// Setting resumeSkip makes the menu's next onPause leave the music playing and then clear
		// the flag.
		menuActivity.resumeSkip = true;
		menuActivity.startActivity(level);
	}
}
