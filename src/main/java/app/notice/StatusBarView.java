/*
 * Builds one horizontal status row: an operator label, two signal strength views, a Wi-Fi icon and
 * a battery view. Each is sized as a fixed percentage of the smaller screen dimension and
 * vertically centered. The children are kept in public fields.
 */
package app.notice;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.BatteryView;
import app.lock.ui.Ios1TextView;
import app.lock.ui.StrengthBarsView;
import app.util.ImageUtils;

public final class StatusBarView extends LinearLayout {
    public final Ios1TextView operatorLabel;
    public final StrengthBarsView signalIcon;
    public final StrengthBarsView secondSignalIcon;
    public final ImageView wifiIcon;
    public final BatteryView batteryView;

    public StatusBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int screenHeight = ImageUtils.getMinScreenDimension(getContext());
        int margin = screenHeight / 25;
        this.operatorLabel = new Ios1TextView(getContext());
        this.operatorLabel.setTextColor(-1);
        this.operatorLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.3f * screenHeight) / 100.0f);
        // Zero width with weight 1 makes the label take whatever width the fixed-size icons leave,
        // which keeps the icons against the end edge.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        labelParams.setMargins(margin, 0, margin, 0);
        addView(this.operatorLabel, labelParams);

        this.signalIcon = new StrengthBarsView(getContext());
        // For 1080 px, the signal views are 47 by 30 px, the icon gap is 12 px, Wi-Fi is 44 px
        // square, the battery is 71 by 34 px and margin is 43 px; the casts truncate.
        int signalWidth = (int) (screenHeight * 4.4f / 100.0f);
        int signalHeight = (int) (screenHeight * 2.8f / 100.0f);
        // No margin here, because the label's end margin already separates it.
        addView(this.signalIcon, signalWidth, signalHeight);

        this.secondSignalIcon = new StrengthBarsView(getContext());
        LinearLayout.LayoutParams secondSignalParams = new LinearLayout.LayoutParams(signalWidth, signalHeight);
        int iconGap = screenHeight / 90;
        secondSignalParams.setMargins(iconGap, 0, 0, 0);
        addView(this.secondSignalIcon, secondSignalParams);

        this.wifiIcon = new ImageView(getContext());
        this.wifiIcon.setImageResource(R.drawable.ic_wifi_small);
        int wifiSize = (int) (screenHeight * 4.1f / 100.0f);
        LinearLayout.LayoutParams wifiParams = new LinearLayout.LayoutParams(wifiSize, wifiSize);
        wifiParams.setMargins(iconGap, 0, 0, 0);
        addView(this.wifiIcon, wifiParams);

        this.batteryView = new BatteryView(getContext());
        int batteryWidth = (int) (screenHeight * 6.6f / 100.0f);
        int batteryHeight = (int) (screenHeight * 3.2f / 100.0f);
        LinearLayout.LayoutParams batteryIconParams = new LinearLayout.LayoutParams(batteryWidth, batteryHeight);
        // The battery has a 1/80 gap before it, e.g. 13 px at 1080 px. Its end margin equals the
        // label's start margin, so the row is inset equally on both sides.
        batteryIconParams.setMargins(screenHeight / 80, 0, margin, 0);
        addView(this.batteryView, batteryIconParams);
    }
}
