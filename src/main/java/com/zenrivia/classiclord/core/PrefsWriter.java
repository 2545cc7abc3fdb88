/*
 * Static helpers that each write one int, long or boolean under a key in a private
 * SharedPreferences file named by the caller. Every call fetches the file, edits one key and
 * commits synchronously, so it blocks until the write is stored, and several keys mean several
 * separate commits.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsWriter {
	public static void saveInt(Context ctx,String filename, String key, int value){
		SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void saveLong(Context ctx,String filename,String key, long value){
		SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static void saveBoolean(Context ctx,String filename,String key, boolean value){
		SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
