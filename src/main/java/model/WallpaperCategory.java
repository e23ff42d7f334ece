/*
 * A mutable pair of a tab title and the link its item list loads from; the constructor sets both
 * fields.
 */
package model;

/**
 * One tab of the wallpaper screen: its title and the link of its item list. An empty link means
 * the device album.
 */
public class WallpaperCategory {
    public String name;
    public String link;

    public WallpaperCategory(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
