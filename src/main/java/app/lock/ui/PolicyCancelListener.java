/*
 * Cancel-button handler that casts the ViewPolicy's callback to ActivityPolicy.PolicyCallback and
 * calls onDeclined, the same path as PolicyDeclineListener; any other callback type makes the cast
 * throw.
 */
package app.lock.ui;

import android.view.View;

import com.lanravik.ilock.lockios.ActivityPolicy;
import com.lanravik.ilock.lockios.custom.ViewPolicy;

/** Forwards the click to the policy screen's callback. */
public final class PolicyCancelListener implements View.OnClickListener {

    private final ViewPolicy policy;

    public PolicyCancelListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(View v) {
        ((ActivityPolicy.PolicyCallback)policy.callback).onDeclined();
    }
}
