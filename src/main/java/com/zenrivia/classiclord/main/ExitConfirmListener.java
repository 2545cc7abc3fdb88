/*
 * Handles the "yes" button of the exit dialog by finishing the main activity, which then runs its
 * onDestroy teardown of services and bitmaps.
 */
package com.zenrivia.classiclord.main;

import android.content.DialogInterface;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final MainActivity activity;
    
	ExitConfirmListener(MainActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    	 activity.finish();
    }    
}
