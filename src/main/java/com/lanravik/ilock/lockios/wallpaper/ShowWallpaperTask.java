/*
 * A Runnable that dispatches on kind. Only kind 5 acts: it prunes the wallpaper folder down to the
 * file given by name.
 */
package com.lanravik.ilock.lockios.wallpaper;

import java.io.File;

import app.util.ImageUtils;

/**
 * Background work of the wallpaper preview, chosen by kind. Kind 5 runs after a wallpaper file was
 * applied: it deletes the older files in the wallpaper folder so only the applied one stays.
 */
public final class ShowWallpaperTask implements Runnable {
    public final int kind;
    public final ActivityShowWallpaper activity;
    public final String name;

    public ShowWallpaperTask(ActivityShowWallpaper activity, int kind, String name) {
        this.activity = activity;
        this.kind = kind;
        this.name = name;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                // listFiles returns null when the folder can't be read. A null name also skips the
                // loop, so nothing is deleted rather than everything.
                File[] files = new File(ImageUtils.ensureWallpaperDir(activity)).listFiles();
                if (files != null && name != null) {
                    for (File file : files) {
                        if (!file.getName().equals(name)) {
                            // The result of delete is ignored, so a file that can't be removed
                            // just stays.
                            file.delete();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
