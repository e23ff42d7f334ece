/*
 * Shows one wallpaper and, from the view's save, set and share actions, uses the given local image
 * or downloads a remote one on a worker thread, crops it to the screen's aspect ratio and saves it
 * as a JPEG. Worker threads report back through a Handler built on the main thread in onCreate,
 * whose callback handleShowMessage closes the loading dialog, shows a toast and continues the
 * action. The field status records which action was asked for, and pathImage, once set, lets later
 * actions skip the download. Setting a wallpaper copies the image into the folder from
 * ImageUtils.ensureWallpaperDir, stores that path in shared preferences and starts ServiceControl.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.service.ServiceControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import billing.BillingListener;
import billing.BillingManager;
import dialogs.CompleteDialog;
import dialogs.LoadingDialog;
import policy.AdPolicy;
import app.util.ImageShareHelper;
import app.util.ImageUtils;
import app.util.WallpaperSaver;

public class ActivityShowWallpaper extends BaseActivity implements WallpaperShowListener {

    /**
     * Action codes kept in status; they are also reused as Handler message codes, where
     * STATUS_SHARE reports a finished download and STATUS_SAVE a failed one.
     */
    private static final int STATUS_WALLPAPER = 1;
    private static final int STATUS_SHARE = 2;
    private static final int STATUS_SAVE = 3;
    private String path;
    public int status;
    /**
     * Null or empty until a download saves the image; below API level 29 it is later replaced by
     * the media scanner's URI string.
     */
    public String pathImage;
    private ShowWallpaperView viewShowWallpaper;
    private LoadingDialog dialogLoad;
    private BillingManager myBilling;
    private Handler handler;
    /**
     * Set together with name by setWallpaper before each copy, then read by copyUriToCrop,
     * handleShowMessage and deleteOlderWallpapers.
     */
    private String pathCrop;
    private String name;

    /**
     * Hands the current name, the file last named by setWallpaper, to ShowWallpaperTask with the
     * argument 5 on a new thread.
     */
    public void deleteOlderWallpapers() {
        String name = this.name;
        new Thread(new ShowWallpaperTask(this, 5, name)).start();
    }

    /**
     * Runs on the main thread for every worker message; it closes the loading dialog first and
     * returns true so the message counts as handled.
     */
    public boolean handleShowMessage(Message message) {
        if (dialogLoad.isShowing()) {
            dialogLoad.cancel();
        }
        if (message.what == STATUS_SAVE) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (message.what == STATUS_SHARE) {
            Toast.makeText(this, R.string.complete, Toast.LENGTH_SHORT).show();
            // actionDone runs 200 ms later through the same handler to share or set the image just
            // saved.
            this.handler.postDelayed(this::actionDone, 200);
        } else if (message.what == 100) {
            new Thread(this::deleteOlderWallpapers).start();
            getSharedPreferences("sharedpreferences", MODE_PRIVATE).edit().putString("wallpaper_gallery", this.pathCrop).apply();
            getSharedPreferences("sharedpreferences", MODE_PRIVATE).edit().putInt("wallpaper_ct", 3).apply();

            Intent intent = new Intent(this, ServiceControl.class);
            intent.putExtra("data_id_notification", 16);

            startService(intent);
            Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show();
        } else if (message.what == 200) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Copies the stream behind uri into pathCrop in 1024-byte blocks; read returns -1 at end of
     * stream, which ends the loop. Any exception, such as an unreadable URI or an unwritable
     * folder, reports 200 instead of 100.
     */
    public void copyUriToCrop(Uri uri) {
        boolean copySucceeded = false;
        String pathCrop = this.pathCrop;
        try {
            InputStream input = this.getContentResolver().openInputStream(uri);
            File file = new File(pathCrop);
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(pathCrop);
            byte[] buffer = new byte[1024];
            int size;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            output.close();
            input.close();
            copySucceeded = true;
        } catch (Exception e) {
            copySucceeded = false;
        }
        // This runs on a worker thread, so the result reaches the main thread only through
        // handler.
        handler.sendEmptyMessage(copySucceeded ? 100 : 200);

    }

    /**
     * Ends the billing connection only when onCreate created a BillingManager; the client field is
     * cleared even if endConnection throws.
     */
    @Override
    public void onDestroy() {
        if (myBilling != null) {
            try {
                if (myBilling.billingClient != null) {
                    myBilling.billingClient.endConnection();
                    myBilling.billingClient = null;
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            myBilling.billingClient = null;
        }
        super.onDestroy();
    }

    /**
     * With no local image yet, shows the loading dialog and downloads on a worker thread, and
     * actionDone finishes the action later. With an image present, shares or sets it at once, and
     * a save needs only the toast.
     */
    private void saveWallpaper() {
        if (pathImage == null || pathImage.isEmpty()) {
            if (!dialogLoad.isShowing()) {
                dialogLoad.show();
            }
            new Thread(this::decodeRemoteBitmap).start();
        } else {
            if (status == STATUS_SHARE) {
                ImageShareHelper.shareImage(this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                setWallpaper(Uri.parse(pathImage));
            } else {
                Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * From API level 29 pathImage is used directly as a URI. Below that the file is first scanned,
     * and the scan's URI replaces pathImage and drives the action; a save is scanned too but
     * triggers nothing after it.
     */
    public void actionDone() {
        if (Build.VERSION.SDK_INT >= 29) {
            if (status == STATUS_SHARE) {
                ImageShareHelper.shareImage(this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                setWallpaper(Uri.parse(pathImage));
            }
        } else {
            MediaScannerConnection.scanFile(this, new String[]{pathImage}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String s, Uri uri) {
                    pathImage = uri.toString();
                    if (status == STATUS_SHARE) {
                        ImageShareHelper.shareImage(ActivityShowWallpaper.this, uri);
                        return;
                    }
                    if (status == STATUS_WALLPAPER) {
                        setWallpaper(uri);
                    }
                }
            });
        }
    }

    /**
     * Downloads and decodes the image at path, saves it through WallpaperSaver and sends
     * STATUS_SHARE; an IOException from the URL, the connection or a non-image reply sends
     * STATUS_SAVE.
     */
    public void decodeRemoteBitmap() {
        try {
            String url = path;
            if (path.contains("www.dropbox")) {
                url = path.replace("www.dropbox", "dl.dropboxusercontent");
                URL imageUrl = new URL(url);
                URLConnection connection = imageUrl.openConnection();
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                //check size
                float sW = getResources().getDisplayMetrics().widthPixels;
                float sH = getResources().getDisplayMetrics().heightPixels;
                float iW = bitmap.getWidth();
                float iH = bitmap.getHeight();
                Bitmap bitmapCrop = null;
                // An image narrower than the screen's ratio keeps its full width and its top part,
                // drawn at 0,0 into a shorter bitmap. Example: a 1000×3000 image on a 1080×1920
                // screen gives 0.333 < 0.5625 and rH = 1000×1920/1080 ≈ 1777.8, so the top
                // 1000×1777 pixels are kept; wider images are saved whole.
                if (iW / iH < sW / sH) {
                    float rH = iW * sH / sW;
                    bitmapCrop = Bitmap.createBitmap((int) iW, (int) rH, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    Canvas canvas = new Canvas(bitmapCrop);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
                Bitmap bitmapToSave = bitmapCrop != null ? bitmapCrop : bitmap;
                String fileName = "launcher_" + System.currentTimeMillis();
                pathImage = WallpaperSaver.saveBitmap(this, bitmapToSave, Bitmap.CompressFormat.JPEG, fileName);
                handler.sendEmptyMessage(STATUS_SHARE);
                return;
            }

            URL imageUrl = new URL(url);
            URLConnection connection = imageUrl.openConnection();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // Data that is not an image decodes to null and ends as a failed download.
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            //check size
            float sW = getResources().getDisplayMetrics().widthPixels;
            float sH = getResources().getDisplayMetrics().heightPixels;
            float iW = bitmap.getWidth();
            float iH = bitmap.getHeight();
            Bitmap bitmapCrop = null;
            // The comparison is strict, so an image already shaped like the screen is saved as
            // decoded.
            if (iW / iH < sW / sH) {
                float rH = iW * sH / sW;
                bitmapCrop = Bitmap.createBitmap((int) iW, (int) rH, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                Canvas canvas = new Canvas(bitmapCrop);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            Bitmap bitmapToSave = bitmapCrop != null ? bitmapCrop : bitmap;
            String fileName = "launcher_" + System.currentTimeMillis();
            // Set on this worker thread before the message is sent, so actionDone sees it on the
            // main thread.
            pathImage = WallpaperSaver.saveBitmap(this, bitmapToSave, Bitmap.CompressFormat.JPEG, fileName);
            handler.sendEmptyMessage(STATUS_SHARE);
        } catch (IOException exception) {
            handler.sendEmptyMessage(STATUS_SAVE);
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new LoadingDialog(this);
        viewShowWallpaper = new ShowWallpaperView(this);
        viewShowWallpaper.setWallpaperShowListener(this);
        setContentView(viewShowWallpaper);
        // Leaves before handler is created when there is no intent or no usable path.
        if (getIntent() == null) {
            finish();
            return;
        }

        this.path = this.getIntent().getStringExtra("data_show_app");

        if (this.path == null || this.path.isEmpty()) {
            finish();
            return;
        }

        // local images need no download
        if (!this.path.toLowerCase().contains("https:/")) {
            // Anything without "https:/", in any letter case, is used as the image as it stands
            // and goneImageSave is called on the view.
            pathImage = path;
            viewShowWallpaper.goneImageSave();
        }

        // init
        viewShowWallpaper.setPathWallpaper(this.path);

        // Built on the main thread, so handleShowMessage runs there whichever thread sends.
        handler = new Handler(this::handleShowMessage);

        // Billing is set up only without a purchase; onGoPremium does nothing while myBilling is
        // null.
        if (!AdPolicy.isPurchased(this)) {
            myBilling = new BillingManager(this);

        }
    }

    @Override
    public void onGoPremium() {
        if (myBilling != null) {
            myBilling.purchase(getString(R.string.id_pay), new BillingListener() {
                @Override
                public void onPurchasesProcessing() {
                }

                @Override
                public void onPurchasesCancel() {
                    Toast.makeText(ActivityShowWallpaper.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPurchasesDone() {
                    new CompleteDialog(ActivityShowWallpaper.this).show();
                }

                @Override
                public void onNotConnect() {
                    Toast.makeText(ActivityShowWallpaper.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewShowWallpaper.onResume();
    }

    /**
     * Each action sets status before saveWallpaper, which reads it at once or after the download.
     */
    @Override
    public void onSave() {
        this.status = STATUS_SAVE;
        saveWallpaper();
    }

    @Override
    public void onSetWallpaper() {
        this.status = STATUS_WALLPAPER;
        saveWallpaper();
    }

    @Override
    public void onShare() {
        this.status = STATUS_SHARE;
        saveWallpaper();
    }

    /**
     * Names the copy by the current millisecond time plus ".jpg" and copies on a worker thread,
     * since reading the content URI may block.
     */
    public void setWallpaper(Uri uri) {
        this.name = System.currentTimeMillis() + ".jpg";
        this.pathCrop = ImageUtils.ensureWallpaperDir(this) + "/" + this.name;
        new Thread(() -> copyUriToCrop(uri)).start();
    }
}
