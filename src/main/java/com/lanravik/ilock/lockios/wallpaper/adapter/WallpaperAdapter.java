/*
 * Shows wallpaper items in a RecyclerView, one WallpaperItemView per item, and reports taps to a
 * WallpaperResult. The item list is shared by reference with its owner, so changes made there show
 * after notifyDataSetChanged. Construction starts a thread that posts a message to a handler built
 * on this adapter's callback, and that message triggers a full refresh on the handler's thread.
 */
package com.lanravik.ilock.lockios.wallpaper.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.WallpaperItem;
import app.lock.ui.WallpaperItemView;

public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * Built during construction, so it uses the looper of the thread that creates the adapter, and
     * refresh messages run there.
     */
    private final Handler handler = new Handler(new AdapterMessageForwarder(this));
    public final ArrayList<WallpaperItem> wallpaperItems;
    public final WallpaperResult wallpaperResult;

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        WallpaperItemView thumbnail;

        public WallpaperViewHolder(WallpaperItemView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
            thumbnail.setOnClickListener(new ViewHolderClickForwarder(this));
            // The ad label has its own listener, so a tap on it reports the video-ad callback
            // instead of the plain item click.
            thumbnail.adLabel.setOnClickListener(view -> wallpaperResult.onItemWallpaperVideoADClick(wallpaperItems.get(getLayoutPosition())));
        }

        public void onThumbnailClick(View view) {
            wallpaperResult.onItemWallpaperClick(wallpaperItems.get(getLayoutPosition()));
        }
    }

    public WallpaperAdapter(ArrayList<WallpaperItem> wallpaperItems, WallpaperResult wallpaperResult) {
        this.wallpaperItems = wallpaperItems;
        this.wallpaperResult = wallpaperResult;
        new Thread(new AdapterRunnableForwarder(this)).start();
    }

    @Override
    public int getItemCount() {
        return this.wallpaperItems.size();
    }

    public boolean handleRefreshMessage(Message message) {
        notifyDataSetChanged();
        return true;
    }

    public void postRefreshMessage() {
        // handleRefreshMessage does not read the code 2; any message refreshes.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder wallpaperViewHolder, int position) {
        wallpaperViewHolder.thumbnail.setPathImage(wallpaperItems.get(position));
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(new WallpaperItemView(parent.getContext()));
    }
}
