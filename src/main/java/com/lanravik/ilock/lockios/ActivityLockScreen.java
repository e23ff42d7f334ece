/*
 * Hosts the lock settings screen. onCreate nests a LockSettingsView in a bouncing ScrollView
 * inside a RelativeLayout, and gives the view this activity and that root layout. Unless AdPolicy
 * restricts ads, it also sets up billing and an interstitial ad. It then starts a LoadTask whose
 * non-cancelable dialog closes the task from either button. The view asks this activity for camera
 * and media permissions through Dexter, and for accessibility, overlay and notification-listener
 * access through system settings screens; those results come back through screenView.checkPer(),
 * which onResume also calls. Interstitial events go to LockScreenAdsListener, which can open the
 * wallpaper screen.
 */
package com.lanravik.ilock.lockios;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import ads.InterstitialManager;
import billing.BillingManager;
import callbacks.AdsListener;
import com.android.billingclient.api.BillingClient;
import com.ironsource.mediationsdk.IronSource;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanravik.ilock.lockios.wallpaper.ActivityWallpaper;
import dialogs.PermissionHost;
import dialogs.RateDialog;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;
import policy.AdPolicy;
import app.lock.settings.LockSettingsView;
import updater.DialogBuilder;
import updater.LoadTask;
import updater.TaskCallback;

import java.util.List;

public class ActivityLockScreen extends AppCompatActivity implements PermissionHost {
    /**
     * Assigned in onCreate. onResume, onBackPressed and every permission callback dereference it,
     * so none of them may run before onCreate.
     */
    public LockSettingsView screenView;
    /**
     * Seeded from the "data_service" extra, which ActivitySplash sets true only after its app-open
     * ad closes. Because showAds toggles the flag before testing it, a true start means the first
     * showAds shows nothing and the second shows an ad.
     */
    public boolean dataServiceMode;
    public BillingManager purchaseManager;
    /**
     * One-shot flag: openWallpaper starts ActivityWallpaper only while it is true and clears it
     * first, so several ad events after one setting open the screen once.
     */
    public boolean wallpaperPending;

