/*
 * Receives the bind callbacks for the audio service and keeps the service object in the
 * connector's public field.
 */
package com.zenrivia.classiclord.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioConnection
implements
ServiceConnection {
    final AudioServiceConnector owner;

    AudioConnection(AudioServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // This cast holds because the audio service's onBind returns an AudioServiceBinder.
        this.owner.service = ((AudioServiceBinder)service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}
