/*
 * Dispatches messages by the bundle's "msgtype" int. Type 0 swaps from the loading view to the
 * game host once loading reaches 100. Type 5 asks before quitting, and type 6 warns that gold is
 * short and offers the shop. Type 4 and any other value do nothing.
 */
package com.zenrivia.classiclord.game;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.zenrivia.classiclord.R;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.data.GameConfig;

/**
 * 
 * 处理来自游戏界面的各类消息 handler
 * 
 */
final class GameHandler extends Handler {

	GameActivity activity;

	public GameHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		DebugUtil.readValueLogged();

		super.handleMessage(msg);

		switch (msg.getData().getInt("msgtype")) {
		case 0:
			// A type 0 message that arrives before progress is 100 is dropped, so the swap happens
			// on the first one seen at 100.
			if (activity.loadProgress == 100) {
				activity.setContentView(activity.gameHost);
				activity.currentView = activity.gameHost;
				// The loading view reference is cleared once the game host is on screen, and the
				// update thread resumes after the view is set.
				activity.gameView = null;
				activity.gameHost.updateThread.resumeGame();
				// The round's own track, the ambient one, starts with the table.
				if (activity.audioConnector.service != null) {
					activity.audioConnector.service.resumeSounds();
				}
			}
			break;

		case 4:
			break;

		case 5:
			// The "否" listener does nothing. The "是" listener charges the escape penalty and
			// closes the activity.
			new AlertDialog.Builder(activity)
					.setTitle(R.string.xytitle)
					.setMessage("您当前正在游戏中，逃跑要扣双倍游戏币哦，确定逃跑吗？")
					.setNegativeButton("否", new CancelListener(this))
					.setPositiveButton("是", new ConfirmExitListener(this)).show();
			break;

		case 6:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.xytitle).setCancelable(true);
			// Shows seat 0's capped gold beside the lock limit of the current mode index.
			builder.setMessage("尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为[" + PlayerDatabase.getInstance().getCappedGold(0)
					+ "],进入需要[" + GameConfig.lockLimits[activity.modeIndex] + "]游戏币,游戏币可在低倍区赢取或通过话费购买，点击确定进入商店查看。")
					.setPositiveButton("确定", new ShopListener(this)).show();
			break;

		default:
			break;
		}

	}

}
