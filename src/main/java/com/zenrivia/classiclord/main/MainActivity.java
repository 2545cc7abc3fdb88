/*
 * Sets up the full-screen main menu, loads settings and the player database, and binds the audio
 * and lord services. It then configures the SMS pay manager with images, pay codes, items and a
 * PayResultListener. Other screens are opened with resumeSkip set, so background music keeps
 * playing across the switch. Pay items 9 to 11 are marked purchased up front when the matching
 * mode check returns false. The back key asks for confirmation before finishing.
 */
package com.zenrivia.classiclord.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.platform.smspay.mm.SmsPayManager;
import com.platform.smspay.mm.config.PayConfig;
import com.umeng.a.a_2;
import com.zenrivia.classiclord.R;
import com.zenrivia.classiclord.core.CachedBitmap;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.ImageLoader;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.ScreenAdapter;
import com.zenrivia.classiclord.data.AudioServiceConnector;
import com.zenrivia.classiclord.data.GameConfig;
import com.zenrivia.classiclord.data.GameSettings;
import com.zenrivia.classiclord.data.LordServiceConnector;
import com.zenrivia.classiclord.ui.MainMenuView;

public class MainActivity extends Activity 
{
	/**
	 * Refreshed on each onResume from a_2.a with the "q360_pay" key.
	 */
	public static String payChannel = "false";
	public static boolean gameExiting = true;
	
	public AudioServiceConnector audioConnector = new AudioServiceConnector();
	private MainMenuView mainView = null;
	
	boolean resumeSkip = false;
	LordServiceConnector lordConnector = new LordServiceConnector();
	private Bitmap[] backButtonImages = new Bitmap[2];
	private Bitmap[] buyButtonImages = new Bitmap[2];
	/**
	 * Twelve slots handed to the pay manager: 0 to 2 are coin images, 3 to 5 all load the same
	 * coin4 image, 6 to 8 are jifen images, and 9 to 11 are mode images.
	 */
	private Bitmap[] coinImages = new Bitmap[12];
	
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Frees all cached bitmaps before opening the mode menu; resumeSkip keeps the music playing
	 * through the onPause that follows.
	 */
	public final void startMenu()
	{
		CachedBitmap.recycleAll();
		Intent menu = new Intent(this,MenuActivity.class);
		resumeSkip = true;
		startActivity(menu);
	}
	
	/**
	 * Opens the purchase flow for pay item 0, which PayResultListener turns into 1000 gold on
	 * success. resumeSkip keeps the music going if the pay screen pauses this activity.
	 */
	public final void showPayment()
	{
		resumeSkip = true;
		SmsPayManager.getInstance().pay(this, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
 		a_2.a();
 		
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName()); 
		}
		catch (Exception e)
		{
			//Ignore.
		}
		
		DebugUtil.setTag(GameConfig.appName);
		
		ScreenAdapter.initScreen(this);
		
		ImageLoader.getInstance().init(this);
		mainView = new MainMenuView(this);
		setContentView(mainView);
		
		GameSettings.getInstance().loadSettings(this);
		PlayerDatabase.getInstance().init(this);
		
		audioConnector.bind(this);
		lordConnector.bind(this);
		
		GameSettings.getInstance().recordStartTime(this);

		a_2.c(this);
		com.umeng.b.b.a(this);
		com.umeng.b.b.a();

		//load button images
		backButtonImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_back_up.png");
		backButtonImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_back_down.png");

		buyButtonImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_buy_normal.png");
		buyButtonImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_buy_down.png");

		coinImages[0] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin1.png");
		coinImages[1] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin2.png");
		coinImages[2] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin3.png");

		coinImages[3] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin4.png");
		coinImages[4] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin4.png");
		coinImages[5] = ImageLoader.getInstance().loadBitmap("mmpay_out_coin4.png");

		coinImages[6] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen1.png");
		coinImages[7] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen2.png");
		coinImages[8] = ImageLoader.getInstance().loadBitmap("mmpay_out_jifen3.png");

		coinImages[9] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode1.png");
		coinImages[10] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode2.png");
		coinImages[11] = ImageLoader.getInstance().loadBitmap("mmpay_out_mode3.png");

		// The index order matters: PayResultListener treats 0 to 5 as gold packs, 6 to 8 as points
		// and 9 to 11 as mode items, and MenuActivity pays 9, 10 and 11 for modes 1, 2 and 3.
		SmsPayManager.getInstance().init(this, "YOUR_MM_APP_ID", "YOUR_MM_APP_KEY",
				new String[]{"YOUR_PAYCODE_14", "YOUR_PAYCODE_15", "YOUR_PAYCODE_16",
				"YOUR_PAYCODE_17", "YOUR_PAYCODE_18", "YOUR_PAYCODE_19",
				"YOUR_PAYCODE_20", "YOUR_PAYCODE_21", "YOUR_PAYCODE_22",
				"YOUR_PAYCODE_11", "YOUR_PAYCODE_12", "YOUR_PAYCODE_13"},
				GameConfig.payItems);
		SmsPayManager.getInstance().setKey("YOUR_SECRET_KEY", "mm");
		SmsPayManager.getInstance().setImages(backButtonImages, buyButtonImages, coinImages);
		SmsPayManager.getInstance().setPayCallback(new PayResultListener(this));

		// A mode whose availability check returns false is treated as already bought, so its pay
		// item is flagged purchased; PayResultListener sets the same flags after a successful
		// payment.
		if (!GameSettings.getInstance().isMode2Available()) {
			PayConfig.purchased[9] = true;
		}
		if (!GameSettings.getInstance().isMode3Available()) {
			PayConfig.purchased[10] = true;
		}
		if (!GameSettings.getInstance().isMode4Available()) {
			PayConfig.purchased[11] = true;
		}
	}

	@Override
	protected void onDestroy() 
	{
		// Records the quit time before teardown, then unbinds both services and releases the pay
		// manager, and frees all cached bitmaps before the superclass call.
		GameSettings.getInstance().recordQuitTime(this);
		
		audioConnector.unbind();
		mainView.recycle();
		lordConnector.unbind();
		
		gameExiting = true;
		SmsPayManager.getInstance().release();
		
		CachedBitmap.recycleAll();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean returnValue = false;
		
		// The back key opens a yes/no exit dialog and returns true to consume the event, so the
		// activity is not closed directly; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
		
				new AlertDialog.Builder(this).setTitle(R.string.xytitle).setMessage("是否退出游戏?")
				.setNegativeButton("否", new ExitCancelListener(this))
				.setPositiveButton("是", new ExitConfirmListener(this)).show();
				
			returnValue = true;
		} 
		else 
		{
			returnValue = super.onKeyDown(keyCode, event);
		}
		
		return returnValue;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		a_2.a(this);
		
		// Skips pausing the music once after startMenu or showPayment, then clears the flag so
		// later pauses stop it again.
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
		payChannel = a_2.a(this, "q360_pay");
		
		a_2.b(this);
		
		if(audioConnector != null && audioConnector.service != null)
		{
			audioConnector.service.resume();
		}		
		
		try 
		{
			// A null wakeLock left by a failed creation throws here, and the exception is ignored.
			wakeLock.acquire(); 
		} 
		catch (Exception e) 
		{
			//Ignore.
		}
	}	
}
