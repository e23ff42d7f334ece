/*
 * Writes a bitmap at quality 100 into a Pictures subfolder and reports where it went. On API 29
 * and later it goes through MediaStore; earlier it writes the file directly. Callers get a content
 * URI string or an absolute path depending on the API level, and must handle both forms.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a bitmap into the "Launcher Wallpaper" picture album, where the wallpaper screen lists it.
 */
public final class WallpaperSaver {

    private static final String ALBUM = "Launcher Wallpaper";

    private WallpaperSaver() {
    }

    /**
     * On API 29+ the image goes through MediaStore and the content URI string comes back; below
     * that it is written to the public Pictures folder and its path comes back. Every failure is
     * an IOException.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image");
        }
        // The name always ends in .jpg and the MediaStore type is image/jpeg, whatever format is
        // passed.
        String fileName = name + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // A null result means the provider refused to create the media row.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("insert failed");
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(format, 100, out)) {
                    throw new IOException("write failed");
                }
            } catch (IOException e) {
                // Deleting the inserted row when the write fails keeps an empty entry out of the
                // album; the exception is then rethrown.
                resolver.delete(uri, null, null);
                throw e;
            }
            return uri.toString();
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        // An existing folder is reused. A file with the same name is overwritten by
        // FileOutputStream.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("write failed");
            }
        }
        return file.getAbsolutePath();
    }
}
