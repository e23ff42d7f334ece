/*
 * Decline-button handler that casts the ViewPolicy's callback to ActivityPolicy.PolicyCallback and
 * calls onDeclined, so the view has to hold that callback type; its onClick body matches
 * PolicyCancelListener's.
 */
package app.lock.ui;

import android.view.View;

import com.lanravik.ilock.lockios.ActivityPolicy;
import com.lanravik.ilock.lockios.custom.ViewPolicy;

/**
 * Forwards the click to the policy screen's callback. */
public final class PolicyDeclineListener implements View.OnClickListener {

    private final ViewPolicy policy;

    public PolicyDeclineListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(View v) {
        ((ActivityPolicy.PolicyCallback)policy.callback).onDeclined();
    }
}
