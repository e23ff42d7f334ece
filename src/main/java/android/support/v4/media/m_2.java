package android.support.v4.media;

import android.media.MediaMetadata;
import android.view.Window;

/**
 * The title of a media session's metadata, and a clear navigation bar.
 */
public final class m_2 {
    private m_2() {
    }

    public static String e(MediaMetadata metadata) {
        return metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    public static void g(Window window) {
        window.setNavigationBarColor(0);
    }
}
