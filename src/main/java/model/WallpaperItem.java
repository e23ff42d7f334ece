/*
 * Holds a thumbnail and a full-image link. The constructor's local flag is accepted but not kept
 * in any field.
 */
package model;

/**
 * One wallpaper: a grid thumbnail and the full image link. Gson fills it from the server's item
 * lists by field name; local album images have no thumbnail.
 */
public class WallpaperItem {
    public String thumb;
    public String link;

    public WallpaperItem(String thumb, String link, boolean local) {
        this.thumb = thumb;
        this.link = link;
    }
}
