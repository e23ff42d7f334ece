/*
 * Handler callback that passes each message to its WallpaperFragment. The fragment's handler takes
 * the message object as the new item list, whatever the code.
 */
package com.lanravik.ilock.lockios.wallpaper.fragment;

import android.os.Handler;
import android.os.Message;

public final class FragmentMessageForwarder implements Handler.Callback {
    public final WallpaperFragment fragment;

    public FragmentMessageForwarder(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return fragment.handleRefreshMessage(message);
    }
}
