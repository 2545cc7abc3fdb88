/*
 * Loads and plays the game's audio: two MediaPlayer instances for the round-end tunes and one
 * SoundPool holding every short effect, whose ids sit in the public int fields. The constructor
 * creates the pool, loadSounds must run before any id field holds a real id, and playSound and
 * startPlayer then play on demand. release frees all three and nulls them. Both play paths first
 * check GameSettings and stay silent when sound is disabled, and both catch and print any
 * exception rather than pass it to the caller.
 */
package com.zenrivia.classiclord.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zenrivia.classiclord.R;

public final class SoundManager {
	/**
	 * Each int field holds the id that SoundPool.load returned for one raw resource; it stays 0
	 * until loadSounds runs, and callers pass it to playSound.
	 */
	public int triplePairSound;
	public int singleCardSound;
	public MediaPlayer winPlayer;
	public int boombSound;
	public int sequencePairSound;
	public int passTurnSound;
	public int planeSound;
	public int notBidSound;
	public int plane1Sound;
	public int bid1Sound;
	public int plane2Sound;
	public int bid2Sound;
	public int boomb2Sound;
	public int bid3Sound;
	public int singleStraightSound;
	public int bid4Sound;
	public int doubleStraightSound;
	public int noStartSound;
	public MediaPlayer losePlayer;
	public int outCardAlarmSound;
	public int lunchSound;
	public int dealCardSound;
	public int npcChatSound;
	public int startSound;
	public int playerChatSound;
	public int victorySound;
	public int cutAudioSound;
	public int defeatSound;
	public int bbbbbSound;
	public int firstDoubleSound;
	public int noCardSound;
	public int afterCardSound;
	public int lordCrySound;
	public int overtimeSound;
	public int rolesComeOnSound;
	public int perPairSound;
	public int jiabeiSound;
	public int againPairSound;
	public int chupaiSound;
	public int bombSound;
	public int gameLostSound;
	public int continuousBombSound;
	public int winSound;
	public int triplePlus1Sound;
	public int triplePlus2Sound;
	public int triplePlus3Sound;
	public int accuritialarmSound;
	/**
	 * Package-visible pool shared by loadSounds, playSound and release; release sets it to null.
	 */
	SoundPool soundPool;
	Context context;

	public SoundManager(Context context) {
		this.context = context;
		//load pool
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	}

	/**
	 * Starts a round-end player only when it exists, sound is on and it is not already playing, so
	 * a second call while it plays does not restart it; an exception from start, such as on a
	 * released player, is printed and dropped.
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
		// MediaPlayer.create may return null, which startPlayer and release both accept. The two
		// players sound the end of a round that seat 0 won or lost.
		winPlayer = MediaPlayer.create(context, R.raw.bgm2);
		losePlayer = MediaPlayer.create(context, R.raw.scrolled);
		// Loading is asynchronous, so an id played before its sample finishes loading gives no
		// sound.
		passTurnSound = soundPool.load(context, R.raw.passturn, 1);
		notBidSound = soundPool.load(context, R.raw.notbid, 1);
		bid1Sound = soundPool.load(context, R.raw.bid1, 1);
		bid2Sound = soundPool.load(context, R.raw.bid2, 1);
		bid3Sound = soundPool.load(context, R.raw.bid3, 1);
		bid4Sound = soundPool.load(context, R.raw.bid4, 1);
		accuritialarmSound = soundPool.load(context, R.raw.accuritialarm, 1);
		outCardAlarmSound = soundPool.load(context, R.raw.outcardalarm, 1);
		dealCardSound = soundPool.load(context, R.raw.dealcard, 1);
		startSound = soundPool.load(context, R.raw.start, 1);
		victorySound = soundPool.load(context, R.raw.victory, 1);
		defeatSound = soundPool.load(context, R.raw.defeat, 1);
		firstDoubleSound = soundPool.load(context, R.raw.firstdouble, 1);
		afterCardSound = soundPool.load(context, R.raw.aftercard, 1);
		overtimeSound = soundPool.load(context, R.raw.overtime, 1);
		perPairSound = soundPool.load(context, R.raw.perpair, 1);
		againPairSound = soundPool.load(context, R.raw.againpair, 1);
		bombSound = soundPool.load(context, R.raw.bomb, 1);
		continuousBombSound = soundPool.load(context, R.raw.continuousbomb, 1);
		triplePlus1Sound = soundPool.load(context, R.raw.tripleplus1, 1);
		triplePlus2Sound = soundPool.load(context, R.raw.tripleplus2, 1);
		triplePlus3Sound = soundPool.load(context, R.raw.tripleplus3, 1);
		triplePairSound = soundPool.load(context, R.raw.triplepair, 1);
		singleCardSound = soundPool.load(context, R.raw.singlecard, 1);
		boombSound = soundPool.load(context, R.raw.boomb, 1);
		sequencePairSound = soundPool.load(context, R.raw.sequencepair, 1);
		planeSound = soundPool.load(context, R.raw.plane, 1);
		plane1Sound = soundPool.load(context, R.raw.plane1, 1);
		plane2Sound = soundPool.load(context, R.raw.plane2, 1);
		boomb2Sound = soundPool.load(context, R.raw.boomb2, 1);
		singleStraightSound = soundPool.load(context, R.raw.singlestraight, 1);
		doubleStraightSound = soundPool.load(context, R.raw.doublestraight, 1);
		noStartSound = soundPool.load(context, R.raw.nostart, 1);
		lunchSound = soundPool.load(context, R.raw.lunch, 1);
		npcChatSound = soundPool.load(context, R.raw.npcchat, 1);
		playerChatSound = soundPool.load(context, R.raw.playerchat, 1);
		cutAudioSound = soundPool.load(context, R.raw.cutaudio, 1);
		bbbbbSound = soundPool.load(context, R.raw.bbbbb, 1);
		noCardSound = soundPool.load(context, R.raw.nocard, 1);
		lordCrySound = soundPool.load(context, R.raw.lord_cry, 1);
		rolesComeOnSound = soundPool.load(context, R.raw.roles_comeon, 1);
		jiabeiSound = soundPool.load(context, R.raw.jiabei, 1);
		chupaiSound = soundPool.load(context, R.raw.chupai, 1);
		gameLostSound = soundPool.load(context, R.raw.game_lost, 1);
		winSound = soundPool.load(context, R.raw.win, 1);
	}

	public final void playSound(int soundId) {
		if (!GameSettings.getInstance().getSoundEnabled()) {
			return;
		}
		try {
			// Plays at full volume on both channels with priority 1, no loop (0) and normal rate
			// (1); an id of 0, as before loadSounds, plays nothing.
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees both players and the pool and nulls each field, so a second call does nothing.
	 */
	public final void release() {
		if (winPlayer != null) {
			winPlayer.release();
			winPlayer = null;
		}
		if (losePlayer != null) {
			losePlayer.release();
			losePlayer = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}
}
