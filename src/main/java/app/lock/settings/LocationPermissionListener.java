package app.lock.settings;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.ly0;
import com.google.android.gms.internal.ads.xu0;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import dialogs.PermissionListener;

/**
 * On allow, asks for fine and coarse location together. It hides the location row when the set in
 * report.a comes back empty.
 */
public final class LocationPermissionListener implements PermissionListener {
    public final LockSettingsView settings;

    public LocationPermissionListener(LockSettingsView settings) {
        this.settings = settings;
    }

    @Override
    public final void onAllow() {
        Context context = settings.getContext();
        t9.b_2 request = new t9.b_2(context);
        List permissions = request.b = (List) Arrays.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"});
        v9.a_2 listener = new v9.a_2() {
            @Override
            public final void a(ly0 report) {
                if (((Set) report.a).isEmpty()) {
                    View locationItem = settings.locationItem;
                    // locationItem is null when the permission was already granted at
                    // construction.
                    if (locationItem != null) {
                        locationItem.setVisibility(8);
                    }
                }
            }

            @Override
            public final void b(List<xu0> requests, t9.h_2 token) {
                token.a();
            }
        };
        try {
            t9.e_2 instance = t9.b_2.c;
            b6.u_2 thread = new b6.u_2();
            instance.a(listener, permissions, thread);
        } catch (t9.c_2 e) {
            // A request that cannot start is ignored.
        }
    }

    @Override
    public final void onCancel() {
    }
}
