/*
 * Handler callback that hands every message to its WallpaperAdapter. The adapter refreshes
 * whatever the message's code and reports the message handled.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

import android.os.Handler;
import android.os.Message;

public final class AdapterMessageForwarder implements Handler.Callback {
    public final WallpaperAdapter adapter;

    public AdapterMessageForwarder(WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return adapter.handleRefreshMessage(msg);
    }
}
