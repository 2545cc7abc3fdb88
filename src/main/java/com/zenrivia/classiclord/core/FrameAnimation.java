/*
 * Loads a numbered sequence of cached bitmaps named prefix_1+ext through prefix_count+ext and
 * serves them either by index or by wall-clock time.
 */
package com.zenrivia.classiclord.core;

import android.graphics.Bitmap;

public final class FrameAnimation {
	CachedBitmap[] frames;
	int frameCount;
	long beginTime;
	boolean looping;
	int loopTime;
	
	public FrameAnimation(String prefix,int count,String ext){
		loopTime=8000;
		beginTime=0;
		looping=true;
		
		this.frameCount=count;
		if(frameCount>0) {
			frames=new CachedBitmap[frameCount];
			for(int i=0;i<frameCount;i++){
				frames[i]=ImageLoader.getInstance().loadCachedBitmap(prefix+"_"+(i+1)+ext);
			}
			
			looping=true;
			loopTime=loopTime+(int)(10000*Math.random());//加一个随机数
			beginTime=System.currentTimeMillis()-(long)(8000*Math.random());
			String info="LoopTime="+loopTime+",begintime="+beginTime;
			DebugUtil.readValueLogged();
		}
	}

	public final Bitmap getCurrentFrame(){
		long now=System.currentTimeMillis();
		
		// Each frame lasts 200 ms of wall-clock time and the sequence wraps, so frameCount must be
		// positive; at 1234567 ms with 4 frames, 6172 mod 4 selects index 0.
		int index=(int)((now/200)%frameCount);
		Bitmap bmp=frames[index].getBitmap();
		return bmp;
	}
	
	public final Bitmap getFrame(int index){
		if(index>=0&&index<frameCount)
			return frames[index].getBitmap();
		else
			return null;
	}
}
