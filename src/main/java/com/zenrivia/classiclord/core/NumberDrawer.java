/*
 * Draws an integer of up to seven digits as a row of digit images. drawNumber splits the value
 * into decimal places, looks up a drawable named num plus the digit for each place, and picks one
 * of seven branches by the count of leading zeros, so only significant digits are drawn, each 27
 * design units right of the one before. Each digit image is decoded from its raw resource, scaled
 * through ImageLoader with the ScreenAdapter factors, and drawn through CanvasDrawer, and any
 * exception ends drawing silently.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public final class NumberDrawer {
	/**
	 * Supplies the resources that the digit images are looked up in and read from.
	 */
	private Context context=null;
	
	int digitCount=0;
	int lastValue=0;
	
	boolean visible=true;
	
	public NumberDrawer(Context context){
		this.context=context;
	}
	
	/**
	 * left and top are design units for the leftmost drawn digit and the row grows rightward, so
	 * 4072 at left 100 puts its digits at 100, 127, 154 and 181.
	 */
	public final void drawNumber(CanvasDrawer cd,int number, int left, int top, Paint paint) {
		InputStream is=null;
		Bitmap bitmap=null;

		try {
			// Values at or above 9999999 are clamped, so 12345678 draws as seven 9s.
			int temp=number;
			if(temp>=9999999)
				temp=9999999;
			
			// Peels off one decimal place at a time by subtracting the higher places already
			// found: for 4072, digit4 is 4072/1000 = 4, digit3 is 72/100 = 0, digit2 is 72/10 = 7
			// and digit1 is 2.
			int digit7=temp/1000000;
			int digit6=(temp-digit7*1000000)/100000;
			int digit5=(temp-digit7*1000000-digit6*100000)/10000;
			int digit4=(temp-digit7*1000000-digit6*100000-digit5*10000)/1000;
			int digit3=(temp-digit7*1000000-digit6*100000-digit5*10000-digit4*1000)/100;
			int digit2=(temp-digit7*1000000-digit6*100000-digit5*10000-digit4*1000-digit3*100)/10;
			int digit1=(temp-digit7*1000000-digit6*100000-digit5*10000-digit4*1000-digit3*100-digit2*10);
			
			// All seven identifiers are resolved up front even when fewer digits are drawn; a name
			// that does not resolve yields 0, whose openRawResource call throws and ends drawing
			// through the catch below.
			int resID7=context.getResources().getIdentifier("num"+digit7, "drawable","com.zenrivia.classiclord");
			int resID6=context.getResources().getIdentifier("num"+digit6, "drawable","com.zenrivia.classiclord");
			int resID5=context.getResources().getIdentifier("num"+digit5, "drawable","com.zenrivia.classiclord");
			int resID4=context.getResources().getIdentifier("num"+digit4, "drawable","com.zenrivia.classiclord");
			int resID3=context.getResources().getIdentifier("num"+digit3, "drawable","com.zenrivia.classiclord");
			int resID2=context.getResources().getIdentifier("num"+digit2, "drawable","com.zenrivia.classiclord");
			int resID1=context.getResources().getIdentifier("num"+digit1, "drawable","com.zenrivia.classiclord");
			
			// Leading zeros decide the branch: only digit1 is drawn when every higher place is
			// zero, so 0 draws a single 0 image and 7 draws only the 7.
			if(digit7==0&&digit6==0&&digit5==0&&digit4==0&&digit3==0&&digit2==0){
				//only unit digit
				is= this.context.getResources().openRawResource(resID1);
				// Every call re-reads and decodes each digit image from resources; nothing is
				// cached between calls.
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
			}
			else if(digit7==0&&digit6==0&&digit5==0&&digit4==0&&digit3==0){
				//only tenth and unit digits
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				// Closed and recycled now because the next digit reassigns both variables.
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				
				// Each digit sits 27 design units right of the one before, which CanvasDrawer
				// multiplies by scaleX; at 1.6 that is 43.2 pixels.
				int offset=27;
				cd.drawBitmap(bitmap, left+offset, top, paint);
			}
			else if(digit7==0&&digit6==0&&digit5==0&&digit4==0){
				//only hundreth,tenth and unit digits
				is= this.context.getResources().openRawResource(resID3);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+27, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+54, top, paint);
			}
			else if(digit7==0&&digit6==0&&digit5==0){
				//only thousand,hundreth,tenth and unit digits
				is= this.context.getResources().openRawResource(resID4);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID3);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+27, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+54, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+81, top, paint);
			}
			else if(digit7==0&&digit6==0){
				//only ten thousand,thousand,hundreth,tenth and unit digits
				is= this.context.getResources().openRawResource(resID5);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID4);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+27, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID3);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+54, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+81, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+108, top, paint);
			}
			else if(digit7==0){
				//hundred thousand,ten thousand,thousand,hundreth,tenth and unit digits
				is= this.context.getResources().openRawResource(resID6);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID5);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+27, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID4);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+54, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID3);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+81, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);				
				cd.drawBitmap(bitmap, left+108, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);				
				cd.drawBitmap(bitmap, left+135, top, paint);
			}
			else{
				//digit7!=0 即不少于百万级的数字
				is= this.context.getResources().openRawResource(resID7);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID6);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+27, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID5);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+54, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID4);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+81, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID3);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);
				cd.drawBitmap(bitmap, left+108, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID2);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);				
				cd.drawBitmap(bitmap, left+135, top, paint);
				is.close();
				bitmap.recycle();
				
				is= this.context.getResources().openRawResource(resID1);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				bitmap = ImageLoader.getInstance().scaleBitmap(bitmap, ScreenAdapter.scaleX, ScreenAdapter.scaleY);				
				cd.drawBitmap(bitmap, left+162, top, paint);
			}
		} 
		catch (Exception e) {
		}
		
		// This cleanup runs after drawing whether or not an exception occurred. It acts on
		// whichever stream and bitmap were assigned last; each earlier digit's were let go of
		// once it was drawn.
		if (is != null) { 
			try { 
				is.close();
			} 
			catch (IOException e) { 
				e.printStackTrace();
			} 
		}
		
		if (bitmap != null) { 
			bitmap.recycle();
		} 
	}  
}
