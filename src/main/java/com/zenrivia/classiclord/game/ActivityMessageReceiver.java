/*
 * Receives the game's own broadcast (GameConfig.broadcastAction), copies its CurrentTime and
 * GoldUpdate extras into the activity, defaulting to 60 and false, and hands the rest to the
 * activity's handler as a message of msgtype 4, so the handling runs on the handler's thread
 * rather than inside onReceive.
 */
package com.zenrivia.classiclord.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.data.GameConfig;

final class ActivityMessageReceiver extends BroadcastReceiver {
	final GameActivity activity;

	ActivityMessageReceiver(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored.
		if (GameConfig.broadcastAction.equals(action)) {
			activity.currentTime = intent.getIntExtra("CurrentTime", 60);
			activity.goldUpdate = intent.getBooleanExtra("GoldUpdate", false);
			String log = "CurrentTime = " + activity.currentTime
					+ ",GoldUpdate = " + activity.goldUpdate;
			DebugUtil.readValueLogged();
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("msgtype", 4);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}
}
