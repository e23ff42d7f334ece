/*
 * Supplies a ViewPager with one WallpaperFragment per category. Each fragment is built from its
 * category's link, and all of them share one WallpaperResult callback.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanravik.ilock.lockios.wallpaper.fragment.WallpaperFragment;

import java.util.ArrayList;

import model.WallpaperCategory;

/**
 * One page per category. Page titles and page fragments both come from categoryList, so its order sets
 * the tab order.
 */
public final class WallpaperPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<WallpaperCategory> categoryList;
    private final WallpaperResult wallpaperResult;

    public WallpaperPagerAdapter(FragmentManager fragmentManager, ArrayList<WallpaperCategory> arrayList, WallpaperResult wallpaperResult) {
        // With this behavior only the page on screen is resumed, so a fragment's onResume work,
        // such as the local image scan, starts only for the visible page.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categoryList = arrayList;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public int getCount() {
        return this.categoryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The same callback goes to every page, so taps from any category reach one listener.
        return WallpaperFragment.newInstance(this.categoryList.get(position).link, this.wallpaperResult);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.categoryList.get(position).name;
    }
}
