package ui;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.view.menu.f_2;
import androidx.appcompat.view.menu.j_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.s2_2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import viewsupport.ViewSupport;

public final class ToolbarActionBar extends AbstractActionBar {
    public final NoOpCallback actionModeCallback;
    public boolean invalidated;
    public boolean menuCreated;
    public boolean menuVisible = false;
    public final ArrayList<AbstractActionBar.MenuVisibilityListener> visibilityListeners = new ArrayList<>();
    public final Runnable menuUpdater = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            ToolbarActionBar toolbarActionBar = ToolbarActionBar.this;
            Window.Callback callback = toolbarActionBar.windowCallback;
            Menu menu = (Menu) toolbarActionBar.ensureMenu();
            f_2 menuBuilder = menu instanceof f_2 ? (f_2) menu : null;
            if (menuBuilder != null) {
                menuBuilder.w();
            }
            try {
                menu.clear();
                if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                    menu.clear();
                }
            } finally {
                if (menuBuilder != null) {
                    menuBuilder.v();
                }
            }
        }
    };
    public final s2_2 toolbarWrapper;
    public final Window.Callback windowCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, WindowDelegate.WindowCallback windowCallback) {
        Toolbar.h_2 menuItemClickListener = new Toolbar.h_2() {};
        toolbar.getClass();
        s2_2 wrapper = new s2_2(toolbar, false);
        this.toolbarWrapper = wrapper;
        windowCallback.getClass();
        this.windowCallback = windowCallback;
        wrapper.l = windowCallback;
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        wrapper.setWindowTitle(charSequence);
        this.actionModeCallback = new NoOpCallback();
    }

    @Override // ui.AbstractActionBar
    public final void setWindowTitle(CharSequence charSequence) {
        this.toolbarWrapper.setWindowTitle(charSequence);
    }

    @Override // ui.AbstractActionBar
    public final int getDisplayOptions() {
        return this.toolbarWrapper.b;
    }

    @Override // ui.AbstractActionBar
    public final boolean postInvalidateMenu() {
        s2_2 wrapper = this.toolbarWrapper;
        wrapper.a.removeCallbacks(this.menuUpdater);
        Toolbar toolbar = wrapper.a;
        WeakHashMap viewNames = ViewSupport.viewNames;
        ViewSupport.Posting.postRunnable(toolbar, this.menuUpdater);
        return true;
    }

    @Override // ui.AbstractActionBar
    public final void cancelMenuUpdate() {
        this.toolbarWrapper.a.removeCallbacks(this.menuUpdater);
    }

    @Override // ui.AbstractActionBar
    public final void setHomeButtonEnabled(boolean enabled) {
    }

    @Override // ui.AbstractActionBar
    public final void setShowTitle(boolean show) {
    }

    @Override // ui.AbstractActionBar
    public final void disableHomeUp() {
        s2_2 wrapper = this.toolbarWrapper;
        wrapper.k((wrapper.b & (-9)) | 0);
    }

    public final Menu ensureMenu() {
        if (!this.menuCreated) {
            MenuPresenterCallback menuPresenterCallback = new MenuPresenterCallback();
            PanelMenuCallback panelMenuCallback = new PanelMenuCallback();
            Toolbar toolbar = this.toolbarWrapper.a;
            toolbar.N = menuPresenterCallback;
            toolbar.O = panelMenuCallback;
            ActionMenuView actionMenuView = toolbar.a;
            if (actionMenuView != null) {
                actionMenuView.u = menuPresenterCallback;
                actionMenuView.v = panelMenuCallback;
            }
            this.menuCreated = true;
        }
        return this.toolbarWrapper.a.getMenu();
    }

    @Override // ui.AbstractActionBar
    public final boolean showOverflowMenu() {
        return this.toolbarWrapper.f();
    }

    @Override // ui.AbstractActionBar
    public final boolean collapseActionView() {
        s2_2 wrapper = this.toolbarWrapper;
        if (wrapper.j()) {
            wrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override // ui.AbstractActionBar
    public final void setMenuVisibility(boolean visible) {
        if (visible == this.menuVisible) {
            return;
        }
        this.menuVisible = visible;
        ArrayList<AbstractActionBar.MenuVisibilityListener> listeners = this.visibilityListeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onMenuVisibilityChanged();
        }
    }

    @Override // ui.AbstractActionBar
    public final Context getThemedContext() {
        return this.toolbarWrapper.getContext();
    }

    @Override // ui.AbstractActionBar
    public final void invalidateOptionsMenu() {
    }

    @Override // ui.AbstractActionBar
    public final boolean performShortcut(int keyCode, KeyEvent keyEvent) {
        Menu menu = (Menu) ensureMenu();
        if (menu != null) {
            menu.setQwertyMode(KeyCharacterMap.load(keyEvent != null ? keyEvent.getDeviceId() : -1).getKeyboardType() != 1);
            return menu.performShortcut(keyCode, keyEvent, 0);
        }
        return false;
    }

    @Override // ui.AbstractActionBar
    public final boolean handleKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 1) {
            hideOverflowMenu();
        }
        return true;
    }

    @Override // ui.AbstractActionBar
    public final boolean hideOverflowMenu() {
        return this.toolbarWrapper.g();
    }

    public final class PanelMenuCallback implements f_2.a_2 {
        @Override // androidx.appcompat.view.menu.f_2.a_2
        public final boolean a(f_2 menuBuilder, MenuItem menuItem) {
            return false;
        }

        @Override // androidx.appcompat.view.menu.f_2.a_2
        public final void b(f_2 menuBuilder) {
            ToolbarActionBar toolbarActionBar = ToolbarActionBar.this;
            boolean overflowShowing = toolbarActionBar.toolbarWrapper.a();
            Window.Callback callback = toolbarActionBar.windowCallback;
            if (overflowShowing) {
                callback.onPanelClosed(108, menuBuilder);
            } else if (callback.onPreparePanel(0, null, menuBuilder)) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
    }

    public final class MenuPresenterCallback implements j_2.a_2 {
        public boolean closing;

        @Override // androidx.appcompat.view.menu.j_2.a_2
        public final void b(f_2 menuBuilder, boolean allMenusAreClosing) {
            if (this.closing) {
                return;
            }
            this.closing = true;
            ToolbarActionBar toolbarActionBar = ToolbarActionBar.this;
            toolbarActionBar.toolbarWrapper.h();
            toolbarActionBar.windowCallback.onPanelClosed(108, menuBuilder);
            this.closing = false;
        }

        @Override // androidx.appcompat.view.menu.j_2.a_2
        public final boolean c(f_2 menuBuilder) {
            ToolbarActionBar.this.windowCallback.onMenuOpened(108, menuBuilder);
            return true;
        }
    }

    public final class NoOpCallback implements WindowDelegate.MenuCallback {
    }
}
