/*
 * Holds one notification's text, key, package, time and clear flag for Gson serialization. It can
 * also render a drawable icon to a PNG file and record that file's path in bitmapPath.
 */
package notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.ImageUtils;
import com.google.gson.annotations.SerializedName;

public final class NotificationItem {
    @SerializedName("bitmap")
    public String bitmapPath;
    @SerializedName("content")
    public String content;
    @SerializedName("isClear")
    public boolean isClear;
    @SerializedName("key")
    public String key;
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("time")
    public long time;
    @SerializedName("title")
    public String title;

    /**
     * Draws the drawable scaled into a 70 by 70 ARGB bitmap and writes it as a PNG under the
     * notification folder of the external data path. bitmapPath is set only when both the write
     * and the close return normally; otherwise it keeps its previous value.
     */
    public final void saveIcon(Context context, Drawable drawable, String prefix) {
        Bitmap bitmap = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable paints at whatever bounds it already
        // had.
        drawable.setBounds(new Rect(0, 0, 70, 70));
        drawable.draw(canvas);
        String folderPath = ImageUtils.getExternalDataPath(context) + "/notification";
        File file = new File(folderPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up as an exception from the stream.
            file.mkdirs();
        }
        // With prefix "app" and clock 1000, the name is app_1000.png. Two calls with the same
        // prefix in the same millisecond target the same file.
        String fileName = new StringBuilder(prefix).append("_").append(System.currentTimeMillis()).append(".png").toString();
        String filePath = folderPath + "/" + fileName;
        boolean saved = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument of 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            try {
                fileOutputStream.close();
                saved = true;
            } catch (IOException ignored) {
            }
        } catch (Exception ignored) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            th.printStackTrace();
        }
        if (saved) {
            this.bitmapPath = folderPath + "/" + fileName;
        }
    }
}
