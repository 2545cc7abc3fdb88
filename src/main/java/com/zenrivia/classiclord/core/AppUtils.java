/*
 * Holds two static helpers: one counts the decimal digits of a non-negative int, the other reads
 * the UMENG_CHANNEL value from the app's manifest meta-data.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public final class AppUtils {
	
	/**
	 * Negative input returns -1; otherwise the result is the length of the decimal string, so 0
	 * gives 1 and 4072 gives 4.
	 */
	public static int digitCount(int number){
		if(number<0)
			return -1;
		
		return Integer.toString(number).length();
	}
	
	public static String getChannel(Context context){
		String tag="com.zenrivia.classiclord_for_debug";
		PackageManager manager;
        ApplicationInfo info =null;
        manager = context.getPackageManager();
        try {
            info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            
            return info.metaData.getString("UMENG_CHANNEL"); 
            
        } catch (NameNotFoundException e) {
            Log.e(tag, "NameNotFoundException:"+e.getMessage());
        }
        catch(NullPointerException e){
        	// Reached when metaData is null because the app declares no meta-data; the method then
        	// returns an empty string.
        	Log.e(tag, "NullPointerException:"+e.getMessage());
        }
        
        return "";
	}
}
