/*
 * Keeps the player's settings in one process-wide singleton backed by the "GameSave" shared
 * preferences. These cover the sound and music switches, flags for modes 2 to 4, point counts for
 * types 2, 3 and 5, and the start, quit and reminder timestamps. loadSettings fills the fields
 * once and keeps the first context. Each setter changes its field, then writes the same key
 * through the PrefsWriter save helpers. For one distribution channel, the mode checks combine the
 * stored flag with the gold held in PlayerDatabase. The services read the music switch and the
 * timestamps from this object.
 */
package com.zenrivia.classiclord.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivia.classiclord.core.AppUtils;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.PlayerDatabase;
import com.zenrivia.classiclord.core.PrefsWriter;

public final class GameSettings
extends PrefsWriter {
    private static final GameSettings instance = new GameSettings();
    boolean soundEnabled = true;
    boolean musicEnabled = true;
    boolean mode2Unlocked = true;
    boolean mode3Unlocked = true;
    boolean mode4Unlocked = true;
    private int points2 = 0;
    private int points3 = 0;
    private int points5 = 0;
    long lastUseStartTime = 0;
    long lastUseQuitTime = 0;
    long lastNotifyTime = 0;
    /**
     * initialized makes loadSettings a one-time load: later calls, even with another context, keep
     * the first values and context.
     */
    boolean initialized = false;
    /**
     * Stays null until loadSettings runs. While it is null, each mode check returns its stored
     * flag alone.
     */
    Context appContext = null;

    private GameSettings() {
    }

    /**
     * The new count comes from the in-memory GameConfig record and is then saved. It is never read
     * back from the saved key here.
     */
    public static void recordPlayerLose(Context conn) {
        GameConfig.playerRecords[0].losses = GameConfig.playerRecords[0].losses + 1;
        GameSettings.saveInt(conn, "GameSave", "player_lose_0", GameConfig.playerRecords[0].losses);
        String state = "player_lose[0]=" + GameConfig.playerRecords[0].losses;
        DebugUtil.readValueLogged();
    }

    public static GameSettings getInstance() {
        return instance;
    }

    public final void loadSettings(Context conn) {
        if (!this.initialized) {
            this.appContext = conn;
            // Mode 0 is MODE_PRIVATE. Every default matches the field initializer, so a fresh
            // install gives the same values as an instance that was never loaded.
            SharedPreferences prefs = conn.getSharedPreferences("GameSave", 0);
            this.soundEnabled = prefs.getBoolean("open_sound", true);
            this.musicEnabled = prefs.getBoolean("open_music", true);
            this.mode2Unlocked = prefs.getBoolean("lockmode2", true);
            this.mode3Unlocked = prefs.getBoolean("lockmode3", true);
            this.mode4Unlocked = prefs.getBoolean("lockmode4", true);
            this.lastUseStartTime = prefs.getLong("LastUseStartTime", 0);
            this.lastUseQuitTime = prefs.getLong("LastUseQuitTime", 0);
            this.lastNotifyTime = prefs.getLong("LastNotifyLongTimeNoUseTime", 0);
            this.points2 = prefs.getInt("jifenka2", 0);
            this.points3 = prefs.getInt("jifenka3", 0);
            this.points5 = prefs.getInt("jifenka5", 0);
            this.initialized = true;
        }
    }

    public final void setSoundEnabled(Context conn, boolean flag) {
        this.soundEnabled = flag;
        GameSettings.saveBoolean(conn, "GameSave", "open_sound", this.soundEnabled);
        String state = "open_sound=" + this.soundEnabled;
        DebugUtil.readValueLogged();
    }

    /**
     * Reads and writes the count straight from preferences, with no field and no initialized
     * check, so it works before loadSettings.
     */
    public static void incrementPlayNum(Context conn) {
        int playNum = (conn.getSharedPreferences("GameSave", 0).getInt("PlayNum", 0));
        GameSettings.saveInt(conn, "GameSave", "PlayNum", playNum + 1);
    }

    public final void setMusicEnabled(Context conn, boolean flag) {
        this.musicEnabled = flag;
        GameSettings.saveBoolean(conn, "GameSave", "open_music", this.musicEnabled);
        String state = "open_music=" + this.musicEnabled;
        DebugUtil.readValueLogged();
    }

    public final boolean getSoundEnabled() {
        return this.soundEnabled;
    }

    public final boolean getMusicEnabled() {
        return this.musicEnabled;
    }

    public final void recordStartTime(Context conn) {
        this.lastUseStartTime = System.currentTimeMillis();
        GameSettings.saveLong(conn, "GameSave", "LastUseStartTime", this.lastUseStartTime);
    }

    public final void recordQuitTime(Context conn) {
        this.lastUseQuitTime = System.currentTimeMillis();
        GameSettings.saveLong(conn, "GameSave", "LastUseQuitTime", this.lastUseQuitTime);
    }

    public final void recordNotifyTime(Context conn) {
        this.lastNotifyTime = System.currentTimeMillis();
        GameSettings.saveLong(conn, "GameSave", "LastNotifyLongTimeNoUseTime", this.lastNotifyTime);
    }

    public final long getLastUseStartTime() {
        return this.lastUseStartTime;
    }

    public final long getLastUseQuitTime() {
        return this.lastUseQuitTime;
    }

    public final long getLastNotifyTime() {
        return this.lastNotifyTime;
    }

    /**
     * On the hiapk channel, mode 2 is available only while its flag is set and gold is below
     * lockLimits[1], 2000. On other channels, or before loadSettings, the flag alone decides.
     * Example: flag set and 2500 gold gives false.
     */
    public final boolean isMode2Available() {
        boolean available = true;
        if (this.appContext == null) {
            available = this.mode2Unlocked;
        } else if (AppUtils.getChannel(this.appContext).equals("hiapk")) {
            if (this.mode2Unlocked) {
                PlayerDatabase.getInstance();
                if (PlayerDatabase.getCappedGold(0) >= GameConfig.lockLimits[1]) {
                    available = false;
                }
            } else {
                available = false;
            }
        } else {
            available = this.mode2Unlocked;
        }
        return available;
    }

    /**
     * Same rule as mode 2, with lockLimits[2], 20000, as the gold bound on hiapk.
     */
    public final boolean isMode3Available() {
        boolean available = false;
        if (this.appContext == null) {
            available = this.mode3Unlocked;
        } else if (AppUtils.getChannel(this.appContext).equals("hiapk")) {
            if (this.mode3Unlocked) {
                PlayerDatabase.getInstance();
                if (PlayerDatabase.getCappedGold(0) < GameConfig.lockLimits[2]) {
                    available = true;
                }
            }
        } else {
            available = this.mode3Unlocked;
        }
        return available;
    }

    /**
     * Same rule again, with lockLimits[3], 80000, as the gold bound on hiapk.
     */
    public final boolean isMode4Available() {
        boolean available = false;
        if (this.appContext == null) {
            available = this.mode4Unlocked;
        } else if (AppUtils.getChannel(this.appContext).equals("hiapk")) {
            if (this.mode4Unlocked) {
                PlayerDatabase.getInstance();
                if (PlayerDatabase.getCappedGold(0) < GameConfig.lockLimits[3]) {
                    available = true;
                }
            }
        } else {
            available = this.mode4Unlocked;
        }
        return available;
    }

    /**
     * The cleared flag is saved. No method here sets it back to true.
     */
    public final void disableMode2(Context conn) {
        this.mode2Unlocked = false;
        GameSettings.saveBoolean(conn, "GameSave", "lockmode2", this.mode2Unlocked);
        String state = "lockmode2=" + this.mode2Unlocked;
        DebugUtil.readValueLogged();
    }

    public final void disableMode3(Context conn) {
        this.mode3Unlocked = false;
        GameSettings.saveBoolean(conn, "GameSave", "lockmode3", this.mode3Unlocked);
        String state = "lockmode3=" + this.mode3Unlocked;
        DebugUtil.readValueLogged();
    }

    public final void disableMode4(Context conn) {
        this.mode4Unlocked = false;
        GameSettings.saveBoolean(conn, "GameSave", "lockmode4", this.mode4Unlocked);
        String state = "lockmode4=" + this.mode4Unlocked;
        DebugUtil.readValueLogged();
    }

    /**
     * Types 2, 3 and 5 return their own counts. Any other type, 4 for example, returns the type-2
     * count.
     */
    public final int getPoints(int mode) {
        int n;
        if (mode == 2) {
            n = this.points2;
            return n;
        }
        if (mode == 3) {
            n = this.points3;
            return n;
        }
        if (mode != 5) {
            n = this.points2;
            return n;
        }
        n = this.points5;
        return n;
    }

    /**
     * Negative counts are saved as 0. The field is then re-read from preferences rather than set
     * from jf, so it mirrors what the save left there. A type other than 2, 3 or 5 is still saved
     * under its own key but changes no field.
     */
    public final void savePoints(Context conn, int type, int jf) {
        if (jf < 0) {
            jf = 0;
        }
        SharedPreferences prefs = conn.getSharedPreferences("GameSave", 0);
        GameSettings.saveInt(conn, "GameSave", "jifenka" + type, jf);
        if (type == 2) {
            this.points2 = prefs.getInt("jifenka2", 0);
        } else if (type == 3) {
            this.points3 = prefs.getInt("jifenka3", 0);
        } else if (type == 5) {
            this.points5 = prefs.getInt("jifenka5", 0);
        }
    }
}
