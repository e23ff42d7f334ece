package android.support.v4.media;

import android.media.MediaMetadata;

/**
 * The artist of a media session's metadata.
 */
public final class n_2 {
    private n_2() {
    }

    public static String c(MediaMetadata metadata) {
        return metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
    }
}
