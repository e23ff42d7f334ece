/*
 * Handler callback for the default-background blur: when the task has left a blurred bitmap on the
 * overlay, that bitmap becomes the lock view's blurred background.
 */
package wallpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public final class BlurResultCallback implements Handler.Callback
{
    public final LockScreenOverlay owner;
    
    public BlurResultCallback(final LockScreenOverlay owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        final LockScreenOverlay owner = this.owner;
        final Bitmap blurBitmap = owner.blurBitmap;
        if (blurBitmap != null) {
            owner.notificationView.setBgBlur(blurBitmap);
        }
        // Returning true tells the Handler the message is handled.
        return true;
    }
}
