/*
 * Builds the top header: a white title and a clear-all button, both sized from the smaller screen
 * dimension. When a ClearAllHandler has been passed to setClearAllClick, confirming the button
 * sends a local broadcast through the service held by its parent's connector. Either way, the
 * button's icon is then restored.
 */
package app.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanravik.ilock.lockios.R;

import java.util.Objects;

import app.lock.ui.ClearAllButton;
import app.lock.ui.Ios1TextView;
import app.util.ImageUtils;
import app.lockscreen.ClearAllHandler;

/**
 * View for general notification title and clear all button.
 *
 */
public final class NotificationHeaderView extends RelativeLayout {
    public NotificationHeaderView(Context context){
        super(context);
        int minSize = ImageUtils.getMinScreenDimension(context);
        TextView title = new Ios1TextView(context);
        title.setText(R.string.notification_center);
        title.setTextColor(Color.WHITE);
        // Text is 6% of the smaller dimension, with margins of min/20 and min/50: 1080 gives 64.8
        // px text and margins of 54 and 21 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize*6/ 100f);
        RelativeLayout.LayoutParams headerTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerTitleParams.setMargins(minSize/20, 0, minSize/50,0);
        this.addView(title, headerTitleParams);
        this.clearButton = new ClearAllButton(context);
        this.clearButton.enterClearMode();
        this.clearButton.setLayoutClearResult(new ClearAllButton.ClearListener() {
            @Override
            public void onLabelShown() {
            }

            @Override
            public void onConfirm() {
                // With no listener set, the confirm only resets the button's icon.
                if(Objects.nonNull(clearAllListener)) {
                    // The listener is the container's ClearAllHandler; its connector holds the
                    // service.
                    Context hub = ((ClearAllHandler) clearAllListener).parent.notificationResult.service;
                    // The broadcast carries only the data_service code and no notification keys,
                    // unlike a group's clear.
                    Intent intent = new Intent("com.lanravik.ilock.lockios.action_notification");
                    intent.putExtra("data_service", 50);
                    LocalBroadcastManager.getInstance(hub).sendBroadcast(intent);
                }
                clearButton.restoreIcon();
            }
        });
        // Button height is 9.1% and the end margin 2.7% of the smaller dimension: 98 and 29 px at
        // 1080.
        RelativeLayout.LayoutParams clearAllParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(minSize*9.1f/100f));
        clearAllParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearAllParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        clearAllParams.setMargins(0, 0, (int)(minSize*2.7f/100f), 0);
        this.addView(this.clearButton, clearAllParams);
    }
    public interface ClearAllListener{
    }

    /**
     * Only a ClearAllHandler works here, because the confirm handler casts to it.
     */
    public void setClearAllClick(ClearAllListener clearAllListener){
        this.clearAllListener = clearAllListener;
    }

    public ClearAllListener clearAllListener;
    public final ClearAllButton clearButton;

}
