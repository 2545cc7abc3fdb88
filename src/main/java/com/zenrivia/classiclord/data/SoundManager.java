package com.zenrivia.classiclord.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zenrivia.classiclord.R;

/**
 * Holds the two MediaPlayers and the SoundPool sample ids. An id only means something to this
 * soundPool, and only until release.
 */
public final class SoundManager {
	public int soundA;
	public int soundB;
	public MediaPlayer bgMusicPlayer;
	public int soundC;
	public int soundD;
	public int soundE;
	public int soundE2;
	public int soundF;
	public int soundF2;
	public int soundG;
	public int soundG2;
	public int soundH;
	public int soundH2;
	public int soundI;
	public int soundI2;
	public int soundJ;
	public int soundJ2;
	public int soundK;
	public MediaPlayer clickPlayer;
	public int soundL;
	public int soundL2;
	public int soundM;
	public int soundM2;
	public int soundN;
	public int soundN2;
	public int soundO;
	public int soundO2;
	public int soundP;
	public int soundP2;
	public int soundQ;
	public int soundQ2;
	public int soundR;
	public int soundR2;
	public int soundS;
	public int soundS2;
	public int soundT;
	public int soundT2;
	public int soundU;
	public int soundU2;
	public int soundV;
	public int soundV2;
	public int soundW;
	public int soundW2;
	public int soundX;
	public int soundY;
	public int soundZ;
	public int phase;
	SoundPool soundPool;
	Context context;

	public SoundManager(Context context) {
		this.context = context;
		//load pool
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	}

	/**
	 * Does nothing for a null player or when sound is off. A player that is already playing is
	 * left alone. Exceptions from a player in a bad state are printed, not thrown.
	 */
	public static void startPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer == null || !GameSettings.getInstance().getSoundEnabled()) {
			return;
		}
		try {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void loadSounds() {
		// MediaPlayer.create may return null, which startPlayer and release both accept.
		bgMusicPlayer = MediaPlayer.create(context, R.raw.bgm2);
		clickPlayer = MediaPlayer.create(context, R.raw.scrolled);
		// Loading is asynchronous, so an id played before its sample finishes loading gives no
		// sound. Here phase holds a sample id like the other fields.
		soundE = soundPool.load(context, R.raw.passturn, 1);
		soundF = soundPool.load(context, R.raw.notbid, 1);
		soundG = soundPool.load(context, R.raw.bid1, 1);
		soundH = soundPool.load(context, R.raw.bid2, 1);
		soundI = soundPool.load(context, R.raw.bid3, 1);
		soundJ = soundPool.load(context, R.raw.bid4, 1);
		phase = soundPool.load(context, R.raw.accuritialarm, 1);
		soundL = soundPool.load(context, R.raw.outcardalarm, 1);
		soundM = soundPool.load(context, R.raw.dealcard, 1);
		soundN = soundPool.load(context, R.raw.start, 1);
		soundO = soundPool.load(context, R.raw.victory, 1);
		soundP = soundPool.load(context, R.raw.defeat, 1);
		soundQ = soundPool.load(context, R.raw.firstdouble, 1);
		soundR = soundPool.load(context, R.raw.aftercard, 1);
		soundS = soundPool.load(context, R.raw.overtime, 1);
		soundT = soundPool.load(context, R.raw.perpair, 1);
		soundU = soundPool.load(context, R.raw.againpair, 1);
		soundV = soundPool.load(context, R.raw.bomb, 1);
		soundW = soundPool.load(context, R.raw.continuousbomb, 1);
		soundX = soundPool.load(context, R.raw.tripleplus1, 1);
		soundY = soundPool.load(context, R.raw.tripleplus2, 1);
		soundZ = soundPool.load(context, R.raw.tripleplus3, 1);
		soundA = soundPool.load(context, R.raw.triplepair, 1);
		soundB = soundPool.load(context, R.raw.singlecard, 1);
		soundC = soundPool.load(context, R.raw.boomb, 1);
		soundD = soundPool.load(context, R.raw.sequencepair, 1);
		soundE2 = soundPool.load(context, R.raw.plane, 1);
		soundF2 = soundPool.load(context, R.raw.plane1, 1);
		soundG2 = soundPool.load(context, R.raw.plane2, 1);
		soundH2 = soundPool.load(context, R.raw.boomb2, 1);
		soundI2 = soundPool.load(context, R.raw.singlestraight, 1);
		soundJ2 = soundPool.load(context, R.raw.doublestraight, 1);
		soundK = soundPool.load(context, R.raw.nostart, 1);
		soundL2 = soundPool.load(context, R.raw.lunch, 1);
		soundM2 = soundPool.load(context, R.raw.npcchat, 1);
		soundN2 = soundPool.load(context, R.raw.playerchat, 1);
		soundO2 = soundPool.load(context, R.raw.cutaudio, 1);
		soundP2 = soundPool.load(context, R.raw.bbbbb, 1);
		soundQ2 = soundPool.load(context, R.raw.nocard, 1);
		soundR2 = soundPool.load(context, R.raw.lord_cry, 1);
		soundS2 = soundPool.load(context, R.raw.roles_comeon, 1);
		soundT2 = soundPool.load(context, R.raw.jiabei, 1);
		soundU2 = soundPool.load(context, R.raw.chupai, 1);
		soundV2 = soundPool.load(context, R.raw.game_lost, 1);
		soundW2 = soundPool.load(context, R.raw.win, 1);
	}

	/**
	 * Plays once at full volume on both channels, priority 1, no loop, normal rate. After release
	 * the pool is null and the exception is caught and printed.
	 */
	public final void playSound(int soundId) {
		if (!GameSettings.getInstance().getSoundEnabled()) {
			return;
		}
		try {
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each field is nulled, so a second call does nothing. loadSounds must not run after this,
	 * because it does not check for a null pool.
	 */
	public final void release() {
		if (bgMusicPlayer != null) {
			bgMusicPlayer.release();
			bgMusicPlayer = null;
		}
		if (clickPlayer != null) {
			clickPlayer.release();
			clickPlayer = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}
}
