package ui;

import actionmode.ActionModeController;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import support.SupportHelper;

public abstract class AbstractActionBar {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        public LayoutParams() {
            super(-2, -2);
            this.gravity = 8388627;
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            this.gravity = 0;
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, SupportHelper.layoutGravityAttrs);
            this.gravity = obtainStyledAttributes.getInt(0, 0);
            obtainStyledAttributes.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
            this.gravity = 0;
        }

        public LayoutParams(LayoutParams layoutParams) {
            super((ViewGroup.MarginLayoutParams) layoutParams);
            this.gravity = 0;
            this.gravity = layoutParams.gravity;
        }
    }

    public interface MenuVisibilityListener {
        void onMenuVisibilityChanged();
    }

    public void cancelMenuUpdate() {
    }

    public abstract boolean collapseActionView();

    public abstract void disableHomeUp();

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public boolean handleKeyUp(KeyEvent keyEvent) {
        return false;
    }

    public boolean hideOverflowMenu() {
        return false;
    }

    public abstract void invalidateOptionsMenu();

    public abstract boolean performShortcut(int keyCode, KeyEvent keyEvent);

    public boolean postInvalidateMenu() {
        return false;
    }

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setMenuVisibility(boolean visible);

    public abstract void setShowTitle(boolean show);

    public abstract void setWindowTitle(CharSequence charSequence);

    public boolean showOverflowMenu() {
        return false;
    }

    public ActionModeController startActionMode(WindowDelegate.ActionModeCallback callback) {
        return null;
    }
}
