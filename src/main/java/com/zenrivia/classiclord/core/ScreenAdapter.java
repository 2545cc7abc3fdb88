package com.zenrivia.classiclord.core;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenAdapter {
	public static int screenWidth=800;
	public static int screenHeight=480;
	public static float scaleX=1;
	public static float scaleY=1;
	public static float aspectRatio=1;//width/height relative to 800x480
	
	public static boolean adaptEnabled=true;
	public static boolean scaleComputed=false;
	
	public static void initScreen(Activity act){
		if(!ScreenAdapter.scaleComputed){
			DisplayMetrics dm =new DisplayMetrics();  
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			String info="手机屏幕分辨率:"+dm.widthPixels+"*"+dm.heightPixels;
			DebugUtil.readValueLogged();
			
			int sw=dm.widthPixels;
			int sh=dm.heightPixels;
			// Swapping makes width always the longer side, so the values are landscape even when
			// the metrics arrive in portrait.
			if(sw<sh){
				int tmp=sw;
				sw=sh;
				sh=tmp;
			}
			
			ScreenAdapter.screenWidth=sw;
			ScreenAdapter.screenHeight=sh;
			
			if(!ScreenAdapter.scaleComputed){
				// scaleX follows width and scaleY follows height. For example, 1280x720 gives
				// scaleX 1.6 and scaleY 1.5. aspectRatio is 1 for a 5:3 screen.
				ScreenAdapter.scaleY=sh/480.0f;
				ScreenAdapter.scaleX=sw/800.0f;
				ScreenAdapter.aspectRatio=sw*1.0f/sh/1.6666666f;
			}
		}
	}
}
