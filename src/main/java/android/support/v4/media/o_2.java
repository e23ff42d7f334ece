package android.support.v4.media;

import android.media.MediaMetadata;

/**
 * The track length in ms of a media session's metadata.
 */
public final class o_2 {
    private o_2() {
    }

    public static long c(MediaMetadata metadata) {
        return metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
    }
}
