/*
 * Shows a spinner, then fills a tab strip and view pager with wallpaper categories: a built-in
 * category first, then those parsed from a JSON list downloaded on a worker thread. setInterface
 * stores the result handler, creates a Handler on the calling thread and starts
 * WallpaperLoaderTask. loadWallpapers appends to categoryList and sends message 1, which
 * WallpaperHandlerCallback passes to handleLoadMessage on the handler's thread. The loader
 * finishes writing categoryList before sending that message, so initView sees every loaded
 * category.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;

import model.WallpaperCategory;
import app.lock.settings.PermissionPanel;

import com.lanravik.ilock.lockios.wallpaper.adapter.WallpaperPagerAdapter;
import com.lanravik.ilock.lockios.wallpaper.adapter.WallpaperResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public final class WallpaperListView extends PermissionPanel {

    private final ArrayList<WallpaperCategory> categoryList;
    private final ProgressBar progressBar;
    private WallpaperResult wallpaperResult;

    @SuppressLint("DefaultLocale")
    private void initView() {
        // The context must be an ActivityWallpaper; the check skips building when the activity was
        // destroyed during the load, leaving the panel without spinner or tabs.
        ActivityWallpaper activity = (ActivityWallpaper) getContext();
        if (!activity.isDestroyed()) {
            int deviseWidth = getResources().getDisplayMetrics().widthPixels;
            // Sizes scale with width: on a 1080px screen the tab text is 34 (34.56 truncated), the
            // indicator 7px and the strip 108px tall with 27px side margins.
            int tabTextSize = (int) (deviseWidth * 3.2f / 100);
            LinearLayout ll = addSection(4);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            PagerSlidingTabStrip textTabStrip = new PagerSlidingTabStrip(getContext());
            textTabStrip.setTextSize(tabTextSize);
            textTabStrip.setIndicatorHeight(deviseWidth / 140);
            textTabStrip.setAllCaps(false);
            textTabStrip.tabTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf");
            textTabStrip.tabTypefaceStyle = Typeface.NORMAL;
            textTabStrip.updateTabStyles();
            textTabStrip.setTextColor(Color.BLACK);
            textTabStrip.setIndicatorColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    deviseWidth / 10);
            lp.setMargins(deviseWidth / 40, 0, deviseWidth / 40, 0);
            ll.addView(textTabStrip, lp);

            LinearLayout pagerLayout = addSection(LinearLayout.HORIZONTAL);
            ViewPager mViewPager = new ViewPager(getContext());
            mViewPager.setId(123);
            pagerLayout.addView(mViewPager,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // wallpaperResult is already set here, because setInterface stores it before starting
            // the load that leads to this call.
            WallpaperPagerAdapter myAdapter = new WallpaperPagerAdapter(
                    activity.getSupportFragmentManager(), categoryList,
                    wallpaperResult);
            mViewPager.setAdapter(myAdapter);
            // The strip is attached after the adapter is set, since it builds its tabs from the
            // pager's adapter.
            textTabStrip.setViewPager(mViewPager);
        }
    }

    /**
     * Runs on the worker thread. Network and read errors, and text that is not a list, are ignored,
     * which leaves only the built-in category.
     */
    public void loadWallpapers(Handler handler) {
        String url = MyApp.wallpaperJsonUrl;
        StringBuilder result = new StringBuilder();
        String line;
        try {
            URL categoriesUrl = new URL(url);
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(categoriesUrl.openStream()))) {
                while ((line = rd.readLine()) != null) {
                    // Lines are joined without separators, which keeps the JSON valid because raw
                    // line breaks in JSON can only fall between tokens.
                    result.append(line);
                }
            }
        } catch (Exception ignored) {
            // Text read before the error is not a whole list.
            result.setLength(0);
        }
        // JSON stays empty when nothing was read, and then parsing is skipped.
        String JSON = "";
        if (result.length() > 0) {
            JSON = result.toString();
        }

        if (!JSON.isEmpty()) {
            Gson gson = new Gson();
            ArrayList<WallpaperCategory> arrCategory = null;
            try {
                // Text that parses to null, such as the literal null, leaves arrCategory null, so
                // nothing is added.
                arrCategory = gson.fromJson(JSON, new TypeToken<ArrayList<WallpaperCategory>>() {
                }.getType());
            } catch (JsonParseException ignored) {
            }
            if (arrCategory != null)
                categoryList.addAll(arrCategory);
        }
        // Sent on every path, so the spinner is replaced even when the load or parse failed.
        handler.sendEmptyMessage(1);
    }

    public WallpaperListView(Context context) {
        super(context);
        setTitle(R.string.wallpapers);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        int deviseWidth = getResources().getDisplayMetrics().widthPixels;
        addView(progressBar, deviseWidth / 10, deviseWidth / 10);
        categoryList = new ArrayList<>();
        // Added first, so the built-in category is always the first tab, ahead of any loaded ones.
        categoryList.add(new WallpaperCategory(context.getString(R.string.my_wallpaper), ""));
    }

    /**
     * The message content is ignored; returning true marks it as handled.
     */
    public boolean handleLoadMessage(Message msg) {
        removeView(progressBar);
        initView();
        return true;
    }

    public void setInterface(WallpaperResult r) {
        wallpaperResult = r;
        // Handler(Callback) binds to the calling thread's Looper, so this must run on a thread
        // that has one, where initView will then run; each call starts another load that appends
        // to the same list and builds another strip and pager.
        Handler handler = new Handler(new WallpaperHandlerCallback(this));
        new Thread(new WallpaperLoaderTask(this, handler)).start();
    }
}
