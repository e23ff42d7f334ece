/*
 * Builds, entirely in code, a centered card dialog with a title, a message, a thin divider and a
 * single cancel row that closes the dialog through CancelClickListener. Every size and margin is a
 * fraction of the screen width in pixels, so the card scales with the display.
 */
package dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.Ios1TextView;
import app.lock.ui.Ios2TextView;
import app.util.ImageUtils;

public final class CompleteDialog extends BaseDialog {
    public CompleteDialog(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // All dimensions come from this width; at 1080 px the card is 1080*72/100 = 777 px wide
        // and the margin unit i2 is 43 px.
        int widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        // 17 is Gravity.CENTER, so the card sits in the middle of the outer layout; -2 is
        // WRAP_CONTENT.
        linearLayout.setGravity(17);
        LinearLayout cardLayout = new LinearLayout(getContext());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(1);
        linearLayout.addView(cardLayout, (widthPx * 72) / 100, -2);
        setContentView(linearLayout);
        int i2 = widthPx / 25;
        cardLayout.setBackground(ImageUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        Ios2TextView title = new Ios2TextView(getContext());
        title.setTextColor(-16777216);
        // Unit 0 in setTextSize means pixels; at 1080 px wide this is 46.44 px, reused for the
        // cancel row.
        float fontPx = (4.3f * ((float) widthPx)) / 100.0f;
        title.setTextSize(0, fontPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Integer math: with i2 = 43 the top margin is 172/3 = 57 and the bottom 43/6 = 7.
        layoutParams.setMargins(i2, (i2 * 4) / 3, i2, i2 / 6);
        cardLayout.addView(title, layoutParams);
        title.setText(R.string.complete);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // MARQUEE only scrolls an overflowing single line while the view is selected.
        title.setSelected(true);
        Ios1TextView message = new Ios1TextView(getContext());
        message.setText(R.string.content_pro);
        message.setGravity(1);
        message.setTextColor(-16777216);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setTextSize(0, (3.3f * ((float) widthPx)) / 100.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(i2, 0, i2, (i2 * 4) / 3);
        cardLayout.addView(message, layoutParams2);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        cardLayout.addView(view, -1, 1);
        Ios1TextView cancel = new Ios1TextView(getContext());
        cancel.setId(124);
        cancel.setTextColor(Color.parseColor("#3478f6"));
        cancel.setTextSize(0, fontPx);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        cancel.setGravity(17);
        // Full width, 11.5% of the width tall, truncated: 124 px at 1080.
        cardLayout.addView(cancel, -1, (int) ((11.5f * ((float) widthPx)) / 100.0f));
    }
}
