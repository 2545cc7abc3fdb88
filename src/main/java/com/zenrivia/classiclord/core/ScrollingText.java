package com.zenrivia.classiclord.core;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Scrolling marquee line. Positions are design units: horizontal values are multiplied by scaleX
 * and vertical values by scaleY when drawn.
 */
public final class ScrollingText {
	private String text;
	private Paint paint;
	private float offsetX;
	private float baseY;
	private float speed;
	private float textWidth;
	
	public ScrollingText(String text){
		this.text=text;
		offsetX=0;
		baseY=24;
		speed=2;
		
		this.paint = new Paint();  
		this.paint.setAntiAlias(true);
		this.paint.setFakeBoldText(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		this.paint.setColor(Color.WHITE); 
		this.paint.setTextSize(20);
	
		textWidth=this.paint.measureText(text);
	}
	
	public final void scroll(){
		offsetX=offsetX-speed;
		// Once the text has fully passed the left edge, it restarts at x=411 on the right.
		if(offsetX<-textWidth)
			offsetX=411;
	}
	
	public final void draw(CanvasDrawer cd){
		// Reset to the base size first, because otherwise the factor would compound on every
		// frame.
		this.paint.setTextSize(20);
		this.paint.setTextSize(this.paint.getTextSize()*ScreenAdapter.scaleX);
		cd.canvas.drawText(text, offsetX*ScreenAdapter.scaleX, baseY*ScreenAdapter.scaleY, this.paint);
	}
	
	public final void setText(String text){
		this.text=text;
		this.offsetX=20;
		// Measured at the base size, as in the constructor, because draw leaves the scaled size.
		this.paint.setTextSize(20);
		textWidth=this.paint.measureText(text);
	}
}
