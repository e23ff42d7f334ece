/*
 * Runnable that setInterface starts on a worker thread; run loads the categories and posts the
 * completion message to the handler.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.os.Handler;

public final class WallpaperLoaderTask implements Runnable {
    public final WallpaperListView listView;
    public final Handler handler;

    public WallpaperLoaderTask(WallpaperListView listView, Handler handler) {
        this.listView = listView;
        this.handler = handler;
    }

    @Override
    public final void run() {
        listView.loadWallpapers(handler);
    }
}
