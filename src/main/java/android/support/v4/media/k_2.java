package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

/**
 * Reads the album art of a media session's metadata.
 */
public final class k_2 {
    private k_2() {
    }

    public static Bitmap b(MediaMetadata metadata) {
        return metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
    }
}
