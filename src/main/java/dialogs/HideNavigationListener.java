package dialogs;

import android.view.View;

public final class HideNavigationListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public HideNavigationListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        // Hides the navigation and status bars again whenever bit 4 (fullscreen) of the reported
        // visibility is clear. Only these four flags are passed, so any other flags are dropped.
        if ((visibility & 4) == 0) {
            this.view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
