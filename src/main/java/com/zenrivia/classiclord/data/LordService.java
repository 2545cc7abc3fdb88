/*
 * Runs as both a started and a bound Android service that refills gold over time and posts
 * notifications. onCreate loads the settings and builds the broadcast intent. Each onStart
 * replaces the coin timer thread, and starts the hourly reminder thread if none is alive. Both
 * threads read and change the countdown, the app-up flag and the last-active time held here, and
 * call back into showNotification.
 */
package com.zenrivia.classiclord.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivia.classiclord.R;
import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.main.MainActivity;

public class LordService
extends Service {
    Intent broadcastIntent;
    long lastActiveTime;
    /**
     * Survives timer restarts, because onStart replaces the thread but never resets the count.
     */
    int remainingTime = GameConfig.timeLimit;
    int counter = 0;
    CoinTimerThread timerThread = null;
    IdleReminderThread reminderThread = null;
    boolean appUp = false;
    private final IBinder binder = new LordServiceBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtil.readValueLogged();
        GameSettings.getInstance().loadSettings(this);
        this.broadcastIntent = new Intent(GameConfig.broadcastAction);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        DebugUtil.readValueLogged();
        // Setting running to false lets the old thread exit after its current pass instead of
        // being interrupted.
        if (this.timerThread != null && this.timerThread.isAlive()) {
            DebugUtil.readValueLogged();
            this.timerThread.running = false;
            this.timerThread = null;
        }
        DebugUtil.readValueLogged();
        this.timerThread = new CoinTimerThread(this, this);
        this.timerThread.start();
        DebugUtil.readValueLogged();
        // The reminder thread never ends, so a repeated start keeps the one already running.
        if (this.reminderThread == null || !this.reminderThread.isAlive()) {
            this.reminderThread = new IdleReminderThread(this, this);
            this.reminderThread.start();
        }
        // Feeds the timer's one-minute idle check, which stops the service once gold is full and
        // the app is not up.
        this.lastActiveTime = System.currentTimeMillis();
    }

    public final void markAppUp() {
        this.appUp = true;
        String state = "isAppUp=" + this.appUp;
        DebugUtil.readValueLogged();
    }

    public final void markAppDown() {
        this.appUp = false;
        String state = "isAppUp=" + this.appUp;
        DebugUtil.readValueLogged();
    }

    /**
     * srcid travels in the launch intent, so the activity can tell which notice opened it: the
     * timer passes 1 and the reminder passes 2. The fixed notification id 0 makes each new notice
     * replace the previous one.
     */
    public final void showNotification(int srcid, String content) {
        NotificationManager manager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Intent launchIntent = new Intent(this, MainActivity.class);
        launchIntent.putExtra("srcid", srcid);
        // Auto-cancel, so tapping the notification dismisses it. The pending intent is updated, so
        // it carries this notice's srcid and not the one before.
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
                .setTicker("\u7f8e\u5973\u6597\u5730\u4e3b\u901a\u77e5\u6d88\u606f").setWhen(now).setAutoCancel(true)
                .setContentTitle("\u7f8e\u5973\u6597\u5730\u4e3b").setContentText(content)
                .setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
        manager.notify(0, notification);
    }
}
