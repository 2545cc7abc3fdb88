/*
 * Plays a looping music track and a quieter looping ambient track inside a bound Android service.
 * Both players are made in onCreate, but only music starts there, and only when the music setting
 * is on. Each play method pauses the other track first, so starting one track through them stops
 * the other. Both play methods check the same music setting. Every player call sits in a try block
 * that prints and swallows errors, so a player that failed to be created shows up as a printed
 * exception, not a crash.
 */
package com.zenrivia.classiclord.data;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zenrivia.classiclord.R;
import com.zenrivia.classiclord.core.DebugUtil;

public class AudioService
extends Service {
    private MediaPlayer musicPlayer;
    private MediaPlayer ambientPlayer;
    private final IBinder binder = new AudioServiceBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtil.readValueLogged();
        if (this.musicPlayer == null) {
            try {
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow without prepare. It returns null on failure; setLooping then throws into
                // the catch, and musicPlayer stays null.
                this.musicPlayer = MediaPlayer.create(this, R.raw.bg_music);
                this.musicPlayer.setLooping(true);
                GameSettings settings = GameSettings.getInstance();
                // When music is disabled, the player waits here until playMusic runs with the
                // setting on.
                if (settings.getMusicEnabled()) {
                    this.musicPlayer.start();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.ambientPlayer == null) {
            try {
                // The ambient player is prepared but not started here. It plays only through
                // playAmbient, at 40 percent volume on both channels.
                this.ambientPlayer = MediaPlayer.create(this, R.raw.game_ambient);
                this.ambientPlayer.setLooping(true);
                this.ambientPlayer.setVolume(0.4f, 0.4f);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both players share one try block, so an exception on the music player skips the
            // ambient player.
            this.musicPlayer.stop();
            this.ambientPlayer.stop();
            this.musicPlayer.release();
            this.ambientPlayer.release();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        DebugUtil.readValueLogged();
    }

    public final void pauseMusic() {
        try {
            DebugUtil.readValueLogged();
            if (this.musicPlayer.isPlaying()) {
                this.musicPlayer.pause();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pauseAmbient() {
        try {
            DebugUtil.readValueLogged();
            if (this.ambientPlayer.isPlaying()) {
                this.ambientPlayer.pause();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playMusic() {
        // With music disabled, this does nothing at all: the ambient track is not paused either.
        if (GameSettings.getInstance().getMusicEnabled()) {
            this.pauseAmbient();
            try {
                DebugUtil.readValueLogged();
                // The early return avoids restarting a track that is already playing. Start on a
                // paused player resumes from where it paused.
                if (this.musicPlayer.isPlaying()) return;
                this.musicPlayer.start();
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public final void playAmbient() {
        // The ambient track is gated by the music setting, not by the sound setting.
        if (GameSettings.getInstance().getMusicEnabled()) {
            this.pauseMusic();
            try {
                DebugUtil.readValueLogged();
                if (this.ambientPlayer.isPlaying()) return;
                this.ambientPlayer.start();
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Menus pause on leaving the screen: whichever track is playing stops where it is.
     */
    public final void pause() {
        this.pauseMusic();
        this.pauseAmbient();
    }

    /**
     * Menus resume their music, when the setting allows it.
     */
    public final void resume() {
        this.playMusic();
    }

    /**
     * The game screen lets go of the sound while it is paused.
     */
    public final void release() {
        this.pause();
    }

    /**
     * The game screen's own track is the ambient one.
     */
    public final void resumeSounds() {
        this.playAmbient();
    }
}
