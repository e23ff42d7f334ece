/*
 * Toggles the torch through the lock screen's flashlight provider, then sets the same provider
 * again so the button picks up the new state.
 */
package app.lockscreen;

import android.view.View;

/**
 * A long press on the flash button toggles the torch and redraws the button.
 */
public final class FlashLongClickListener implements View.OnLongClickListener {
    public final LockScreenView owner;

    public FlashLongClickListener(LockScreenView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.flashlightProvider.toggle();
        owner.setFlashlightProvider(owner.flashlightProvider);
        // Returning true marks the long press as consumed.
        return true;
    }
}
