/*
 * Keeps a static tag, state flag and value; setTag replaces the tag and sets state to 1.
 */
package com.zenrivia.classiclord.core;

public final class DebugUtil {
	static String tag="PandaUtil";
	static int state=0;
	static int value=5;
	
	public static void readValue(){
		int current=value;
	}
	
	public static void setTag(String tagName){
		tag=tagName;
		state=1;
	}
	
	public static void readValueLogged(){
		int current=value;
	}
}
