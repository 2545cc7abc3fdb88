/*
 * showPlay and showStatus record text for a seat and play a sound picked by index from GameLogic's
 * SoundManager. draw runs each frame: it paints statuses in white while they are under 1.5 s old,
 * then play names in yellow until their record expires. A status lives in fixed per-seat slots; a
 * play name lives in the actions list.
 */
package com.zenrivia.classiclord.game;

import android.graphics.Color;
import android.graphics.Paint;

import com.zenrivia.classiclord.core.CanvasDrawer;
import com.zenrivia.classiclord.data.SoundManager;

import java.util.Vector;

/**
 * Shows each play's type name and each bid or pass beside its seat, and plays their sounds.
 * A play's name is an ActionRecord that GameThread moves; it shows for 1.2 s, a status for 1.5 s.
 */
public final class EffectRenderer {
	private static final String[] TYPE_NAMES = { "", "王炸", "炸弹", "单张", "对子", "三张", "三带一", "三带二", "顺子",
			"连对", "飞机", "飞机带翅膀", "飞机带对", "四带二", "四带两对" };
	private static final int[] SEAT_X = { 360, 560, 200 };
	private static final int[] SEAT_Y = { 250, 130, 130 };

	Vector actions = new Vector();
	long lastUpdate = 0;
	private final GameLogic game;
	private final String[] status = new String[3];
	private final long[] statusTime = new long[3];
	private final Paint paint = new Paint();

	EffectRenderer(GameLogic game) {
		this.game = game;
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
	}

	public final void showPlay(int rank, int type, int seat) {
		// A play clears that seat's bid or pass text so the two never show together.
		status[seat] = null;
		actions.add(new ActionRecord(type, SEAT_X[seat], SEAT_Y[seat]));
		SoundManager s = game.soundManager;
		// Indexed by type, so type must be 0 to 14.
		int[] sounds = { s.singleCardSound, s.boomb2Sound, s.bombSound, s.singleCardSound, s.perPairSound, s.triplePairSound, s.triplePlus1Sound, s.triplePlus2Sound, s.singleStraightSound,
				s.doubleStraightSound, s.planeSound, s.plane1Sound, s.plane2Sound, s.triplePlus3Sound, s.triplePlus3Sound };
		s.playSound(sounds[type]);
	}

	/**
	 * Type 17 is a bid of score points (0: no bid), type 15 a pass.
	 */
	public final void showStatus(int score, int type, int seat) {
		status[seat] = type == 17 ? (score == 0 ? "不叫" : score + "分") : "不出";
		statusTime[seat] = System.currentTimeMillis();
		SoundManager s = game.soundManager;
		// The bid table has four entries, so a bid score must be 0 to 3.
		s.playSound(type == 17 ? new int[] { s.notBidSound, s.bid1Sound, s.bid2Sound, s.bid3Sound }[score] : s.passTurnSound);
	}

	public final void draw(CanvasDrawer cd) {
		long now = System.currentTimeMillis();
		paint.setColor(Color.WHITE);
		for (int i = 0; i < 3; i++) {
			if (status[i] != null && now - statusTime[i] < 1500) {
				paint.setTextSize(28);
				cd.drawText(status[i], SEAT_X[i], SEAT_Y[i], paint);
			}
		}
		paint.setColor(Color.YELLOW);
		for (int i = 0; i < actions.size(); i++) {
			ActionRecord action = (ActionRecord) actions.get(i);
			// expired is only ever set here, never cleared.
			if (!action.expired && now - action.timestamp > 1200) {
				action.expired = true;
			}
			if (!action.expired) {
				// Rocket and bomb, types 1 and 2, get the larger text.
				paint.setTextSize(action.type <= 2 ? 48 : 32);
				cd.drawText(TYPE_NAMES[action.type], action.x, action.y, paint);
			}
		}
	}
}
