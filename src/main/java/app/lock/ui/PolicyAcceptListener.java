/*
 * Accept-button handler for a ViewPolicy screen. When its check box is ticked, it stores
 * apply_policy as true in the private sharedpreferences file, starts ActivityLockScreen and
 * finishes the policy activity; an unticked box makes the click do nothing.
 */
package app.lock.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.ActivityPolicy;
import com.lanravik.ilock.lockios.custom.ViewPolicy;

/**
 * If the policy box is checked, stores the acceptance, opens ActivityLockScreen and closes the policy screen
 */

public final class PolicyAcceptListener implements View.OnClickListener {

    private final ViewPolicy policy;

    public PolicyAcceptListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(View v) {
        if (policy.checkBox.isChecked()) {
            // The view's callback has to be an ActivityPolicy.PolicyCallback, otherwise this cast
            // throws.
            ActivityPolicy context = ((ActivityPolicy.PolicyCallback)policy.callback).activity;
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("apply_policy", true).apply();
            context.startActivity(new Intent(context, ActivityLockScreen.class));
            context.finish();
        }
    }
}
