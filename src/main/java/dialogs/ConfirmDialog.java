/*
 * Builds the background chooser in code on creation. A full-width row centres a rounded card 72%
 * of the screen wide, holding a title and three tappable rows separated by hairlines. Every size
 * comes from the screen width in pixels, so the dialog scales with the device. All rows get the
 * same listener class, told apart by their view id.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.Ios1TextView;
import app.lock.ui.Ios2TextView;
import app.util.ImageUtils;

/**
 * Chooses the lock screen background. Each row's id is what WallpaperClickListener acts on: 1 the
 * system wallpaper, 3 a picture from the wallpaper screen, 125 cancel. Laid out as PermissionDialog.
 */
public final class ConfirmDialog extends BaseDialog {
    public final SettingsScreenHolder holder;

    public ConfirmDialog(Context context, SettingsScreenHolder holder) {
        super(context);
        this.holder = holder;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout cardLayout = new LinearLayout(getContext());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // On a 1080 px wide screen the card is 777 px wide: 1080 * 72 = 77760, and integer
        // division by 100 gives 777.
        linearLayout.addView(cardLayout, (widthPx * 72) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(linearLayout);
        // marginUnit is width/25, 43 px at 1080. The title's vertical margins are 4/3 of that, 57
        // px after integer division.
        int marginUnit = widthPx / 25;
        cardLayout.setBackground(ImageUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        Ios2TextView title = new Ios2TextView(getContext());
        title.setTextColor(Color.BLACK);
        // The text size is 4.3% of the width in raw pixels, 46.44 px at 1080. The title and the
        // rows share it so they match.
        float fontPx = 4.3f * widthPx / 100.0f;
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginUnit, (marginUnit * 4) / 3, marginUnit, (marginUnit * 4) / 3);
        cardLayout.addView(title, layoutParams);
        title.setText(R.string.bg);
        addChoice(cardLayout, 1, R.string.wallpaper_system, fontPx);
        addChoice(cardLayout, 3, R.string.wallpaper_pick, fontPx);
        addChoice(cardLayout, 125, R.string.cancel, fontPx);
    }

    private void addChoice(LinearLayout card, int id, int text, float textSize) {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#30000000"));
        // A 1 px separator goes above every row, including the first, which divides it from the
        // title.
        card.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        Ios1TextView choice = new Ios1TextView(getContext());
        choice.setId(id);
        choice.setTextColor(Color.parseColor("#3478f6"));
        choice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        choice.setText(text);
        choice.setGravity(Gravity.CENTER);
        choice.setOnClickListener(new WallpaperClickListener(this));
        // Each row is 11.5% of the screen width tall: 124.2 truncates to 124 px at 1080.
        card.addView(choice, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (11.5f * getContext().getResources().getDisplayMetrics().widthPixels / 100.0f));
    }
}
