/*
 * Wraps a Canvas so callers can draw in the 800x480 design space; each draw call multiplies its
 * position by the ScreenAdapter scale factors before passing it to the canvas, which must be set
 * before any call.
 */
package com.zenrivia.classiclord.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CanvasDrawer {
	public Canvas canvas;
	
	public CanvasDrawer(){  
    }
	
	public CanvasDrawer(Canvas canvas){
        this.canvas=canvas;
    }
	
	public final void clear(){
		canvas.drawColor(Color.BLACK);
	}
	
	/**
	 * Coordinates are in the 800x480 design space. Left is multiplied by scaleX (width/800) and
	 * top by scaleY (height/480).
	 */
	public final void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		float l=left*ScreenAdapter.scaleX;
		float t=top*ScreenAdapter.scaleY;
		canvas.drawBitmap(bitmap, l, t, paint);		
    }
	
	public final void drawFrame(CachedBitmap image,int left,int top,Paint paint){
		Bitmap bitmap=image.getBitmap();
		float l=left*ScreenAdapter.scaleX;
		float t=top*ScreenAdapter.scaleY;
		canvas.drawBitmap(bitmap, l, t, paint);
    }
	 
	public final void drawText(String text,int left,int top,Paint paint){
		// Scales the paint's own text size in place, so callers must reset it before every call;
		// with scaleX 1.6 a size of 20 becomes 32, then 51.2 on a second call.
		paint.setTextSize(paint.getTextSize()*ScreenAdapter.scaleX);
		float l=left*ScreenAdapter.scaleX;
		float t=top*ScreenAdapter.scaleY;
		canvas.drawText(text, l,t, paint);
	}
}
