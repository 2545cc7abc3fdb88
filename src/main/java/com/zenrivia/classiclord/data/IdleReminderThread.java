/*
 * Checks once an hour whether to post a comeback reminder for the lord service. A reminder needs a
 * recorded start and quit, with the quit at or after the start. It also needs more than a week
 * since both the quit and the last reminder, and a local hour from 19 to 21. The reminder time is
 * saved before the notice is shown, so the next one is at least a week away.
 */
package com.zenrivia.classiclord.data;

import java.util.Date;

final class IdleReminderThread
extends Thread {
    final LordService owner;
    final long idleInterval;
    LordService service;

    IdleReminderThread(LordService owner, LordService service) {
        super();
        this.owner = owner;
        this.idleInterval = 3600000L;
        this.service = service;
    }

    @Override
    public final void run() {
        super.run();
        while (true) {
            try {
                while (true) {
                    long startTime = GameSettings.getInstance().getLastUseStartTime();
                    long quitTime = GameSettings.getInstance().getLastUseQuitTime();
                    if (startTime != 0L && quitTime != 0L && quitTime >= startTime) {
                        long notifyTime = GameSettings.getInstance().getLastNotifyTime();
                        long now = System.currentTimeMillis();
                        // unused and not reminded for a week: remind in the evening
                        if (now - quitTime > 604800000L && now - notifyTime > 604800000L) {
                            Date date = new Date();
                            // getHours uses the default time zone, so the window runs from 19:00
                            // to 21:59 local time.
                            if (date.getHours() >= 19 && date.getHours() < 22) {
                                GameSettings.getInstance().recordNotifyTime(this.service);
                                this.service.showNotification(2, "您已经好久没进行美女斗地主休闲游戏了哦，赶快来加入挑战吧。");
                            }
                        }
                    }
                    Thread.sleep(3600000L);
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
