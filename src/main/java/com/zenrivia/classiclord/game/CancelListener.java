/*
 * Dialog button listener whose click does nothing, so choosing that button only lets the alert
 * dialog close.
 */
package com.zenrivia.classiclord.game;

import android.content.DialogInterface;

/**
 * 对话框取消按钮事件监听
 * 
 * 
 */
final class CancelListener implements DialogInterface.OnClickListener {

	final GameHandler handler;

	CancelListener(GameHandler handler) {

		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
