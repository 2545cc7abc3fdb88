/*
 * Runs the lord service's background loop, which refills the player's gold one coin at a time. It
 * sleeps 200 ms between passes. Each time the interval gate opens, it counts the service's
 * remainingTime down by one and broadcasts the value. At zero it resets the countdown, saves one
 * more coin and broadcasts a gold update. When gold is at the cap, the app is not marked up and
 * the service has been idle for more than a minute, it stops the service and ends its own loop.
 * The countdown and broadcast intent belong to the service; this thread changes them in place.
 */
package com.zenrivia.classiclord.data;

import com.zenrivia.classiclord.core.DebugUtil;
import com.zenrivia.classiclord.core.IntervalGate;
import com.zenrivia.classiclord.core.PlayerDatabase;

final class CoinTimerThread
extends Thread {
    final LordService owner;
    /**
     * volatile, so the false written by the service's onStart is seen here. The loop then exits
     * after its current pass.
     */
    volatile boolean running = true;
    int sleepInterval = 200;
    IntervalGate idleChecker = new IntervalGate();
    LordService service;

    CoinTimerThread(LordService owner, LordService service) {
        super();
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void run() {
        super.run();
        while (this.running) {
            try {
                // The countdown advances once per opening of the gate; the 200 ms sleep only sets
                // how often the gate is checked.
                if (this.idleChecker.isIntervalElapsed()) {
                    PlayerDatabase.getInstance();
                    int coins = PlayerDatabase.getCappedGold(0);
                    if (coins < GameConfig.maxCoins) {
                        // count down; each finished countdown grants one coin
                        if (this.service.remainingTime > 0) {
                            --this.service.remainingTime;
                            this.service.broadcastIntent.putExtra("CurrentTime", this.service.remainingTime);
                            this.service.broadcastIntent.putExtra("GoldUpdate", false);
                            this.service.sendBroadcast(this.service.broadcastIntent);
                            String state = "CurrentTime = " + this.service.remainingTime;
                            DebugUtil.readValueLogged();
                        } else {
                            // Example: with timeLimit 60 and 99 coins, the count reaches 0, resets
                            // to 60, and 100 is saved. The follow-up read then equals maxCoins
                            // 100, so notification 1 is shown.
                            this.service.remainingTime = GameConfig.timeLimit;
                            PlayerDatabase database = PlayerDatabase.getInstance();
                            ++coins;
                            database.savePlayerResult(coins, 0, 2);
                            this.service.broadcastIntent.putExtra("CurrentTime", this.service.remainingTime);
                            this.service.broadcastIntent.putExtra("GoldUpdate", true);
                            this.service.sendBroadcast(this.service.broadcastIntent);
                            PlayerDatabase.getInstance();
                            if (PlayerDatabase.getCappedGold(0) == GameConfig.maxCoins) {
                                this.service.showNotification(1, "恭喜您，系统赠送您金币，您的金币数已经到达" + GameConfig.maxCoins + "，现在去玩");
                            }
                        }
                    } else if (!this.service.appUp && System.currentTimeMillis() - this.service.lastActiveTime > 60000L) {
                        // coins are full and the app is gone: stop the service
                        this.service.stopSelf();
                        this.running = false;
                    }
                }
                Thread.sleep(this.sleepInterval);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
