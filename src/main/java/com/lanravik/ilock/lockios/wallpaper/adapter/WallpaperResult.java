/*
 * Callbacks for a plain tap on a wallpaper item and for a tap on its ad label.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

import model.WallpaperItem;

public interface WallpaperResult {
    void onItemWallpaperClick(WallpaperItem item);
    void onItemWallpaperVideoADClick(WallpaperItem item);
}
