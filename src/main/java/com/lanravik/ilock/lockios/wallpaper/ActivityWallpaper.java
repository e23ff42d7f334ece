/*
 * Lists wallpapers and, on a pick, either opens ActivityShowWallpaper for the chosen item, after
 * an interstitial ad when ads are enabled, or, for the null item, lets the user choose a gallery
 * photo. A chosen photo is cropped by UCropActivity to at most the screen size, re-saved as JPEG
 * through WallpaperSaver on a worker thread, and the Handler callback handleCropMessage opens
 * ActivityShowWallpaper with the result. pathImage carries the file path through picker, crop and
 * save and is kept across recreation.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;
import com.lanravik.ilock.lockios.wallpaper.adapter.WallpaperResult;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import callbacks.AdsListener;
import ads.InterstitialManager;
import model.WallpaperItem;
import app.util.ImageUtils;
import app.util.LockPrefs;
import app.util.WallpaperSaver;

public class ActivityWallpaper extends BaseActivity implements WallpaperResult {

    private Handler handler;

    @Override
    public void onPause() {
        super.onPause();
        InterstitialManager.getInstance().getClass();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InterstitialManager.getInstance().getClass();
        IronSource.onResume(this);
    }

    /**
     * Every outcome except onShowed and onClickAds continues to the wallpaper, so a missing or
     * failed ad does not block it; closing an ad also loads the next one.
     */
    private final AdsListener showAdsListen = new AdsListener() {
        @Override
        public void onAdsIsNull() {
            startShowWallpaper();
        }

        @Override
        public void onShowed() {

        }

        @Override
        public void onClickAds() {

        }

        @Override
        public void onShowError() {
            startShowWallpaper();
        }

        @Override
        public void onCloseAds() {
            InterstitialManager.getInstance().load(ActivityWallpaper.this);
            startShowWallpaper();
        }
    };

    /**
     * Sets pathImage to a new timestamped .jpg in the wallpaper folder as UCrop's output and
     * starts the crop with request code 69. Stored screen sizes of 0 fall back to 1080×1920 and
     * anything below 10 is raised to 10, so neither crop limit is 0; exceptions are only logged.
     */
    private void actionCrop(Uri uri) {
        try {
            pathImage = ImageUtils.ensureWallpaperDir(this) + "/" + System.currentTimeMillis() + ".jpg";
            int[] screenSizePx = LockPrefs.getScreenSize(this);
            int w = screenSizePx[0];
            int h = screenSizePx[1];

            if (w == 0) w = 1080;
            if (h == 0) h = 1920;

            Uri outputUri = Uri.fromFile(new File(pathImage));

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
            bundle.putInt("com.yalantis.ucrop.MaxSizeX", w < 10 ? 10 : w);
            bundle.putInt("com.yalantis.ucrop.MaxSizeY", h < 10 ? 10 : h);
            intent.setClass(this, UCropActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 69);
        } catch (Exception exception) {
            Log.e("HUAN", exception.getMessage() + "   " + exception.toString());
        }

    }

    /**
     * Opens a chooser limited to JPEG and PNG with request code 3, answered in onActivityResult.
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 3);
    }

    private String pathImage;

    /**
     * Keeps the crop's output path for a screen that is recreated while the picker or the crop
     * screen is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path_image", pathImage);
    }

    /**
     * Only successful results with data go on: a picked image (3) goes to the crop screen, and a
     * finished crop (69) is handled from pathImage, not from data, on a worker thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 3) {
                actionCrop(data.getData());
            } else if (requestCode == 69) {
                //compress
                new Thread(this::compressAndSaveImage).start();
            }
        }
    }

    /**
     * Decodes the crop output, saves it as "launcher_" plus the millisecond time in JPEG, deletes
     * the crop file and points pathImage at the saved copy before sending 2; any exception sends
     * 1.
     */
    public void compressAndSaveImage() {
        try {
            Bitmap b = BitmapFactory.decodeFile(pathImage);
            String fileName = "launcher_" + System.currentTimeMillis();
            String path = WallpaperSaver.saveBitmap(this, b, Bitmap.CompressFormat.JPEG, fileName);
            File file = new File(pathImage);
            if (file.exists()) {
                file.delete();
            }
            pathImage = path;
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    private WallpaperItem itemWallpaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperListView wallpaperListView = new WallpaperListView(this);
        wallpaperListView.setInterface(this);
        setContentView(wallpaperListView);
        InterstitialManager.getInstance().load(this);
        handler = new Handler(this::handleCropMessage);
        // Restores the crop path so a crop result arriving after recreation still finds its file.
        if (savedInstanceState != null) {
            pathImage = savedInstanceState.getString("path_image");
        }
    }

    /**
     * Runs on the main thread: 1 shows the error toast and any other code opens
     * ActivityShowWallpaper. From API level 29 pathImage is passed as it stands; below that the
     * file is scanned first and the scan's URI string is passed. That screen downloads only values
     * containing "https:/" and uses any other value directly.
     */
    public boolean handleCropMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(ActivityWallpaper.this, R.string.error, Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                Intent showIntent = new Intent(ActivityWallpaper.this, ActivityShowWallpaper.class);
                showIntent.putExtra("data_show_app", pathImage);
                startActivity(showIntent);
            } else {
                String paths[] = {pathImage};
                MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        Intent showIntent = new Intent(ActivityWallpaper.this, ActivityShowWallpaper.class);
                        showIntent.putExtra("data_show_app", uri.toString());
                        startActivity(showIntent);
                    }
                });

            }
        }
        return true;
    }

    /**
     * A null item stands for choosing one's own photo. The item is stored before the ad because
     * the ad callbacks read it later in startShowWallpaper.
     */
    @Override
    public void onItemWallpaperClick(WallpaperItem item) {
        if (item == null) {
            pickPhoto();
            return;
        }
        this.itemWallpaper = item;
        if (MyApp.adsEnabled) {
            InterstitialManager.getInstance().show(ActivityWallpaper.this, showAdsListen);
        } else {
            startShowWallpaper();
        }
    }

    @Override
    public void onItemWallpaperVideoADClick(WallpaperItem item) {
        Toast.makeText(ActivityWallpaper.this, "Main ADs Click RV...", Toast.LENGTH_SHORT).show();
    }

    /**
     * The item's link goes in "data_show_app"; ActivityShowWallpaper downloads it only when it
     * contains "https:/".
     */
    public void startShowWallpaper() {
        Intent showIntent = new Intent(this, ActivityShowWallpaper.class);
        showIntent.putExtra("data_show_app", this.itemWallpaper.link);
        startActivity(showIntent);
    }
}
