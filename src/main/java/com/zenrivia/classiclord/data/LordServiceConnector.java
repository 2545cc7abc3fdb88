/*
 * Starts and binds the lord service for a context and exposes it through the public field once
 * connected. unbind marks the app down before releasing the binding.
 */
package com.zenrivia.classiclord.data;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.zenrivia.classiclord.core.DebugUtil;

public final class LordServiceConnector {
    public LordService service;
    int bindState;
    Context context;
    private ServiceConnection connection = new LordConnection(this);

    public final void unbind() {
        if (this.service != null) {
            this.service.markAppDown();
        }
        new Intent().setClass(this.context, LordService.class);
        this.context.unbindService(this.connection);
    }

    public final void bind(Context context) {
        this.context = context;
        Intent intent = new Intent();
        intent.setClass(this.context, LordService.class);
        // Because the service is started as well as bound, it and its timer keep running after
        // unbind. Each call runs onStart again, which restarts the coin timer.
        this.context.startService(intent);
        this.bindState = 0;
        this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        DebugUtil.readValueLogged();
    }
}
