/*
 * Dialog button listener that starts payment item 0 through the SMS pay manager, using the
 * handler's activity as context.
 */
package com.zenrivia.classiclord.game;

import android.content.DialogInterface;

import com.platform.smspay.mm.SmsPayManager;

/**
 * 商店按钮事件监听
 * 
 * 
 */
final class ShopListener implements DialogInterface.OnClickListener {

	final GameHandler handler;

	ShopListener(GameHandler handler) {

		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		SmsPayManager.getInstance().pay(handler.activity, 0);
	}

}
