/*
 * Builds in code a centered card dialog asking for location access: a marquee title, a message, a
 * picture, then allow and cancel rows each below a 1 px divider. Both rows share
 * ConfirmClickListener, which tells them apart by view id, forwards the choice to the listener
 * given at construction and then closes the dialog. Sizes use the same screen-width fractions as
 * CompleteDialog.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravik.ilock.lockios.R;

import app.util.ImageUtils;

import app.lock.settings.LocationPermissionListener;

import app.lock.ui.Ios1TextView;
import app.lock.ui.Ios2TextView;

public final class PermissionDialog extends BaseDialog {
    /**
     * May be null; clicks then only close the dialog.
     */
    public final PermissionListener listener;

    /**
     * The LocationPermissionListener is kept under the PermissionListener type, which is all
     * ConfirmClickListener calls.
     */
    public PermissionDialog(Context context, LocationPermissionListener permissionListener) {
        super(context);
        this.listener = permissionListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        LinearLayout cardLayout = new LinearLayout(getContext());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(1);
        // Card is 72% of the screen width with WRAP_CONTENT height; 720 px wide gives 518 px.
        linearLayout.addView(cardLayout, (widthPx * 72) / 100, -2);
        setContentView(linearLayout);
        // Margin unit, 1/25 of the width: 28 px at 720, giving a title top margin of 37 and bottom
        // of 4.
        int i2 = widthPx / 25;
        cardLayout.setBackground(ImageUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        Ios2TextView titleLabel = new Ios2TextView(getContext());
        titleLabel.setTextColor(-16777216);
        // Pixel size (unit 0) shared by the title and both rows: 30.96 px at 720 wide.
        float fontPx = (4.3f * ((float) widthPx)) / 100.0f;
        titleLabel.setTextSize(0, fontPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(i2, (i2 * 4) / 3, i2, i2 / 6);
        cardLayout.addView(titleLabel, layoutParams);
        titleLabel.setText(R.string.location);
        titleLabel.setSingleLine();
        titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleLabel.setSelected(true);
        TextView textView = new Ios1TextView(getContext());
        textView.setText(R.string.content_strength);
        textView.setGravity(1);
        textView.setTextColor(-16777216);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(0, (3.3f * ((float) widthPx)) / 100.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(i2, 0, i2, (i2 * 4) / 3);
        cardLayout.addView(textView, layoutParams2);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.im_mobile);
        // Picture is 15% of the width; adjustViewBounds keeps its aspect ratio while the height
        // wraps.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((widthPx * 15) / 100, -2);
        layoutParams3.setMargins(0, 0, 0, i2);
        cardLayout.addView(imageView, layoutParams3);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        cardLayout.addView(view, -1, 1);
        Ios2TextView allowLabel = new Ios2TextView(getContext());
        // ConfirmClickListener compares against 123 to call onAllow, so the cancel row must keep a
        // different id.
        allowLabel.setId(123);
        allowLabel.setTextColor(Color.parseColor("#3478f6"));
        allowLabel.setTextSize(0, fontPx);
        allowLabel.setText(R.string.allow);
        allowLabel.setOnClickListener(new ConfirmClickListener(this));
        allowLabel.setGravity(17);
        // Each row is full width and 11.5% of the width tall, truncated: 82 px at 720.
        cardLayout.addView(allowLabel, -1, (int) ((11.5f * ((float) widthPx)) / 100.0f));
        View view2 = new View(getContext());
        view2.setBackgroundColor(Color.parseColor("#30000000"));
        cardLayout.addView(view2, -1, 1);
        Ios1TextView cancelLabel = new Ios1TextView(getContext());
        cancelLabel.setId(124);
        cancelLabel.setTextColor(Color.parseColor("#3478f6"));
        cancelLabel.setTextSize(0, fontPx);
        cancelLabel.setText(R.string.cancel);
        // A second listener instance; it reaches onCancel because this id is not 123.
        cancelLabel.setOnClickListener(new ConfirmClickListener(this));
        cancelLabel.setGravity(17);
        cardLayout.addView(cancelLabel, -1, (int) ((11.5f * ((float) widthPx)) / 100.0f));
    }
}
