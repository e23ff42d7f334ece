/*
 * Check-box handler that recolors the ViewPolicy's text: opaque blue #158FE1 when ticked, and
 * #60555555, a gray with alpha 0x60, when unticked. It changes only the text color and stores no
 * state.
 */
package app.lock.ui;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.lanravik.ilock.lockios.custom.ViewPolicy;

/**
 * Change the text color, which is called when isChecked changes
 */

public final class PolicyCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ViewPolicy policy;

    public PolicyCheckListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        policy.textView.setTextColor(Color.parseColor(isChecked ? "#158FE1" : "#60555555"));
    }
}
