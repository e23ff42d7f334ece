/*
 * A NotificationCard that stands for a whole app group. It shows the group's first notification
 * with one or two bars beneath it and a header panel above that starts hidden. launchItem and
 * showStack switch the group between stacked (bars shown, panel and other cards hidden) and
 * expanded (panel shown, bars hidden, other cards shown). The visibility of topBar and clearPanel
 * is how the other methods tell which state is active. The swipe methods are overridden so the
 * bars slide along with the row; bindStack and callback must be set before touches arrive.
 */
package app.notice;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.lock.ui.RoundedRectView;
import app.util.ImageUtils;
import notifications.AppEntry;
import notifications.NotificationItem;

import java.util.ArrayList;

public final class StackedCard extends NotificationCard {
    public final NotificationGroupView clearPanel;
    public final RoundedRectView topBar;
    public final RoundedRectView bottomBar;
    /**
     * Number of notifications in the group, set by bindStack; showStack uses it to decide whether
     * bottomBar comes back.
     */
    public int count;

    public StackedCard(Context context) {
        super(context);
        int scWidth = ImageUtils.getMinScreenDimension(context);
        // Animates the panel and bars as their visibility changes.
        LayoutTransition transition = new LayoutTransition();
        setLayoutTransition(transition);

        //clear button
        clearPanel = new NotificationGroupView(context);
        clearPanel.setId(1900);
        clearPanel.setVisibility(GONE);
        clearPanel.setClearAppResult(new StackedCardListener(this));

        LayoutParams iParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((13.8f * scWidth) / 100f));
        addView(clearPanel, iParams);

        //Swipe view stack
        ((LayoutParams) swipeLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, clearPanel.getId());

        topBar = new RoundedRectView(context);
        // The id lets bottomBar be placed below topBar.
        topBar.setId(1991);
        topBar.setColor(Color.parseColor("#b7efefef"));
        // At 1080 the top bar is 952 px wide and the bottom bar 887 px, both 22 px tall.
        LayoutParams handleTopBarParams = new LayoutParams((int) ((88.2f * scWidth) / 100f), (int) ((2.1f * scWidth) / 100f));
        handleTopBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        handleTopBarParams.addRule(RelativeLayout.BELOW, swipeLayout.getId());
        addView(topBar, handleTopBarParams);

        bottomBar = new RoundedRectView(context);
        bottomBar.setColor(Color.parseColor("#7cefefef"));
        LayoutParams handleBottomBarParams = new LayoutParams((int) ((82.2f * scWidth) / 100f), (int) ((2.1f * scWidth) / 100f));
        handleBottomBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        handleBottomBarParams.addRule(RelativeLayout.BELOW, topBar.getId());
        addView(bottomBar, handleBottomBarParams);
    }

    @Override
    public final void dismissItem() {
        // topBar is GONE only after launchItem expanded the group. Then "Clear" dismisses this
        // notification only. Otherwise the group is restacked and all of it is cleared.
        if (topBar.getVisibility() == GONE) {//openned
            super.dismissItem();
        } else {
            // The group is restacked first, so clearing starts from the stacked state;
            // callback.clearAllAction must be set.
            showStack();
            if (open) {
                collapse();
            }
            callback.clearAllAction.clearAll();
        }
    }

    @Override
    public final void collapse() {
        // The bars slide back along with the row.
        super.collapse();
        resetBars();
    }

    @Override
    public final void dragBy(float deltaX) {
        super.dragBy(deltaX);
        if (deltaX > 0 || open) {
            return;
        }
        float absX = Math.abs(deltaX);
        // Uses the same formula as the row, so the visible bars move in step with it.
        float transX = absX <= swipeWidth ? deltaX : -swipeWidth + (deltaX + swipeWidth) / 3;
        if (topBar.getVisibility() == VISIBLE) {
            topBar.setTranslationX(transX);
        }
        if (bottomBar.getVisibility() == VISIBLE) {
            bottomBar.setTranslationX(transX);
        }
    }

    @Override
    public final void expand() {
        super.expand();
        // A non-clearable item has been snapped back by super.expand; here its bars return to 0
        // too. A clearable one slides its visible bars to -swipeWidth with the row.
        if (!item.isClear) {
            resetBars();
        } else {
            int yoff = -swipeWidth;
            if (topBar.getVisibility() == VISIBLE) {
                topBar.animate().translationX(yoff).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
            if (bottomBar.getVisibility() == VISIBLE) {
                bottomBar.animate().translationX(yoff).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        }
    }

    /**
     * Only visible bars are animated back; a hidden bar keeps whatever offset it had.
     */
    public final void resetBars() {
        if (topBar.getVisibility() == VISIBLE) {
            topBar.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
        if (bottomBar.getVisibility() == VISIBLE) {
            bottomBar.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    /**
     * appNotifications must be non-empty. With 2 items or fewer one bar is enough, so bottomBar is
     * hidden.
     */
    public final void bindStack(AppEntry app, ArrayList<NotificationItem> appNotifications) {
        //show item dau tien
        bindData(app, appNotifications.get(0));
        // The count is kept so that showStack can bring bottomBar back under the same rule.
        count = appNotifications.size();
        String appName = app.appLabel;
        // The panel is headed with the app's label.
        clearPanel.setName(appName);
        if (appNotifications.size() <= 2) {
            bottomBar.setVisibility(GONE);
        } else {
            bottomBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void launchItem() {
        // The first tap expands the group: it shows the panel, hides the bars and reveals cards
        // hidden by showStack. A tap while expanded opens the notification as a normal card does.
        if (clearPanel.getVisibility() == VISIBLE) {
            super.launchItem();
        } else {
            clearPanel.setVisibility(VISIBLE);
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);

            //show all cards
            for (NotificationCard card : callback.itemViews) {
                if (card.getVisibility() == GONE) {
                    card.setVisibility(VISIBLE);
                }
            }

        }
    }


    /**
     * Reverse of launchItem. Every open card is closed and every card other than a StackedCard is
     * hidden.
     */
    public final void showStack() {
        //minium all view
        for (NotificationCard card : callback.itemViews) {
            if (card.open) {
                // Each card is closed before being hidden, so none reappears still slid open.
                card.collapse();//reset truoc
            }
            if (!(card instanceof StackedCard)) {//if not stack view
                card.setVisibility(GONE);
            }
        }
        clearPanel.setVisibility(GONE);
        topBar.setVisibility(VISIBLE);

        // Same rule as bindStack: the second bar is shown only for three or more notifications.
        if (count > 2) {
            bottomBar.setVisibility(VISIBLE);
        }
        clearPanel.expandButton.restoreIcon();

    }
}
