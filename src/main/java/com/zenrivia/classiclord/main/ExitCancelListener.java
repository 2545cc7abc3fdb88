/*
 * Handles the "no" button of the exit dialog by doing nothing, so the game keeps running once the
 * dialog closes.
 */
package com.zenrivia.classiclord.main;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener
{
	final MainActivity activity;
    
	ExitCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
    }
}
