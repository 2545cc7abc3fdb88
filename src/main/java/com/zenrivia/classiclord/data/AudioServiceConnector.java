/*
 * Binds a context to the audio service. The public service field stays null until the connection
 * callback fires, and again after a disconnect.
 */
package com.zenrivia.classiclord.data;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class AudioServiceConnector {
    public AudioService service;
    Context context;
    private ServiceConnection connection = new AudioConnection(this);

    public final void unbind() {
        new Intent().setClass(this.context, AudioService.class);
        this.context.unbindService(this.connection);
    }

    /**
     * bind must run before unbind, because unbind uses the context saved here.
     */
    public final void bind(Context context) {
        this.context = context;
        Intent intent = new Intent();
        intent.setClass(this.context, AudioService.class);
        // Binding creates the service if it is not running.
        this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }
}
