/*
 * Receives the preview toolbar's back, set, share, save and premium actions.
 */
package com.lanravik.ilock.lockios.wallpaper;

public interface WallpaperShowListener {
    void onBack();

    void onSetWallpaper();

    void onShare();

    void onSave();

    void onGoPremium();
}
