/*
 * A touchable button with four images: state 0 draws normal, 1 pressed, 2 selected and 3 disabled.
 * Positions are kept twice, in design units for drawing through CanvasDrawer and as rounded screen
 * pixels for comparing with touch coordinates. onTouch and setDisabled set the state, draw picks
 * the image from it, and release recycles the bitmaps for good.
 */
package com.zenrivia.classiclord.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

public final class ImageButton {
	private int state=0;
	private Bitmap normalImage=null;
	private Bitmap pressedImage=null;
	private Bitmap selectedImage=null;
	private Bitmap disabledImage=null;
	
	private int x=0;
	private int y=0;
	private int left=0;
	private int top=0;
	private int width=0;
	private int height=0;
	
	private boolean hasDisabledImage=false;
	private boolean disabled=false;
	
	public ImageButton(String normalName,String pressedName,String selectedName,int left,int top){
		normalImage=ImageLoader.getInstance().loadBitmap(normalName);
		pressedImage=ImageLoader.getInstance().loadBitmap(pressedName);
		selectedImage=ImageLoader.getInstance().loadBitmap(selectedName);
		
		this.x=left;
		this.y=top;
		this.left=ScaleUtil.scaleX(left);
		this.top=ScaleUtil.scaleY(top);
		// The hit box uses the normal image's pixel size, taken from the loaded bitmap without
		// further scaling.
		this.width=normalImage.getWidth();
		this.height=normalImage.getHeight();
	}
	
	/**
	 * Variant with a disabled image, placed at the fixed design height 285; only buttons built
	 * this way can be disabled.
	 */
	public ImageButton(String normalName,String pressedName,String selectedName,String disabledName,int left){
		normalImage=ImageLoader.getInstance().loadBitmap(normalName);
		pressedImage=ImageLoader.getInstance().loadBitmap(pressedName);
		selectedImage=ImageLoader.getInstance().loadBitmap(selectedName);
		disabledImage=ImageLoader.getInstance().loadBitmap(disabledName);
		hasDisabledImage=true;
		
		this.x=left;
		this.y=285;
		this.left=ScaleUtil.scaleX(left);
		this.top=ScaleUtil.scaleY(285);
		this.width=normalImage.getWidth();
		this.height=normalImage.getHeight();
	}
	
	/**
	 * Afterwards its bitmaps are recycled and can no longer be drawn.
	 */
	public final void release(){
		state=0;
		if(!normalImage.isRecycled())
			normalImage.recycle();
		if(!pressedImage.isRecycled())
			pressedImage.recycle();
		if(!selectedImage.isRecycled())
			selectedImage.recycle();
		ImageLoader.recycle(disabledImage);
	}
	
	public final void onTouch(MotionEvent event){
		// While disabled, every touch keeps state 3, so the disabled image stays shown.
		if(this.disabled){
			state=3;
			return;
		}
		
		int x=(int)event.getX();
		int y=(int)event.getY();
		
		// Edges are inclusive, and touch coordinates are screen pixels, hence the scaled left and
		// top.
		if(x>=this.left&&x<=this.left+this.width&&
		   y>=this.top&&y<=this.top+this.height){
			int action=event.getAction();
			
			// Pressing down shows the selected image and dragging inside shows the pressed image;
			// lifting or any other action returns to normal.
			switch(action){
				case MotionEvent.ACTION_DOWN:
					this.state=2;
					break;
				case MotionEvent.ACTION_UP:
					this.state=0;
					break;
				case MotionEvent.ACTION_MOVE:
					this.state=1;
					break;
				default:
					this.state=0;
					break;
			}
		}
		else
			this.state=0;
	}
	
	public final void draw(CanvasDrawer cd, Paint paint){
		switch(state){
		    case 0:
		    	cd.drawBitmap(normalImage,x,y,paint);
		    	break;
		    case 1:
		    	cd.drawBitmap(pressedImage,x,y,paint);
		    	break;
		    case 2:
		    	cd.drawBitmap(selectedImage,x,y,paint);
		    	break;
		    case 3:
		    	cd.drawBitmap(disabledImage,x,y,paint);
		    	break;
		    default:
		    	cd.drawBitmap(normalImage,x,y,paint);
		    	break;	
		}
	}
	
	public final void setDisabled(boolean val){
		// Without a disabled image the call is ignored, which keeps state 3 from ever drawing a
		// null bitmap.
		if(!hasDisabledImage)
			return;
		
		disabled=val;
		if(disabled)
			state=3;
		else
			state=0;			
	}
	
	public final boolean hitTest(int xx,int yy){
		if(disabled)
			return false;
		
		if(xx >= left && xx <= left + width && 
		   yy >= top && yy <= top + height)
			return true;
		else
			return false;
	}
}
