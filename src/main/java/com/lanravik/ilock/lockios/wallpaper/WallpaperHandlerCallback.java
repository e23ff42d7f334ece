/*
 * Handler callback that passes each load message to WallpaperListView.handleLoadMessage, which
 * swaps the spinner for the tabs.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.os.Handler;
import android.os.Message;

public final class WallpaperHandlerCallback implements Handler.Callback {
    public final WallpaperListView listView;

    public WallpaperHandlerCallback(WallpaperListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return listView.handleLoadMessage(message);
    }
}
