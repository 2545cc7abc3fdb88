/*
 * Hands this process's audio service instance to bound clients, which cast the binder and call
 * getService.
 */
package com.zenrivia.classiclord.data;

import android.os.Binder;

public final class AudioServiceBinder
extends Binder {
    final AudioService service;

    public AudioServiceBinder(AudioService service) {
        super();
        this.service = service;
    }

    public final AudioService getService() {
        return this.service;
    }
}
