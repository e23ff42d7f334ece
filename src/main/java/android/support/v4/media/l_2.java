package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.view.Window;

/**
 * The artwork of a media session's metadata (used when there is no album art), and a clear
 * status bar.
 */
public final class l_2 {
    private l_2() {
    }

    public static Bitmap a(MediaMetadata metadata) {
        return metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
    }

    public static void h(Window window) {
        window.setStatusBarColor(0);
    }
}
