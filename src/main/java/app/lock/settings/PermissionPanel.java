/*
 * Vertical settings panel with a title and a "permission" section of four tappable rows: camera
 * and media, notification listener, drawing over other apps, and accessibility. checkPer
 * recomputes permissionDone from the live permission state and dims every row except the first one
 * still missing, in that same top-to-bottom order. onClick acts only on the fully visible row and
 * forwards the request to the host activity. addLayoutPer must run before checkPer for the dimming
 * to happen; checkPer alone only updates the flag.
 */
package app.lock.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.service.ServiceControl;

import app.lock.ui.Ios2TextView;
import app.lock.ui.SettingsItemView;
import app.util.NotificationPrefs;
import compat.PermissionUtil;
import dialogs.PermissionHost;

public class PermissionPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Rows are null until addLayoutPer builds them.
     */
    public SettingsItemView vCamera, vNotiManager, vService, vDraw;

    private final Ios2TextView tvTitle;
    /**
     * Section created by addLayoutPer that holds the permission label and the four rows.
     */
    public LinearLayout permissionSection;

    /**
     * Receives row taps. While it is null, taps do nothing; onClick casts it to
     * ActivityLockScreen.
     */
    public PermissionHost permissionHost;

    /**
     * False until checkPer runs; it becomes true only when every permission that checkPer tests
     * for this SDK level is granted.
     */
    public boolean permissionDone;

    public void addLayoutPer() {

        // Row height is a seventh of the screen width: 1080 px gives 154 px. The label margins
        // below are derived from it: 38 px left and top, 19 px bottom.
        int height = getResources().getDisplayMetrics().widthPixels / 7;
        // A top margin of 4 percent of the width, 43 px at 1080 px.
        permissionSection = addSection(4);


        Ios2TextView tvPermission = new Ios2TextView(getContext());
        // Label text is a twentieth of the width, 54 px at 1080 px.
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 20f);
        tvPermission.setTextColor(Color.BLACK);
        tvPermission.setText(R.string.permission);
        tvPermission.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLabel.setMargins(height / 4, height / 4, 0, height / 8);
        permissionSection.addView(tvPermission, lpLabel);

        vCamera = new SettingsItemView(getContext());
        vCamera.addNextArrow();
        vCamera.setOnClickListener(this);
        vCamera.bind(R.drawable.ic_per_camera, R.string.permission_camera);
        // Rows are added in the same order checkPer uses to decide which row stays fully visible.
        permissionSection.addView(vCamera, ViewGroup.LayoutParams.MATCH_PARENT, height);

        vNotiManager = new SettingsItemView(getContext());
        vNotiManager.addNextArrow();
        vNotiManager.setOnClickListener(this);
        vNotiManager.bind(R.drawable.ic_per_notification, R.string.listen_notification);
        permissionSection.addView(vNotiManager, ViewGroup.LayoutParams.MATCH_PARENT, height);

        vDraw = new SettingsItemView(getContext());
        vDraw.addNextArrow();
        vDraw.setOnClickListener(this);
        vDraw.bind(R.drawable.ic_draw_other_app, R.string.draw_other_apps);
        permissionSection.addView(vDraw, ViewGroup.LayoutParams.MATCH_PARENT, height);

        vService = new SettingsItemView(getContext());
        vService.addNextArrow();
        vService.setOnClickListener(this);
        // The last row drops its divider, leaving no line at the bottom of the section.
        vService.divider.setVisibility(View.GONE);
        vService.bind(R.drawable.ic_accessibility, R.string.permission_service);
        permissionSection.addView(vService, ViewGroup.LayoutParams.MATCH_PARENT, height);

    }

    public void checkPer() {
        int v = Build.VERSION.SDK_INT;
        // On API 33 and up, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE, and the extra
        // storage-access check is not made.
        if (v >= Build.VERSION_CODES.TIRAMISU) {
            // The && chain stops at the first permission that is missing.
            permissionDone = NotificationPrefs.canDrawOverlays(getContext()) &&
                    NotificationPrefs.isNotificationListenerEnabled(getContext()) &&
                    PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && NotificationPrefs.isAccessibilityEnabled(getContext());
        } else {
            // Below API 33 completion also needs READ_EXTERNAL_STORAGE and hasStorageAccess, on
            // top of the four shared checks.
            permissionDone = NotificationPrefs.canDrawOverlays(getContext()) &&
                    NotificationPrefs.isNotificationListenerEnabled(getContext()) &&
                    PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && NotificationPrefs.hasStorageAccess(getContext())
                    && NotificationPrefs.isAccessibilityEnabled(getContext());
        }
        // Before addLayoutPer has run, only permissionDone is refreshed and no rows are touched.
        if (vCamera == null)
            return;
        // only the first row whose permission is still missing stays fully visible
        vCamera.setAlpha(0.5f);
        vDraw.setAlpha(0.5f);
        vNotiManager.setAlpha(0.5f);
        vService.setAlpha(0.5f);
        // Each else-if runs only when all earlier permissions are granted. Example: camera granted
        // and the listener off gives the notification row full opacity. When everything is
        // granted, every row stays at 0.5.
        if (v >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                vCamera.setAlpha(1f);
            } else if (!NotificationPrefs.isNotificationListenerEnabled(getContext())) {
                vNotiManager.setAlpha(1f);
            } else if (!NotificationPrefs.canDrawOverlays(getContext())) {
                vDraw.setAlpha(1f);
            } else if (!NotificationPrefs.isAccessibilityEnabled(getContext())) {
                vService.setAlpha(1f);
            }
        } else {
            // Camera, media-storage permission and storage access all come under the camera row
            // here, so any one of them missing lights that row.
            if (PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || !NotificationPrefs.hasStorageAccess(getContext())) {
                vCamera.setAlpha(1f);
            } else if (!NotificationPrefs.isNotificationListenerEnabled(getContext())) {
                vNotiManager.setAlpha(1f);
            } else if (!NotificationPrefs.canDrawOverlays(getContext())) {
                vDraw.setAlpha(1f);
            } else if (!NotificationPrefs.isAccessibilityEnabled(getContext())) {
                vService.setAlpha(1f);
            }

        }
    }


    /**
     * The title starts with no text; it is filled by setTitle or hidden by goneTitle.
     */
    public PermissionPanel(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_bg_main));

        setOrientation(VERTICAL);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // All three paddings are a twenty-fifth of the width, 43 px at 1080 px.
        final int paddingH = screenWidth / 25, paddingR = screenWidth / 25, paddingT = screenWidth / 25;
        tvTitle = new Ios2TextView(context);
        // Left padding is one and a half times the base, 64 px at 1080 px. Top is a third, 14 px,
        // and bottom is 0.
        tvTitle.setPadding(paddingH * 3 / 2, paddingT / 3, paddingR, 0);
        // Title text is 8 percent of the width, 86.4 px at 1080 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8f * screenWidth / 100);
        tvTitle.setTextColor(Color.parseColor("#1a1a1a"));
        addView(tvTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void goneTitle() {
        tvTitle.setVisibility(GONE);
    }

    public void setTitle(int id) {
        tvTitle.setText(id);
    }

    public Intent makeIntent(int id) {
        Intent intent = new Intent(getContext(), ServiceControl.class);
        // The caller's id travels under this extra key, so the service can tell what the request
        // is for.
        intent.putExtra("data_id_notification", id);
        return intent;
    }

    /**
     * The new section is attached to this panel before it is returned. Its top margin is top
     * percent of the width: addSection(4) at 1080 px gives 43 px. The bottom margin is a twentieth of
     * the width.
     */
    public LinearLayout addSection(int top) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_main);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int paddingH = screenWidth / 25;
        int paddingT = screenWidth * top / 100;
        int paddingB = screenWidth / 20;

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(paddingH, paddingT, paddingH, paddingB);
        addView(linearLayout, layoutParams);
        return linearLayout;
    }

    public void setPermissionHost(PermissionHost permissionHost) {
        this.permissionHost = permissionHost;
    }

    /**
     * Because of the alpha check, only the row that checkPer left at full opacity responds. With
     * every permission granted all rows are dimmed, so no tap does anything.
     */
    @Override
    public void onClick(View view) {
        if (permissionHost == null || view.getAlpha() < 1f)
            return;
        int v = Build.VERSION.SDK_INT;
        if (v >= Build.VERSION_CODES.TIRAMISU) {
            // Each branch rechecks its own permission at tap time, so a row whose permission has
            // been granted since checkPer ran does nothing. The accessibility row calls the host
            // without a recheck.
            if (view == vNotiManager && !NotificationPrefs.isNotificationListenerEnabled(getContext())) {
                ((ActivityLockScreen) permissionHost).openNotificationSettings();
            } else if (view == vDraw && !NotificationPrefs.canDrawOverlays(getContext())) {
                ((ActivityLockScreen) permissionHost).requestOverlayPermission();
            } else if (view == vCamera && (PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                ((ActivityLockScreen) permissionHost).requestPermissions();
            } else if (view == vService) {
                ((ActivityLockScreen) permissionHost).openAccessibilitySettings();
            }
        } else {
            // Same dispatch as above, except the camera row also covers READ_EXTERNAL_STORAGE and
            // hasStorageAccess.
            if (view == vNotiManager && !NotificationPrefs.isNotificationListenerEnabled(getContext())) {
                ((ActivityLockScreen) permissionHost).openNotificationSettings();
            } else if (view == vDraw && !NotificationPrefs.canDrawOverlays(getContext())) {
                ((ActivityLockScreen) permissionHost).requestOverlayPermission();
            } else if (view == vCamera && (PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || !NotificationPrefs.hasStorageAccess(getContext()))) {
                ((ActivityLockScreen) permissionHost).requestPermissions();
            } else if (view == vService) {
                ((ActivityLockScreen) permissionHost).openAccessibilitySettings();
            }
        }
    }
}
