/*
 * Runnable run on the adapter's background thread. It only asks the adapter to post a refresh
 * message to its handler.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

public final class AdapterRunnableForwarder implements Runnable {
    public final WallpaperAdapter adapter;

    public AdapterRunnableForwarder(WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.postRefreshMessage();
    }
}
