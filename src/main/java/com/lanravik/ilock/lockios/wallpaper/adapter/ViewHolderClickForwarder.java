/*
 * Click listener set on each wallpaper thumbnail. It passes the click to its view holder, which
 * reports the item at the holder's current layout position.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

import android.view.View;

public final class ViewHolderClickForwarder implements View.OnClickListener {
    public final WallpaperAdapter.WallpaperViewHolder viewHolder;

    public ViewHolderClickForwarder(WallpaperAdapter.WallpaperViewHolder wallpaperViewHolder) {
        this.viewHolder = wallpaperViewHolder;
    }

    @Override
    public void onClick(View view) {
        viewHolder.onThumbnailClick(view);
    }
}
