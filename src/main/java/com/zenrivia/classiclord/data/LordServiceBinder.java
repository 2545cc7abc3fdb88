/*
 * Returns this process's lord service instance to bound clients, which cast the binder to reach
 * it.
 */
package com.zenrivia.classiclord.data;

import android.os.Binder;

public final class LordServiceBinder
extends Binder {
    final LordService service;

    public LordServiceBinder(LordService service) {
        super();
        this.service = service;
    }

    public final LordService getService() {
        return this.service;
    }
}
