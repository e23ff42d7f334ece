package app.lockscreen;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.notice.LockClockView;
import app.notice.NotificationCard;
import app.notice.NotificationHeaderView;
import app.notice.NotificationListBuilder;
import app.notice.PlayerControlView;
import app.notice.StackedCard;

import app.lock.ui.TouchControlScrollView;

import app.util.ImageUtils;

import wallpaper.NotificationResultListener;

import java.util.ArrayList;

/**
 * The scrollable notification area.
 *
 * Layout structure (vertical LinearLayout):
 *   [LockClockView]      ← clock shown at top of scroll area
 *   [PlayerControlView]  ← initially hidden
 *   [NotificationHeaderView] ← "Clear All" button row
 *   [listContainer]      ← actual notification cards
 *   [spacer view]        ← spacer at bottom
 */
public final class NotificationContainer extends LinearLayout {

    // ── Child views ───────────────────────────────────────────────────────────
    public final LockClockView headerClock;
    public NotificationResultListener notificationResult;
    /**
     * Starts GONE. Its height is 75.3% of screenWidth, which is 813 at 1080.
     */
    public final PlayerControlView playerCard;
    public final NotificationHeaderView clearAllBar;
    public final LinearLayout listContainer;   // Holds the notification cards

    // ── Data ─────────────────────────────────────────────────────────────────
    /** Each entry is one group; each group is a list of card views. */
    public final ArrayList<NotificationListBuilder> groups = new ArrayList<>();

    // Scroll view reference
    public TouchControlScrollView scrollView;

    /**
     * At screenWidth 1080 this gives side padding 32, a clock bottom margin of 54, player margins
     * of 21, a clear-all row height of 145 and a bottom spacer of 432.
     */
    public NotificationContainer(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(1); // CENTER_HORIZONTAL
        // Animates children as they appear, disappear or change visibility, such as the player and
        // the clear-all row.
        setLayoutTransition(new LayoutTransition());

        int screenWidth = ImageUtils.getMinScreenDimension(context);
        int sidePadding = (screenWidth * 3) / 100;
        this.setPadding(sidePadding, 0, sidePadding, 0);

        // ── Header clock ──────────────────────────────────────────────────────
        headerClock = new LockClockView(context);
        LayoutParams headerParams = new LayoutParams(-2, -2);
        headerParams.setMargins(0, 0, 0, screenWidth / 20);
        this.addView(headerClock, -2, headerParams);

        // ── Player control ────────────────────────────────────────────────────
        playerCard = new PlayerControlView(context);
        playerCard.setVisibility(8);
        LayoutParams playerCardParams =
                new LayoutParams(-1, (int) ((screenWidth * 75.3f) / 100.0f));
        int verticalMargin = screenWidth / 50;
        playerCardParams.setMargins(0, verticalMargin, 0, verticalMargin);
        this.addView(playerCard, playerCardParams);

        // ── "Clear All" header ────────────────────────────────────────────────
        clearAllBar = new NotificationHeaderView(context);
        // Starts GONE.
        clearAllBar.setVisibility(8);
        clearAllBar.setClearAllClick(new ClearAllHandler(this));
        this.addView(clearAllBar, -1, (int) ((screenWidth * 13.5f) / 100.0f));

        // ── Notification list container ────────────────────────────────────────
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        // A separate transition, so that cards added to or removed from the list animate too.
        listContainer.setLayoutTransition(new LayoutTransition());
        this.addView(listContainer, -1, -2);

        // ── Bottom spacer ─────────────────────────────────────────────────────
        this.addView(new View(context), -1, (screenWidth * 2) / 5);
    }

    public void setLockStatus(boolean locked) {
        headerClock.setLockStatus(locked);
    }

    /**
     * Refresh all notification cards.
     * Collapses any expanded cards.
     */
    public final void refreshItems() {
        // The clear button is reset before the cards, so a repeat refresh starts from the same
        // state.
        clearAllBar.clearButton.restoreIcon();
        // Collapses every open card and restacks stacked cards, so the list is back in its compact
        // form the next time it is shown.
        for (NotificationListBuilder group : this.groups) {
            for (NotificationCard card : group.itemViews) {
                if (card.open) card.collapse();
                if (card instanceof StackedCard) ((StackedCard) card).showStack();
            }
        }
    }

    // ── Notification result ───────────────────────────────────────────────────

    public void setNotificationResult(NotificationResultListener result) {
        // Stored only. Nothing in this class calls the listener.
        this.notificationResult = result;
    }

}
