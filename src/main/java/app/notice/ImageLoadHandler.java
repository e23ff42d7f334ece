package app.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import k3.a0_2;
import k3.h_2;
import t3.f_2;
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
        // E.g. 1080 px gives a 91 px image and a corner radius of 42*91/180 = 21 px after integer
        // division.
        final int IMAGE_SIZE = (int)(minSize*8.5f/100f);
        int RADIUS = 42*IMAGE_SIZE/180;
        b3.m_2[] transformations = {
                new h_2(),
                new a0_2(RADIUS)
        };
        RequestBuilder<Drawable> db=Glide.with(this.itemView.imageView).load((Bitmap) message.obj);
        f_2 ro = new f_2().d(d3.m_2.a);
        db
                .t(ro)
                .t(new f_2().h(IMAGE_SIZE, IMAGE_SIZE).q(transformations)).into(this.itemView.imageView);
        return true;
    }
}
