/*
 * Icon-and-label row that switches from an icon to a "clear" label and reports taps through a
 * ClearListener. The constructor adds only the icon. enterClearMode sets the icon image and label
 * text and adds the label, hidden. onClick either confirms or calls exitClearMode, which reveals
 * the label and reports onLabelShown. restoreIcon goes back to the icon. A listener must be set
 * with setLayoutClearResult before any tap, because both paths call it without a null check.
 */
package app.lock.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanravik.ilock.lockios.R;

import app.util.ImageUtils;

public final class ClearAllButton extends RelativeLayout implements View.OnClickListener {
    public final ImageView icon;
    public final Ios1TextView label;
    public boolean clearMode;
    public ClearListener clearListener;

    public ClearAllButton(Context context) {
        super(context);
        setBackgroundResource(R.drawable.sel_layout_show_notification);

        // Sizes are percentages of the smaller screen side: at 1080 px the icon is 98 px wide and
        // the text is 37.8 px.
        final float screenWidth = ImageUtils.getMinScreenDimension(context);

        icon = new ImageView(context);
        icon.setId(660);
        icon.setOnClickListener(this);
        LayoutParams lpIcon =
                new LayoutParams((int) (screenWidth * 9.1f / 100), LayoutParams.MATCH_PARENT);
        addView(icon, lpIcon);

        // The label is not added here but in enterClearMode, so that method may run only once per
        // button: Android throws when a view that already has a parent is added again.
        label = new Ios1TextView(context);
        label.setOnClickListener(this);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 3.5f / 100);
    }

    public final void restoreIcon() {
        if (clearMode) {
            icon.setVisibility(View.VISIBLE);
        }
        label.setVisibility(View.GONE);
    }

    public final void enterClearMode() {
        clearMode = true;
        icon.setImageResource(R.drawable.ic_clear_all_notification);
        label.setText(R.string.clear);
        label.setVisibility(GONE);
        int padding = (int) (ImageUtils.getMinScreenDimension(getContext()) * 2.7f / 100);
        label.setPadding(padding, 0, padding, 0);
        LayoutParams lp =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(label, lp);
    }

    /**
     * The icon is hidden only in clear mode. The label is shown and onLabelShown is reported.
     */
    public final void exitClearMode() {
        if (clearMode) {
            icon.setVisibility(GONE);
        }
        label.setVisibility(View.VISIBLE);
        clearListener.onLabelShown();
    }

    @Override
    public final void onClick(View v) {
        // In clear mode, a tap on the icon shows the label and any other tap confirms. Outside
        // clear mode, a tap confirms while the label is visible and shows it otherwise.
        if (clearMode ? v != icon : label.getVisibility() == VISIBLE) {
            clearListener.onConfirm();
        } else {
            exitClearMode();
        }
    }

    public void setLayoutClearResult(ClearListener listener) {
        this.clearListener = listener;
    }

    public interface ClearListener {
        void onConfirm();

        void onLabelShown();
    }
}
