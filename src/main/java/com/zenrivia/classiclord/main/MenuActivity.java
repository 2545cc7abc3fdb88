/*
 * Mode selection screen built from a background view with a back button, a horizontal gallery of
 * modes and a scrolling tip banner. Tapping a mode goes through enterLevel, which has three
 * outcomes: it starts a payment for the mode, shows a dialog offering the shop when gold is too
 * low, or starts EnterLevelThread to open the game. Music pauses and resumes with the activity
 * unless resumeSkip was set just before leaving for the game.
 */
package com.zenrivia.classiclord.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.platform.smspay.mm.SmsPayManager;
import com.umeng.a.a_2;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.ScaleUtil;
import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.core.ScrollTextView;
import com.zenrivia.classiclord.data.AudioServiceConnector;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.ui.ModeAdapter;
import com.zenrivia.classiclord.ui.ModeBackView;
import com.zenrivia.classiclord.ui.NoFlingGallery;

public class MenuActivity extends Activity 
{
	NoFlingGallery menuList = null;
	ModeBackView menuView = null;
	
	AudioServiceConnector audioConnector = new AudioServiceConnector();	
	boolean resumeSkip = false;
	private ScrollTextView bannerView = null;
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		a_2.a();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try 
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass() .getCanonicalName());
		} 
		catch (Exception e) 
		{
			//Ignore.
		}

		ScreenAdapter.initScreen(this);

		menuView = new ModeBackView(this);
		setContentView(menuView);
		
		// The gallery fills the width, is 430 scaled units tall and sits 60 scaled units above the
		// bottom.
		FrameLayout.LayoutParams modeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ScaleUtil.scaleY(430));
		modeParams.bottomMargin = ScaleUtil.scaleY(60);
		modeParams.gravity = Gravity.LEFT;
		menuList = new NoFlingGallery(this);
		menuList.setSpacing(0);
		menuList.setAdapter(new ModeAdapter(this));
		// Item clicks go to enterLevel, and selection changes redraw the background view.
		menuList.setOnItemClickListener(new LevelClickListener(this));
		menuList.setOnItemSelectedListener(new MenuSelectListener(this));
		addContentView(menuList,modeParams);
		
		// Math.random() lies in [0,1), so the floor of twice its value is 0 or 1, which picks one
		// of the first two tips.
		bannerView = new ScrollTextView(this,GameConfig.tipMessages[(int)Math.floor(Math.random()*2)]);		
		bannerView.start();
		
		// Width uses scaleX and height uses scaleY, the same as the other screens.
		FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams((int)(411*ScreenAdapter.scaleX),(int)(35*ScreenAdapter.scaleY));
		bannerParams.topMargin =  (int)(442*ScreenAdapter.scaleY);
		bannerParams.leftMargin = (int)(171*ScreenAdapter.scaleX);
		bannerParams.gravity = Gravity.LEFT|Gravity.TOP;		
		addContentView(bannerView,bannerParams);
		
		audioConnector.bind(this);
		PlayerDatabase.getInstance().init(this);
	}

	@Override
	protected void onDestroy() 
	{
		// Stops the banner scroller and frees the back button and cached bitmaps before the
		// superclass teardown.
		audioConnector.unbind();
		
		menuView.releaseBackButton();
		
		if(bannerView != null)
		{
			bannerView.stop();
		}

		CachedBitmap.recycleAll();
		
		super.onDestroy();
	}
	
	/**
	 * Does nothing unless ScreenAdapter.adaptEnabled is true. Mode 0 and any index above 3 skip
	 * the availability check. For example, levelIndex 2 with isMode3Available() true gives
	 * isAvailbe 0, so pay item 10 starts and the game does not open. With it false, the gold check
	 * runs instead.
	 */
	public final void enterLevel(int levelIndex)
	{
		if(ScreenAdapter.adaptEnabled)
		{
			int isAvailbe = 0;
			
			switch (levelIndex) 
		    {
			    case 1:
			    {
			    	isAvailbe = GameSettings.getInstance().isMode2Available()? 0 : 1;
			    	break;
			    }   
			    case 2:
			    {
			    	isAvailbe = GameSettings.getInstance().isMode3Available()? 0 : 1;
			    	break;
			    }
			    case 3:
			    {
			    	isAvailbe = GameSettings.getInstance().isMode4Available()? 0 : 1;
			    	break;
			    }
			    default:
			    	isAvailbe = 1; 
			    	break;			    	
		    }
			
			if (isAvailbe == 0) 
			{
			   // each locked mode is unlocked by its own pay item
			   if(levelIndex == 1) 
			   {
				   SmsPayManager.getInstance().pay(this, 9);
			   } 
			   else if (levelIndex == 2) 
			   {
				   SmsPayManager.getInstance().pay(this, 10);
			   } 
			   else if (levelIndex == 3) 
			   {
				   SmsPayManager.getInstance().pay(this, 11);
			   }
			} 
			else 
			{			
				// The entry limit comes from GameConfig.limitForTier. With too little capped gold,
				// the dialog's confirm button opens pay item 0 through PurchaseConfirmListener;
				// otherwise the game opens after EnterLevelThread's one-second delay.
				if (PlayerDatabase.getInstance().getCappedGold(0) < GameConfig.limitForTier(levelIndex)) 
				{
					(new AlertDialog.Builder(this))
					   .setTitle(2131230721)
					   .setCancelable(true)
					   .setMessage(new StringBuilder("尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为[").
							   append(PlayerDatabase.getInstance().getCappedGold(0)).
							   append("],进入需要[").append(GameConfig.lockLimits[levelIndex]).append("]游戏币,游戏币可在低倍区赢取或通过话费购买，点击确定进入商店查看。").toString())
					   .setPositiveButton("确定", new PurchaseConfirmListener(this)).show();
				} 
				else 
				{					
					new EnterLevelThread(this,levelIndex).start();
				}
			}
		}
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
		
		// A new random tip is shown each time the screen returns, provided the banner's scroller
		// exists.
		if(bannerView != null && bannerView.scroller != null)
		{
			bannerView.scroller.setText(GameConfig.tipMessages[(int)Math.floor(Math.random()*2)]);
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
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch goes to the back button so it can track its pressed state; a release inside
		// its bounds finishes this screen.
		menuView.backButton.onTouch(event);
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			if(menuView.backButton.hitTest(x, y))
			{
				finish();
			}
		}
		
		// Redraws the background so the button's state change shows; returning true consumes every
		// touch.
		menuView.postInvalidate();
		
		return true;
	}
}
