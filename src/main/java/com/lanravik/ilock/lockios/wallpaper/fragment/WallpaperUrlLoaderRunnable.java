/*
 * Runnable that downloads a category's list off the main thread. It calls the fragment's URL
 * fetch, which posts its result back.
 */
package com.lanravik.ilock.lockios.wallpaper.fragment;

public final class WallpaperUrlLoaderRunnable implements Runnable {
    public final WallpaperFragment fragment;

    public WallpaperUrlLoaderRunnable(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void run() {
        fragment.fetchWallpapersFromUrl();
    }
}
