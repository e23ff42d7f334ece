package app.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import app.util.NotificationPrefs;
import notifications.NotificationItem;

/**
 * a runnable that decodes the notification bitmap from its file and sends it to {@link ImageLoadHandler }
 * to ask main thread to make glide load it. The file is deleted afterwards when the preference says so.
 */
public final class ThumbnailLoadTask implements Runnable{
    public ThumbnailLoadTask(NotificationCard itemView, NotificationItem features, Handler handler){
        this.itemView = itemView;
        this.item = features;
        this.handler = handler;
    }
    public final NotificationCard itemView;
    public final NotificationItem item;
    public final Handler handler;

    @Override
    public void run() {
        NotificationItem item = this.item;
        // decodeFile yields null for a missing or unreadable file, and that null is still sent.
        Bitmap b = BitmapFactory.decodeFile(item.bitmapPath);
        Message m = new Message();
        m.what = 1;
        m.obj = b;
        // Sent before any delete; the bitmap is already decoded in memory, so removing the file
        // afterwards does not affect it.
        this.handler.sendMessage(m);
        if(NotificationPrefs.shouldDeleteImageFiles(this.itemView.getContext())){
            File f = new File(item.bitmapPath);
            if(f.exists()) f.delete();
        }
    }
}
