/*
 * Runnable that scans device images off the main thread. It calls the fragment's local loader,
 * which posts its result back.
 */
package com.lanravik.ilock.lockios.wallpaper.fragment;

public final class LocalWallpaperLoaderRunnable implements Runnable {
    public final WallpaperFragment fragment;

    public LocalWallpaperLoaderRunnable(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void run() {
        fragment.loadLocalWallpapers();
    }
}
