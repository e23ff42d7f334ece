/*
 * Grid cell for one wallpaper. It holds a padded image sized to a 1080×1920 portrait ratio and a
 * label stacked over it that starts hidden. setPathImage picks a placeholder, the item's thumb or
 * its link, and has Glide load it into the image. Glide crops and rounds the picture to the same
 * computed size.
 */
package app.lock.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanravik.ilock.lockios.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import model.WallpaperItem;

public final class WallpaperItemView extends RelativeLayout {
    /**
     * This item's own overlay label.
     */
    public final TextView adLabel;
    public final ImageView imageView;

    @SuppressLint("ResourceType")
    public WallpaperItemView(Context context) {
        super(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float imageWidth = (screenWidth * 22.66f) / 100;
        // On a 1080px screen the image is 244.7×435.1px and the padding 43px. The ImageView is
        // therefore 330×521 after adding padding on both sides.
        float imageHeight = (1920f * imageWidth) / 1080f;
        int padding = screenWidth / 25;
        imageView = new ImageView(context);
        imageView.setId(123);
        imageView.setPadding(padding, padding, padding, padding);
        addView(imageView, new LayoutParams((int) imageWidth + padding * 2, (int) imageHeight + padding * 2));
        //adLabel
        adLabel = new TextView(context);
        adLabel.setId(124);
        // Starts hidden. Nothing here makes it visible, so a caller must do that.
        adLabel.setVisibility(GONE);
        adLabel.setBackgroundResource(R.color.transperant_white);
        adLabel.setTextColor(getResources().getColor(R.color.white));
        adLabel.setText("Watch ADs");
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setPadding(padding, padding, padding, padding);
        // The label is one extra padding larger each way than the image, 373×564 at 1080px, so it
        // covers it fully.
        addView(adLabel, new LayoutParams((int) imageWidth + padding * 3, (int) imageHeight + padding * 3));

    }


    public void setPathImage(WallpaperItem wallpaperItem) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Recomputed here to match the constructor, so the loaded bitmap fits the padded content
        // area exactly.
        float imageWidth = (screenWidth * 22.66f) / 100;
        float imageHeight = (1920f * imageWidth) / 1080f;
        RequestOptions requestOptions = new RequestOptions()
                .override((int) imageWidth, (int) imageHeight)
                .transform(new CenterCrop(), new RoundedCorners(screenWidth * 42 / 1800));
        // A null item shows the bundled add-wallpaper picture instead of a remote image.
        if (wallpaperItem == null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(R.drawable.im_add_wallpaper);
            requestBuilder.apply(requestOptions).into(imageView);
        } else {
            RequestBuilder<Drawable> requestBuilder;
            if (wallpaperItem.thumb != null) {
                if (wallpaperItem.thumb.contains("www.dropbox")) {
                    // Replaces the first matching host substring, and every other occurrence,
                    // before loading the rewritten address.
                    String path = wallpaperItem.thumb.replace("www.dropbox", "dl.dropboxusercontent");
                    requestBuilder = Glide.with(imageView).load(path);
                } else
                    requestBuilder = Glide.with(imageView).load(wallpaperItem.thumb);
            } else {
                // With no thumb, the full link is loaded, still cropped and scaled to thumbnail
                // size.
                requestBuilder = Glide.with(imageView).load(wallpaperItem.link);
            }
            requestBuilder.apply(requestOptions).into(imageView);
        }
    }
}
