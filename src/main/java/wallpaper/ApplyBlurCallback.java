/*
 * Handler callback that runs after a background blur finishes and puts the overlay's blurred
 * bitmap on the lock view as its blurred background.
 */
package wallpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public final class ApplyBlurCallback implements Handler.Callback
{
    public final LockScreenOverlay owner;
    
    public ApplyBlurCallback(final LockScreenOverlay owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        final LockScreenOverlay owner = this.owner;
        final Bitmap blurBitmap = owner.blurBitmap;
        // blurBitmap stays null when nothing could be blurred, and then nothing is applied.
        if (blurBitmap != null) {
            owner.notificationView.setBgBlur(blurBitmap);
        }
        return true;
    }
}
