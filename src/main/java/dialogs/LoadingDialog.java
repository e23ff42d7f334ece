/*
 * Shows a loading dialog from dialog_load, gives its container the translucent rounded card
 * background, and spins the load image without end.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravik.ilock.lockios.R;

import app.util.ImageUtils;

public final class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_load);
        ((LinearLayout) findViewById(R.id.ll)).setBackground(ImageUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        ImageView imageView = (ImageView) findViewById(R.id.im_load);
        // Type 1 is RELATIVE_TO_SELF, so the image turns about its own center; with the linear
        // interpolator it makes one even turn every 2000 ms, and repeat count -1 means INFINITE.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
        imageView.startAnimation(rotateAnimation);
    }
}