    public final LockScreenAdsListener adsListener = new LockScreenAdsListener();
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Whatever the settings screen returns, the view rechecks its
     * permission state.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> screenView.checkPer());

    @SuppressLint("WrongConstant")
    public final void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        permissionLauncher.launch(intent);
    }

    /**
     * The set depends on the API level: 33 and up asks for READ_MEDIA_IMAGES, 29 to 32 for
     * READ_EXTERNAL_STORAGE only, and below 29 write access is added. On API 30, for example, the
     * array is CAMERA and READ_EXTERNAL_STORAGE.
     */
    public final void requestPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= 29) {
            permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        MultiplePermissionsListener callback = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport result) {
                // The report is not inspected; granted or denied, the view re-reads the live
                // permission state.
                screenView.checkPer();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken result) {
                // A rationale does not end the flow; the request is continued.
                result.continuePermissionRequest();
            }
        };
        Dexter.withContext(this).withPermissions(permissions).withListener(callback).check();
    }

    public final void requestOverlayPermission() {
        // Below API 23 overlay access needs no runtime grant, so nothing is launched and no
        // recheck happens. The package URI opens this app's own entry.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            permissionLauncher.launch(intent);
        }
    }

    public final void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        permissionLauncher.launch(intent);
    }

    /**
     * Back first cancels password entry when passView is attached to contentContainer, and the
     * activity stays open. Otherwise it shows RateDialog until "is_rate_app" is true, finishing
     * when that dialog closes; after that it uses the default back handling.
     */
    public void onBackPressed() {
        LockSettingsView screen = screenView;
        boolean isPassVisible = screen.contentContainer.indexOfChild(screen.passView) >= 0;
        
        if (isPassVisible) {
            screen.passEnterListener.onCancel();
        }

        if (!isPassVisible) {
            if (!getSharedPreferences("sharedpreferences", 0).getBoolean("is_rate_app", false)) {
                new RateDialog(this, new RateDialog.RateCallback() {
                    @Override
                    public void onRateClosed() {
                        finish();
                    }
                }).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_main));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_bg_main));
        }
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        // Dark status-bar icons need API 23 and dark navigation-bar icons need API 26; below 23,
        // flags is 0.
        int flags = Build.VERSION.SDK_INT >= 23 ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        if (Build.VERSION.SDK_INT >= 26) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        RelativeLayout rootRelat = new RelativeLayout(this);
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.setVerticalScrollBarEnabled(false);
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scroll));
        rootRelat.addView(scroll, -1, -1);
        this.screenView = new LockSettingsView(this, this);
        this.screenView.setPermissionHost(this);
        scroll.addView(this.screenView, -1, -1);
        setContentView(rootRelat);
        LockSettingsView screen = this.screenView;
        screen.activity = this;
        // contentContainer is the same root layout whose children onBackPressed inspects for
        // passView.
        screen.contentContainer = rootRelat;
        this.dataServiceMode = getIntent().getBooleanExtra("data_service", false);
        // Under ad restriction purchaseManager stays null, which is why onDestroy null-checks it.
        if (!AdPolicy.isRestricted(this)) {
            this.purchaseManager = new BillingManager(this);
            InterstitialManager.getInstance().load(this);
        }
        DialogBuilder builder = new DialogBuilder(this);
        builder.style = 1;
        builder.display = 1;
        Boolean disabled = Boolean.FALSE;
        builder.cancelable = disabled;
        // Both buttons call finishAffinity, which closes this activity and those below it in the
        // same task.
        builder.positiveListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                ActivityLockScreen.this.finishAffinity();
            }
        };
        builder.message = "";
        builder.negativeListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                ActivityLockScreen.this.finishAffinity();
            }
        };
        builder.showAlways = disabled;
        // The same Boolean.FALSE fills cancelable, showAlways and the task's second argument.
        // execute gets an empty Void array, so the task receives no parameters.
        new LoadTask(this, disabled, builder.style, new TaskCallback(builder)).execute(new Void[0]);
    }

    public void onDestroy() {
        // endConnection failures are printed and ignored. billingClient is nulled either way, so
        // the manager never keeps an ended client.
        BillingManager manager = this.purchaseManager;
        if (manager != null) {
            try {
                BillingClient session = manager.billingClient;
                if (session != null) {
                    session.endConnection();
                    manager.billingClient = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.billingClient = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        InterstitialManager.getInstance();
        IronSource.onPause(this);
    }

    public void onResume() {
        super.onResume();
        InterstitialManager.getInstance();
        IronSource.onResume(this);
        // Permissions may have been changed in system settings while the activity was away, so the
        // view rechecks on every resume.
        this.screenView.checkPer();
    }

    public final void showAds() {
        // flips the flag on every call and shows an ad only when it turns on
        if (this.dataServiceMode ^= true) {
            // Every ad outcome except onShowed and onClickAds ends in openWallpaper.
            InterstitialManager.getInstance().show(this, this.adsListener);
        }
    }

    public final void openWallpaper() {
        if (this.wallpaperPending) {
            this.wallpaperPending = false;
            startActivity(new Intent(this, ActivityWallpaper.class));
        }
    }

    private final class LockScreenAdsListener implements AdsListener {
        public void onShowed() {
        }

        public void onShowError() {
            openWallpaper();
        }

        public void onClickAds() {
            // ActivitySplash reads this "ads_click" time and skips ads for 180000 ms after it.
            getSharedPreferences("preferences_rm", 0).edit()
                    .putLong("ads_click", System.currentTimeMillis()).apply();
        }

        public void onCloseAds() {
            openWallpaper();
            // A fresh interstitial is loaded after each close, ready for the next showAds call.
            InterstitialManager.getInstance().load(ActivityLockScreen.this);
        }

        public void onAdsIsNull() {
            openWallpaper();
        }
    }
}
