/*
 * Runs one Dexter request for fine and coarse location when the user allows. When both are
 * granted, it hides the settings view's location row. It keeps the settings view so that the
 * asynchronous result can reach its locationItem field. A partial or denied result changes
 * nothing, and cancelling does nothing.
 */
package app.lock.settings;

import android.content.Context;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import dialogs.PermissionListener;

/**
 * On allow, asks for fine and coarse location together. It hides the location row when both are
 * granted.
 */
public final class LocationPermissionListener implements PermissionListener {
    /**
     * Panel whose locationItem row is hidden after a full grant. It also supplies the Context for
     * the request.
     */
    public final LockSettingsView settings;

    public LocationPermissionListener(LockSettingsView settings) {
        this.settings = settings;
    }

    @Override
    public final void onAllow() {
        Context context = settings.getContext();
        MultiplePermissionsListener listener = new MultiplePermissionsListener() {
            @Override
            public final void onPermissionsChecked(MultiplePermissionsReport report) {
                // Dexter reports every requested permission. This branch runs only when none of
                // them was denied.
                if (report.areAllPermissionsGranted()) {
                    View locationItem = settings.locationItem;
                    // locationItem is created only when fine location was missing at build time,
                    // so it can be null here.
                    if (locationItem != null) {
                        // 8 is View.GONE, so the row also gives up its space in the lock section.
                        locationItem.setVisibility(8);
                    }
                }
            }

            @Override
            public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
                // Continuing without a rationale screen lets the system permission dialog appear
                // straight away.
                token.continuePermissionRequest();
            }
        };
        Dexter.withContext(context).withPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION").withListener(listener).check();
    }

    @Override
    public final void onCancel() {
    }
}
