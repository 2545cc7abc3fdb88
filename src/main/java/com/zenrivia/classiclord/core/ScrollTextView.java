/*
 * A text view that paints a cached background image and a ScrollingText marquee, and consumes
 * every touch without acting on it. start launches a thread that, until stop clears the volatile
 * running flag, requests a redraw, sleeps 33 ms and advances the text, so the marquee moves about
 * 30 times a second.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ScrollTextView extends TextView implements Runnable {
	volatile boolean running=true;
	Thread thread;
	public ScrollingText scroller;
	private CachedBitmap background;
	
	public ScrollTextView(Context context,String content){
		super(context);
		scroller=new ScrollingText(content);
		background=new CachedBitmap("gundong_bg.png",CachedBitmap.CACHE_LEVEL_SMALL);
	}
	
	public final void start(){
		thread=new Thread(this);
		thread.start();
	}
	
	public final void stop(){
		this.running=false;
	}

	@Override
	protected final void onDraw(Canvas canvas){
		CanvasDrawer cd=new CanvasDrawer(canvas);
		cd.drawFrame(background, 0, 0,null);
		scroller.draw(cd);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event){
		return true;
	}

	public final void run(){
		try{
			while(this.running){
				this.postInvalidate();
				Thread.sleep(33);
				scroller.scroll();
			}
		}
		catch(Exception ie){
			ie.printStackTrace();
		}
	}
}
