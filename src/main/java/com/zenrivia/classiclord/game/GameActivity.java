/*
 * Hosts the game screen: it goes full screen, keeps the screen on with a dim wake lock, shows the
 * GameView loading screen and starts GameInitThread, which builds the GameView2 game host off the
 * main thread. Back key, pause and touch events reach the host's GameLogic once it exists. The
 * broadcast receiver is created in onCreate, registered in onResume and unregistered in onDestroy;
 * the wake lock is acquired in onResume and released in onPause.
 */
package com.zenrivia.classiclord.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.a.a_2;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.data.AudioServiceConnector;
import com.zenrivia.classiclord.data.GameConfig;

public class GameActivity extends Activity {
	GameHandler handler;

	GameView gameView;
	GameView2 gameHost;

	View currentView;
	BroadcastReceiver receiver;

	/**
	 * Set to 100 by GameInitThread once gameHost exists; GameView polls it to leave the loading
	 * screen.
	 */
	int loadProgress = 0;
	/**
	 * Written by ActivityMessageReceiver from the broadcast's extras.
	 */
	int currentTime = 60;
	boolean goldUpdate = false;
	public int modeIndex;

	AudioServiceConnector audioConnector = new AudioServiceConnector();
	private PowerManager.WakeLock wakeLock = null;

	public final void postMessage(Message m) {
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		a_2.a();

		DebugUtil.readValueLogged();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// If the wake lock cannot be made it stays null; onPause checks for that and the acquire
		// in onResume sits in a try.
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
		} catch (Exception e) {
			// ignore
		}

		ScreenAdapter.initScreen(this);
		Intent intent = getIntent();
		// Defaults to mode 0 when the intent carries no mode.
		modeIndex = intent.getIntExtra(GameConfig.modeIndexKey, 0);
		String modeLog = "getDataFromIntent:SelectModeIndex=" + modeIndex;
		DebugUtil.readValueLogged();
		audioConnector.bind(this);
		handler = new GameHandler(this);
		ImageLoader.getInstance().init(this);
		PlayerDatabase.getInstance().init(this);
		DebugUtil.readValueLogged();
		gameView = new GameView(this);
		setContentView(gameView);
		currentView = gameView;
		GameInitThread gameInitThread = new GameInitThread(this);
		gameInitThread.start();
		// The receiver starts getting broadcasts only once onResume registers it.
		receiver = new ActivityMessageReceiver(this);
	}

	@Override
	public void onDestroy() {
		DebugUtil.readValueLogged();
		audioConnector.unbind();
		if (gameView != null) {
			gameView.recycleBitmaps();
		}
		if (gameHost != null) {
			gameHost.release();
		}
		super.onDestroy();
		unregisterReceiver(receiver);
		CachedBitmap.recycleAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during bidding (phase 1) or play (phase 2) pauses the game and is consumed; while
		// paused it is also consumed, so Back never leaves a paused game. Other phases fall
		// through to the default handling.
		if (currentView == gameHost && keyCode == KeyEvent.KEYCODE_BACK) {
			if (!gameHost.updateThread.gameData.paused
					&& (gameHost.updateThread.gameData.phase == 1 || gameHost.updateThread.gameData.phase == 2)) {
				gameHost.updateThread.gameData.pause();
				return true;
			}
			if (gameHost.updateThread.gameData.paused) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugUtil.readValueLogged();
		a_2.a(this);
		if (audioConnector != null && audioConnector.service != null) {
			audioConnector.service.release();
		}
		// Leaving the activity mid-game pauses it, as the Back key does.
		if (gameHost != null && !gameHost.updateThread.gameData.paused
				&& (gameHost.updateThread.gameData.phase == 1 || gameHost.updateThread.gameData.phase == 2)) {
			gameHost.updateThread.gameData.pause();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugUtil.readValueLogged();
		a_2.b(this);
		if (audioConnector != null && audioConnector.service != null) {
			audioConnector.service.resumeSounds();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GameConfig.broadcastAction);
		registerReceiver(receiver, intentFilter);
		try {
			wakeLock.acquire();
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the loading screen are ignored; afterwards they go to the host's update
		// thread, and every touch is reported handled.
		if (currentView == gameView) {
			event.getAction();
		} else {
			gameHost.updateThread.onTouch(event);
		}
		return true;
	}
}
