/*
 * Background job that builds a blurred copy of the lock-screen wallpaper and stores it in the
 * overlay's blurBitmap. Mode 1 blurs the drawable it was given. Mode 3 blurs the gallery image
 * saved in preferences or else the bundled default, and other modes blur nothing. Every run then
 * posts message 1 to the handler, whose callback applies the bitmap on the handler's thread.
 */
package wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.util.ImageUtils;

import com.lanravik.ilock.lockios.R;

import androidx.core.content.ContextCompat;

public final class BlurWallpaperTask implements Runnable
{
    public final LockScreenOverlay owner;
    public final int blurMode;
    public final Drawable drawable;
    public final Handler handler;
    
    public BlurWallpaperTask(final LockScreenOverlay owner, final int blurMode, final Drawable drawable, final Handler handler) {
        this.owner = owner;
        this.blurMode = blurMode;
        this.drawable = drawable;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        final LockScreenOverlay owner = this.owner;
        final Context context = owner.service;
        final int blurMode = this.blurMode;
        load: {
            Drawable drawable;
            Bitmap bitmap;
            // Mode 1 needs a drawable, and the API 33 path of loadWallpaper passes null, so on
            // that path this branch builds nothing.
            if (blurMode == 1 && (drawable = this.drawable) != null) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    // A bitmap-backed drawable is blurred from its own bitmap; any other drawable
                    // is first drawn onto a new bitmap.
                    if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
                        bitmap = ((BitmapDrawable)drawable).getBitmap();
                    }
                    else {
                        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        }
                        else {
                            // A drawable without a positive intrinsic size, such as a plain color,
                            // is drawn onto a 1x1 bitmap.
                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        }
                        final Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    owner.blurBitmap = ImageUtils.blurBitmap(bitmap);
                }
            }
            else if (blurMode == 3) {
                final String string = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("wallpaper_gallery", "");
                BitmapFactory.Options options;
                if (string.isEmpty()) {
                    options = new BitmapFactory.Options();
                }
                else {
                    try {
                        owner.blurBitmap = ImageUtils.blurBitmap(BitmapFactory.decodeFile(string));
                        // Leaves the labeled block, which skips the fallback but still reaches the
                        // message below.
                        break load;
                    }
                    catch (Exception ex) {
                        options = new BitmapFactory.Options();
                    }
                }
                // falls back to the bundled default background
                options.inSampleSize = 4;
                options.inDither = false;
                options.inPurgeable = true;
                // With inSampleSize 4 the resource decodes at a quarter of its width and height,
                // so for example 1080x1920 becomes 270x480 before blurring.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def, options);
                owner.blurBitmap = ImageUtils.blurBitmap(bitmap);
            }
        }
        // Sent even when no bitmap was made; the callback checks blurBitmap for null.
        this.handler.sendEmptyMessage(1);
    }
}
