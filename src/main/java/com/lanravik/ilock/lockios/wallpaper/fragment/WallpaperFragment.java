/*
 * Shows one grid page of wallpapers, filled from a JSON list at a category link or, when the link
 * is empty, from device images in the "Launcher Wallpaper" bucket. Each load runs on a new thread,
 * and both loaders hand their list to a handler made in onCreate. That handler's callback replaces
 * arrWallpaper on the main thread and refreshes the adapter. onCreate must run before any loader,
 * since it creates the list and the handler. onViewCreated creates the adapter and may start the
 * URL load, while onResume starts the local scan on every resume. Taps go to the WallpaperResult
 * given at creation, if there is one.
 */
package com.lanravik.ilock.lockios.wallpaper.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.wallpaper.adapter.WallpaperAdapter;
import com.lanravik.ilock.lockios.wallpaper.adapter.WallpaperResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import model.WallpaperItem;

public class WallpaperFragment extends Fragment {

    /**
     * Created once in onCreate and never reassigned, so the adapter's reference stays valid across
     * refreshes.
     */
    private ArrayList<WallpaperItem> arrWallpaper;
    private WallpaperAdapter adapterWallpaper;
    private Handler handler;
    private String link;
    private WallpaperResult wallpaperResult;

    private void initData() {
        // A non-empty list kept from an earlier view is not reloaded. An empty link leaves loading
        // to onResume.
        if (this.arrWallpaper.size() <= 0) {
            if (this.link == null || this.link.isEmpty()) {
                return;
            }
            new Thread(new WallpaperUrlLoaderRunnable(this)).start();
        }
    }

    /**
     * The link is stored under the key ARG_POSITION and read back in onCreate. The callback goes
     * in a field rather than the bundle, so only this instance carries it, and the click methods
     * check it for null.
     */
    public static WallpaperFragment newInstance(String categoryLink, WallpaperResult wallpaperResult) {
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        wallpaperFragment.setWallpaperResult(wallpaperResult);
        Bundle bundle = new Bundle();
        bundle.putString("ARG_POSITION", categoryLink);
        wallpaperFragment.setArguments(bundle);
        return wallpaperFragment;
    }

    /**
     * Runs off the main thread. A read error is swallowed and drops any text read before it; text
     * that is not a list adds nothing.
     */
    public void fetchWallpapersFromUrl() {
        StringBuilder sb = new StringBuilder();
        ArrayList<WallpaperItem> items = new ArrayList<>();
        // readLine drops line breaks, so the lines are joined with nothing between them before
        // parsing.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(this.link).openStream()))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (Exception e) {
            // Text read before the error is not a whole list.
            sb.setLength(0);
        }
        if (sb.length() > 0) {
            ArrayList<WallpaperItem> arrayList = null;
            try {
                // Gson needs the TypeToken to learn the list's element type. The JSON literal null
                // gives null, which the next check handles.
                arrayList = new Gson().fromJson(sb.toString(), new TypeToken<ArrayList<WallpaperItem>>() { } .getType());
            } catch (JsonParseException e) {
                // Text that is not a list of items adds nothing.
            }
            if (arrayList != null && arrayList.size() > 0) {
                for (WallpaperItem wallpaperItem : arrayList) {
                    // Only items with both a non-empty link and a non-empty thumb are kept. For
                    // example, three parsed items where one has an empty thumb leave two.
                    if (wallpaperItem.link != null && !wallpaperItem.link.isEmpty()) {
                        if (wallpaperItem.thumb != null && !wallpaperItem.thumb.isEmpty()) {
                            items.add(wallpaperItem);
                        }
                    }
                }
            }
        }
        // Sent whether the fetch succeeded or not, with the list that replaces the shown one.
        this.handler.obtainMessage(1, items).sendToTarget();
    }

    /**
     * Runs on the main thread, so the loaders' lists reach the adapter's list only here.
     */
    public boolean handleRefreshMessage(Message message) {
        // Clearing before adding makes each message replace the list rather than append to it, so
        // a repeated local scan on resume does not duplicate entries.
        this.arrWallpaper.clear();
        this.arrWallpaper.addAll((ArrayList<WallpaperItem>) message.obj);
        // This needs adapterWallpaper, which is set in onViewCreated before either loader thread
        // is started.
        this.adapterWallpaper.notifyDataSetChanged();
        return true;
    }

    /**
     * Builds a new list on every call. Index 0 is always a null entry placed ahead of the images.
     */
    public void loadLocalWallpapers() {
        Cursor query;
        // With no context, nothing is queried and no message is sent, so the shown list stays as
        // it was.
        if (getContext() != null) {
            ArrayList<WallpaperItem> items = new ArrayList<>();
            items.add(null);
            String[] projection = {"_id", "bucket_display_name"};
            // From API 29 the rows are sorted by date taken; before that, by the _data path
            // column. Both sorts are descending.
            if (Build.VERSION.SDK_INT >= 29) {
                query = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
            } else {
                query = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_data DESC");
            }
            if (query != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop does
                // not run.
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    String bucketName = query.getString(1);
                    // Rows are filtered here rather than in the query, so every image row is read
                    // and only the named bucket is kept.
                    if (bucketName != null && bucketName.equals("Launcher Wallpaper")) {
                        // The row id from column 0 is appended to the images content URI to form
                        // the item's URI.
                        Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getLong(0));
                        if (withAppendedId != null) {
                            items.add(new WallpaperItem(null, withAppendedId.toString(), true));
                        }
                    }
                    query.moveToNext();
                }
                query.close();
            }
            // Sent even when no image matched, in which case the grid holds only the leading null
            // entry.
            this.handler.obtainMessage(1, items).sendToTarget();
        }
    }

    public void onWallpaperClick(WallpaperItem wallpaperItem) {
        if (this.wallpaperResult != null) {
            this.wallpaperResult.onItemWallpaperClick(wallpaperItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.arrWallpaper = new ArrayList<>();
        this.handler = new Handler(new FragmentMessageForwarder(this));
        if (getArguments() != null) {
            // A missing key gives an empty string, which routes loading to the local scan.
            this.link = getArguments().getString("ARG_POSITION", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_wallpaper, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while the link is empty, rescanning the images each time.
        if (this.link == null || this.link.isEmpty()) {
            new Thread(new LocalWallpaperLoaderRunnable(this)).start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        // The adapter holds arrWallpaper by reference. The loaders send their lists in a refresh
        // message, which changes that list on the main thread.
        this.adapterWallpaper = new WallpaperAdapter(this.arrWallpaper, new WallpaperResult() {
            @Override
            public void onItemWallpaperClick(WallpaperItem wallpaperItem) {
                WallpaperFragment.this.onWallpaperClick(wallpaperItem);
            }

            @Override
            public void onItemWallpaperVideoADClick(WallpaperItem wallpaperItem) {
                WallpaperFragment.this.onWallpaperAdLabelClick(wallpaperItem);
            }
        });
        recyclerView.setAdapter(this.adapterWallpaper);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        // Loading starts only after the adapter exists, since the refresh handler calls it.
        initData();
    }

    public void setWallpaperResult(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
    }

    public void onWallpaperAdLabelClick(WallpaperItem wallpaperItem) {
        if (this.wallpaperResult != null) {
            this.wallpaperResult.onItemWallpaperVideoADClick(wallpaperItem);
        }
    }
}
