/*
 * Builds a vertical, horizontally centered stack of a lock icon, a running clock and a date line,
 * with every size and margin scaled from the smaller screen dimension. The constructor lays out
 * the three views and then calls updateTimeFormat to apply the stored 12/24-hour choice, which can
 * be applied again later by calling it again. setLockStatus swaps the icon between the locked and
 * unlocked images.
 */
package app.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.lanravik.ilock.lockios.R;

import java.util.Locale;

import app.lock.ui.Ios1TextView;
import app.util.ImageUtils;
import app.util.LockPrefs;

public final class LockClockView extends LinearLayout {
    public final TextClock clock;
    public final Ios1TextView dateText;
    public final ImageView lockIcon;

    public LockClockView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Gravity value 1 is CENTER_HORIZONTAL, so each child is centered across the width.
        setGravity(1);
        int[] effectiveSize = LockPrefs.getScreenMetrics(getContext());
        int screenHeight = ImageUtils.getMinScreenDimension(getContext());
        this.lockIcon = new ImageView(getContext());
        this.lockIcon.setImageResource(R.drawable.ic_unlock);
        int lockSize = screenHeight / 10;
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(lockSize, lockSize);
        // The top margin adds the third metrics entry to a 1/18 gap (60 px at 1080 px). The
        // negative bottom margin pulls the clock up, e.g. -10 px at 1080 px.
        lockParams.setMargins(
                0,
                (screenHeight / 18) + effectiveSize[2],
                0,
                -(screenHeight / 100));
        addView(this.lockIcon, lockParams);
        this.clock = new TextClock(getContext());
        this.clock.setTextColor(-1);
        // Text size is 19.5% of the smaller dimension in raw pixels, e.g. 1080 px gives 210.6 px.
        this.clock.setTextSize(TypedValue.COMPLEX_UNIT_PX, (19.5f * screenHeight) / 100.0f);
        this.clock.setTypeface(Typeface.create("sans-serif-light", 0));
        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        clockParams.setMargins(0, 0, 0, -(screenHeight / 100));
        addView(this.clock, LayoutParams.WRAP_CONTENT, clockParams);
        this.dateText = new Ios1TextView(getContext());
        this.dateText.setTextColor(-1);
        this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.9f * screenHeight) / 100.0f);
        // The date is set only here from the current time; nothing in this class refreshes it.
        this.dateText.setText(ImageUtils.formatDate(getContext(), System.currentTimeMillis()));
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dateParams.setMargins(0, 0, 0, screenHeight / 20);
        addView(this.dateText, dateParams);
        updateTimeFormat();
    }

    /**
     * Reads the time_format flag, treating a missing value as 24-hour. It gives the same localized
     * pattern to both format setters, so the clock follows the stored choice whatever the system
     * 24-hour setting is.
     */
    public final void updateTimeFormat() {
        boolean is24Hour = getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                .getBoolean("time_format", true);
        String pattern = is24Hour ? "HH:mm" : "h:mm a";
        this.clock.setFormat12Hour(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern));
        this.clock.setFormat24Hour(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern));
    }


    public void setLockStatus(boolean locked) {
        this.lockIcon.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
    }
}
