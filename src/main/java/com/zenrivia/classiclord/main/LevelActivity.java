/*
 * Shows a full-screen level board with a one-column grid of levels on top of it, sized from fixed
 * layout numbers scaled by ScreenAdapter. It shares background music through an
 * AudioServiceConnector, pausing it in onPause and resuming it in onResume unless resumeSkip was
 * set for a screen switch. It also holds a dim wake lock while visible.
 */
package com.zenrivia.classiclord.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.umeng.a.a_2;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.data.AudioServiceConnector;
import com.zenrivia.classiclord.ui.LevelAdapter;
import com.zenrivia.classiclord.ui.LevelScreenView;

public class LevelActivity extends Activity 
{	
	/**
	 * When true, the next onPause skips pausing the music and resets this to false, so one switch
	 * to another screen keeps audio going.
	 */
	boolean resumeSkip = false;
	LevelScreenView levelBoard = null;
	private GridView levelGrid = null;
	private LevelAdapter levelAdapter = null;
	AudioServiceConnector audioConnector = new AudioServiceConnector();	
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		a_2.a();
 		// Window features must be requested before setContentView, so this comes first.
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Errors while creating the wake lock are swallowed and leave wakeLock null; onPause
		// checks for null, and onResume catches the failure.
		try
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName()); 
		}
		catch (Exception e)
		{
			//Ignore.
		}
		
		// Must run before the layout sizes below read ScreenAdapter.scaleX and scaleY.
		ScreenAdapter.initScreen(this);
		
		levelBoard = new LevelScreenView(this);
		setContentView(levelBoard);
		
		levelAdapter = new LevelAdapter(this);
		levelGrid = new GridView(this);
		levelGrid.setNumColumns(1);
		levelGrid.setAdapter(levelAdapter);
		
		// Width uses scaleX and height uses scaleY, the same pairing as the other screens. For
		// example, with scaleX at 1.5 the width is (int)(753*1.5)=1129.
		FrameLayout.LayoutParams levelGridParams = new FrameLayout.LayoutParams((int)(753*ScreenAdapter.scaleX),(int)(375*ScreenAdapter.scaleY));		
		levelGridParams.leftMargin = (int)(24*ScreenAdapter.scaleX);
		levelGridParams.topMargin =  (int)(60*ScreenAdapter.scaleX);
		levelGridParams.gravity = Gravity.LEFT|Gravity.TOP;		
		// addContentView places the grid on top of the board that is already set as content.
		addContentView(levelGrid,levelGridParams);
		
		// audioConnector.service may still be null later, so onPause and onResume check it first.
		audioConnector.bind(this);
		
		PlayerDatabase.getInstance().init(this);
	}

	@Override
	protected void onDestroy() 
	{
		// Unbinds audio first, then frees the board's bitmaps and all cached bitmaps before the
		// superclass teardown.
		audioConnector.unbind();
		
		levelBoard.recycle();

		CachedBitmap.recycleAll();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		a_2.a(this);
		
		if(!resumeSkip)
		{
			if(audioConnector != null && audioConnector.service != null)
			{
				audioConnector.service.pause();
			}
		}
		else
		{
			resumeSkip = false;
		}	
		
		if (wakeLock != null) 
		{
			wakeLock.release();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		a_2.b(this);
		
		if(audioConnector != null && audioConnector.service != null)
		{
			audioConnector.service.resume();
		}		
		
		try 
		{
			wakeLock.acquire(); 
		} 
		catch (Exception e) 
		{
			//Ignore.
		}		
	}
}
