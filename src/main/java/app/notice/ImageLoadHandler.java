/*
 * Turns a Bitmap carried in a Message's obj into a thumbnail on the bound card's image view. Glide
 * loads it without disk caching, sizes it to a square based on the screen, and applies center-crop
 * and then rounded corners. The message's what code is not checked.
 */
package app.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util.ImageUtils;

/**
 * Loads the bitmap sent by {@link ThumbnailLoadTask} into the card's
 * image view with Glide on the main thread.
 */
public final class ImageLoadHandler implements Handler.Callback{
    public ImageLoadHandler(NotificationCard itemView){
        this.itemView = itemView;
    }
    public final NotificationCard itemView;

    @Override
    public boolean handleMessage(Message message) {
        int minSize = ImageUtils.getMinScreenDimension(this.itemView.getContext());
        // The side is 8.5% of the smaller screen dimension, truncated: 1080 gives 91 px.
        final int IMAGE_SIZE = (int)(minSize*8.5f/100f);
        // The radius keeps a 42:180 ratio to the side using integer math: a 91 px side gives a 21
        // px radius.
        int RADIUS = 42*IMAGE_SIZE/180;
        Transformation[] transformations = {
                new CenterCrop(),
                new RoundedCorners(RADIUS)
        };
        RequestBuilder<Drawable> db=Glide.with(this.itemView.imageView).load((Bitmap) message.obj);
        RequestOptions noCacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        db
                .apply(noCacheOptions)
                .apply(new RequestOptions().override(IMAGE_SIZE, IMAGE_SIZE).transform(transformations)).into(this.itemView.imageView);
        // Returning true tells the Handler the message is consumed.
        return true;
    }
}
