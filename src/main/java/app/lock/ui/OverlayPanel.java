/*
 * Builds a bottom sheet: a full-size translucent scrim that starts transparent, and a panel pinned
 * to the bottom with rounded top corners. A tap on the scrim dismisses the sheet. The panel's
 * no-op click listener stops taps on it from reaching the scrim. Subclasses add rows to panel and
 * call addDivider to put a separator below an anchor. dismiss fades the scrim and slides the panel
 * down, then runs PanelRemoveAction.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;


public class OverlayPanel extends RelativeLayout {

    public final View scrim;
    public final RelativeLayout panel;
    public RelativeLayout contentPanel;

    public OverlayPanel(Context context) {
        super(context);

        scrim = new View(context);
        scrim.setOnClickListener(new OverlayClickListener(this));
        scrim.setBackgroundColor(Color.parseColor("#60000000"));
        scrim.setAlpha(0);
        addView(scrim, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int width = getResources().getDisplayMetrics().widthPixels;
        panel = new RelativeLayout(context);
        panel.setOnClickListener(NoOpClickListener.INSTANCE);
        int panelColor = Color.parseColor("#faf7f7f7");
        // top corner radius scales with 21% of the screen width
        int h = width * 21 / 100;
        // At 1080 px wide, h is 226 and r is 79.1 px; only the first four radii, the two top
        // corners, are non-zero.
        float r = h * 42f / 120;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        gd.setColor(panelColor);
        panel.setBackground(gd);

        LayoutParams lp =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(panel, lp);
    }

    public final void addDivider(View anchor) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#aaaaaa"));
        LayoutParams lpDivider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The anchor needs an id set, because the BELOW rule places the 1 px divider by that id.
        lpDivider.addRule(BELOW, anchor.getId());
        panel.addView(divider, lpDivider);
    }

    public final void dismiss() {
        scrim.animate().alpha(0).setDuration(300).start();
        // Sliding by the panel's own height moves it fully off its bottom-aligned position before
        // the end action runs.
        panel.animate().translationY(panel.getHeight()).setDuration(300).withEndAction(new PanelRemoveAction(6, this))
                .start();
    }
}
