package com.lanravik.ilock.lockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.lockscreen.LockScreenView;
import app.notice.NotificationCard;

/** A real picture of the locked screen with two apps' notifications: target/lockscreen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenPictureTest extends LockDriver {

    @Test
    public void lockedScreenShowsCardsOverTheWallpaper() throws Exception {
        prefs.edit().putBoolean("ena_lock", true).putBoolean("ena_notification", true).commit();
        connect();
        listener();
        long now = System.currentTimeMillis();
        post("com.example.mail", 1, "Ann", "Lunch at noon?", now - 600000);
        post("com.example.mail", 2, "Bob", "The report is ready", now - 300000);
        post("com.example.chat", 3, "Cid", "Hi there", now - 20000);
        listener.onListenerConnected();
        handOn();
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        waitUntil(() -> service.controller.blurBitmap != null);
        LockScreenView view = lockView();
        idle(100);
        assertEquals(720, view.getWidth());

        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File file = new File("target/lockscreen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        NotificationCard card = (NotificationCard) view.notificationView.listContainer.getChildAt(0);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        int cardPixel = picture.getPixel(at[0] + card.getWidth() / 2, at[1] + 4);
        assertTrue("light card", Color.red(cardPixel) > 180 && Color.green(cardPixel) > 180);
        int wallpaper = picture.getPixel(5, view.getHeight() / 2);
        assertTrue("dark blue wallpaper", Color.blue(wallpaper) > Color.red(wallpaper) && Color.red(wallpaper) < 120);
    }
}
