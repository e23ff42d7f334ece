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

/**
 * A location-permission prompt. Allow and Cancel both route through ConfirmClickListener, which
 * tells them apart only by view id.
 */
public final class PermissionDialog extends BaseDialog {
    public final PermissionListener listener;

    public PermissionDialog(Context context, LocationPermissionListener permissionListener) {
        super(context);
        this.listener = permissionListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(1);
        // The card is 72% of the screen width and centred. At 1080 px it is 777 px wide.
        linearLayout.addView(linearLayout2, (i * 72) / 100, -2);
        setContentView(linearLayout);
        // Margin unit = width / 25, e.g. 43 px at 1080. Top and bottom margins are 4/3 of it, 57
        // px.
        int i2 = i / 25;
        linearLayout2.setBackground(ImageUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        Ios2TextView ios2TextView = new Ios2TextView(getContext());
        ios2TextView.setTextColor(-16777216);
        // Shared text size for the title and both buttons, in pixels: 4.3% of width, 46.44 px at
        // 1080.
        float f = (4.3f * ((float) i)) / 100.0f;
        ios2TextView.setTextSize(0, f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(i2, (i2 * 4) / 3, i2, i2 / 6);
        linearLayout2.addView(ios2TextView, layoutParams);
        ios2TextView.setText(R.string.location);
        ios2TextView.setSingleLine();
        ios2TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ios2TextView.setSelected(true);
        TextView textView = new Ios1TextView(getContext());
        textView.setText(R.string.content_strength);
        textView.setGravity(1);
        textView.setTextColor(-16777216);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(0, (3.3f * ((float) i)) / 100.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(i2, 0, i2, (i2 * 4) / 3);
        linearLayout2.addView(textView, layoutParams2);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.im_mobile);
        // The image is 15% of the width, 162 px at 1080. Its height follows the aspect ratio
        // because adjustViewBounds is on.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((i * 15) / 100, -2);
        layoutParams3.setMargins(0, 0, 0, i2);
        linearLayout2.addView(imageView, layoutParams3);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        linearLayout2.addView(view, -1, 1);
        Ios2TextView ios2TextView2 = new Ios2TextView(getContext());
        // Id 123 is the value ConfirmClickListener checks to call onAllow. Changing it breaks
        // consent.
        ios2TextView2.setId(123);
        ios2TextView2.setTextColor(Color.parseColor("#3478f6"));
        ios2TextView2.setTextSize(0, f);
        ios2TextView2.setText(R.string.allow);
        ios2TextView2.setOnClickListener(new ConfirmClickListener(this));
        ios2TextView2.setGravity(17);
        linearLayout2.addView(ios2TextView2, -1, (int) ((11.5f * ((float) i)) / 100.0f));
        View view2 = new View(getContext());
        view2.setBackgroundColor(Color.parseColor("#30000000"));
        linearLayout2.addView(view2, -1, 1);
        Ios1TextView ios1TextView = new Ios1TextView(getContext());
        ios1TextView.setId(124);
        ios1TextView.setTextColor(Color.parseColor("#3478f6"));
        ios1TextView.setTextSize(0, f);
        ios1TextView.setText(R.string.cancel);
        // Cancel shares the same listener class. Its id 124 makes it fall through to onCancel.
        ios1TextView.setOnClickListener(new ConfirmClickListener(this));
        ios1TextView.setGravity(17);
        linearLayout2.addView(ios1TextView, -1, (int) ((11.5f * ((float) i)) / 100.0f));
    }
}
