/*
 * Receives the lord service once it is bound and stores it in the connector, marking the app up
 * when bindState is 0. A disconnect clears the stored service.
 */
package com.zenrivia.classiclord.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LordConnection
implements
ServiceConnection {
    final LordServiceConnector owner;

    LordConnection(LordServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.service = ((LordServiceBinder)service).getService();
        // LordServiceConnector.bind sets bindState to 0 before each bind.
        if (this.owner.bindState == 0) {
            this.owner.service.markAppUp();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}
