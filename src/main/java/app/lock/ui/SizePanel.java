/*
 * Bottom sheet with three sliders that edit the notification's width, height and alpha. Width and
 * height are written to shared preferences, and a service is then started through the settings
 * view. Alpha is combined with the stored RGB color and passed to the size listener. setupSize
 * must run first: it builds the Done and color buttons and the labelled sliders, and sets their
 * starting positions. onSeekTo tells the sliders apart by view id and casts sizeListener to
 * LockSettingsView.SizeCallback, so the listener must be one.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.lanravik.ilock.lockios.R;

import app.lock.settings.LockSettingsView;
import app.notice.SeekBarView;

public final class SizePanel extends OverlayPanel implements SeekBarView.SeekBarListener {
    public SeekBarView alphaSlider;
    /**
     * colorValue holds the current color as opaque RGB, and alphaValue holds that color's alpha;
     * setupSize splits the given ARGB value into these two fields.
     */
    public int colorValue, alphaValue;
    public SizeResultListener sizeListener;

    public interface SizeResultListener {
        void onColorChanged(int argb);
    }

    public SizePanel(Context context) {
        super(context);
    }

    @Override
    public final void onSeekTo(SeekBarView seekBar) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // value starts as the minimum size, 4% of screen width, and the clamp below turns it into
        // the final size; at 1080 px the minimum is 43.
        int value = screenWidth / 25;
        int id = seekBar.getId();
        int alpha = 0;
        if (id == 122) {
            int range = screenWidth * 45 / 100;
            // At 1080 px the range is 486, so progress 50 gives 243 + 43 = 286.
            int progressValue = (int) (seekBar.getProgress() * range / 100L + value);
            // clamp to [minimum, minimum + range]
            if (progressValue >= value) {
                value += range;
                if (progressValue <= value) {
                    value = progressValue;
                }
            }
            LockSettingsView settingsView = ((LockSettingsView.SizeCallback) this.sizeListener).settingsView;
            settingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("width_notification", value).apply();
            settingsView.activity.startService(settingsView.makeIntent(10));
        } else if (id == 128) {
            // Progress 100 gives 256, which the clamp turns into 255; progress 50 gives 128.
            int level = (int) (seekBar.getProgress() * 256L / 100L);
            // clamp to [0, 255]
            if (level >= 0) {
                alpha = 255;
                if (level <= 255) {
                    alpha = level;
                }
            }
            SizeResultListener listener = this.sizeListener;
            // Keeps the red, green and blue of colorValue and replaces only the alpha with the
            // slider's level.
            int argb = Color.argb(alpha, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));
            ((LockSettingsView.SizeCallback) listener).onColorChanged(argb);
        } else if (id == 223) {
            // At 1080 px the range is 64, so progress 50 gives 32 + 43 = 75.
            int range = screenWidth * 6 / 100;
            int progressValue = (int) (seekBar.getProgress() * range / 100L + value);
            // clamp to [minimum, minimum + range]
            if (progressValue >= value) {
                value += range;
                if (progressValue <= value) {
                    value = progressValue;
                }
            }
            LockSettingsView settingsView = ((LockSettingsView.SizeCallback) this.sizeListener).settingsView;
            settingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("height_notification", value).apply();
            settingsView.activity.startService(settingsView.makeIntent(10));
        }
    }

    /**
     * Adds a slider running from 0 to 100 below the anchor, inset by 5% of screen width on both
     * sides and 12% of screen width tall; style 2 is used for the color slider and style 1 for the
     * others.
     */
    public final SeekBarView addSeekBar(int id, Ios2TextView anchor, boolean showColor) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (screenWidth / 20);
        SeekBarView seekBar = new SeekBarView(getContext());
        seekBar.setId(id);
        seekBar.setMax(100L);
        if (showColor) {
            seekBar.style = 2;
            seekBar.invalidate();
        } else {
            seekBar.style = 1;
            seekBar.invalidate();
        }
        seekBar.setOnSeekBarChange(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (screenWidth * 12 / (float) 100));
        lp.setMargins(margin, 0, margin, 0);
        lp.addRule(BELOW, anchor.getId());
        panel.addView(seekBar, lp);
        return seekBar;
    }

    /**
     * Required by SeekBarListener; this panel acts only on onSeekTo.
     */
    @Override
    public final void onVolumeChanged(View source) {
    }

    /**
     * Adds a black label below anchorView and gives it newId, so the next row can be placed below
     * it.
     */
    public final Ios2TextView addLabel(View anchorView, int res, int newId) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (screenWidth / 20);
        Ios2TextView tv = new Ios2TextView(getContext());
        tv.setText(res);
        tv.setId(newId);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 3.5f / 100);
        LayoutParams lp =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin / 2, margin / 8, 0);
        lp.addRule(BELOW, anchorView.getId());
        panel.addView(tv, lp);
        return tv;
    }

    public void setSizeResult(SizeResultListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * values[0] is the width in px, values[1] is the height in px and values[2] is an ARGB color,
     * so the array needs at least three entries.
     */
    public void setupSize(int[] values) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (screenWidth / 20);
        Ios2TextView tvDone = new Ios2TextView(getContext());
        tvDone.setId(120);
        tvDone.setOnClickListener(new ColorDialogCancelListener(this));
        tvDone.setText(R.string.done);
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 3.5f / 100);
        tvDone.setTextColor(Color.parseColor("#3478f6"));
        tvDone.setPadding(margin, margin, margin, margin);
        LayoutParams lpDone = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpDone.addRule(ALIGN_PARENT_END);
        panel.addView(tvDone, lpDone);

        ImageView ivColor = new ImageView(getContext());
        ivColor.setId(11111);
        ivColor.setImageResource(R.drawable.ic_color);
        ivColor.setOnClickListener(new ColorPickerOpener(this));
        LayoutParams lpColor =
                new LayoutParams(2 * margin,
                        LayoutParams.MATCH_PARENT);
        // Aligning to Done's top and bottom gives the color icon the same height as Done's row, at
        // the left margin.
        lpColor.addRule(ALIGN_TOP, tvDone.getId());
        lpColor.addRule(ALIGN_BOTTOM, tvDone.getId());
        lpColor.setMargins(margin, 0, 0, 0);
        panel.addView(ivColor, lpColor);

        addDivider(tvDone);
        SeekBarView sbWidth = addSeekBar(122, addLabel(tvDone, R.string.width, 121), false);
        addDivider(sbWidth);
        SeekBarView sbHeight = addSeekBar(223, addLabel(sbWidth, R.string.height, 222), false);
        alphaSlider = addSeekBar(128, addLabel(sbHeight, R.string.alpha, 127), true);
        int minSizePx = (screenWidth / 25);
        // This inverts the mapping in onSeekTo. On 1080 px, width 286 gives (286 - 43) *
        // 100 / 486 = 50.
        sbWidth.setProgress((values[0] - minSizePx) * 100L / (screenWidth * 45 / 100));
        // Inverts the height mapping: at 1080 px, 75 gives (75 - 43) * 100 / 64 = 50.
        sbHeight.setProgress((values[1] - minSizePx) * 100L / (screenWidth * 6 / 100));
        this.alphaValue = Color.alpha(values[2]);
        colorValue = Color.rgb(Color.red(values[2]), Color.green(values[2]), Color.blue(values[2]));
        alphaSlider.setColorSeekbar(colorValue);
        // Inverts the alpha mapping: alpha 128 gives 128 * 100 / 256 = 50.
        alphaSlider.setProgress(alphaValue * 100L / 256L);
    }
}
