/*
 * Opens the size panel from the settings screen. After the permission gate and the ads, it either
 * shows a toast that notifications are off, or attaches the panel to the content container and
 * animates the scrim and panel into view.
 */
package app.lock.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.SizePanel;
import app.util.LockPrefs;

/**
 * Slides the size panel in over the content. This requires all permissions and enabled
 * notifications.
 */
public final class NotificationOptionClickListener implements View.OnClickListener
{
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view)
    {
        final LockSettingsView screen = this.screen;
        if(!screen.permissionDone)
            return;
        // Ads are shown before the notification check, so a tap that only ends in the toast still
        // triggers them.
        this.screen.activity.showAds();
        if (!LockPrefs.isOverlayEnabled(screen.getContext())) {
            Toast.makeText(screen.getContext(), R.string.please_ena_notification, Toast.LENGTH_SHORT).show();

        } else {
            RelativeLayout p = screen.contentContainer;
            SizePanel sizePanel = screen.sizePanel;

            // The panel keeps the container it is being added to.
            sizePanel.contentPanel = p;
            // Added only once; adding a view that already has a parent throws.
            if (p.indexOfChild(sizePanel) == -1) {
                p.addView(sizePanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            View v = sizePanel.panel;
            // getHeight is 0 before the first layout, so the width is used as the distance
            // instead: on a 1080 px wide screen the panel starts 1080 px down.
            int h = v.getHeight();
            // not laid out yet: start below the screen using its width
            if (h < 1) h = sizePanel.getResources().getDisplayMetrics().widthPixels;
            // Starting at translation h and animating to 0 makes the panel slide up into place.
            v.setTranslationY(h);

            // The scrim fade and the panel slide run together, both over 300 ms.
            sizePanel.scrim.animate().alpha(1f).setDuration(300).start();
            v.animate().translationY(0f).setDuration(300).start();
        }

    }

    public NotificationOptionClickListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
