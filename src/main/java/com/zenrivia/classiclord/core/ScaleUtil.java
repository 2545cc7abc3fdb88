/*
 * Converts design units to pixels rounded half up: 7 at scale 1.5 gives 11.
 */
package com.zenrivia.classiclord.core;

public final class ScaleUtil {
	public static int scaleX(int val){
		return (int)(val*ScreenAdapter.scaleX+0.5f);
	}
	
	public static int scaleY(int val){
		return (int)(val*ScreenAdapter.scaleY+0.5f);
	}
}
