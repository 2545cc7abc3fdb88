/*
 * Handles the confirm button on the low-gold dialog by opening pay item 0, which PayResultListener
 * turns into 1000 gold on success.
 */
package com.zenrivia.classiclord.main;

import android.content.DialogInterface;

import com.platform.smspay.mm.SmsPayManager;

final class PurchaseConfirmListener implements android.content.DialogInterface.OnClickListener 
{
	final MenuActivity menuActivity;
    
	PurchaseConfirmListener(MenuActivity activity) 
	{
		menuActivity = activity;
	}
	    
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) 
	{
		SmsPayManager.getInstance().pay(menuActivity, 0);
	}
}
