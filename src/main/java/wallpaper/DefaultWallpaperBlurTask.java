/*
 * Loads the bundled background image at reduced size and blurs it, and only then tells the
 * handler.
 */
package wallpaper;

import android.graphics.BitmapFactory;
import android.os.Handler;

import app.util.ImageUtils;

import com.lanravik.ilock.lockios.R;

/**
 * Worker for the bundled background: blurs it into owner.blurBitmap, then sends message 1 so the
 * handler applies it.
 */
public final class DefaultWallpaperBlurTask implements Runnable {
    public final LockScreenOverlay owner;
    public final Handler handler;

    public DefaultWallpaperBlurTask(LockScreenOverlay owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four along each side, so a 1080x1920 image decodes
        // as 270x480, a sixteenth of the pixels, which cuts both memory use and blur work.
        options.inSampleSize = 4;
        owner.blurBitmap = ImageUtils.blurBitmap(BitmapFactory.decodeResource(owner.service.getResources(), R.drawable.im_bg_def, options));
        // The message is sent after the field assignment, so the code handling message 1 finds the
        // new blurBitmap; the bitmap itself does not travel in the message.
        handler.sendEmptyMessage(1);
    }
}
