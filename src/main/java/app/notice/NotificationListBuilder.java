/*
 * Creates the cards for one notification group inside a LinearLayout and wires each card's swipe
 * listener, callback and touch controller back to this builder. A group of one gets a plain card.
 * A larger group gets a StackedCard bound to all notifications, followed by hidden cards, one per
 * later notification. Clearing sends a local broadcast listing every key in the group as a JSON
 * array. Depending on the constructor, cards are appended or inserted at the top, and every
 * created card is kept in itemViews.
 */
package app.notice;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.lock.ui.TouchControlScrollView;
import app.lockscreen.ServiceConnector;
import notifications.NotificationGroup;
import notifications.NotificationItem;
import wallpaper.NotificationResultListener;

/**
 * create multi item notification view for a NotificationGroup
 *
 */
public final class NotificationListBuilder {
    public final TouchControlScrollView theme;


    public final NotificationGroup group;
    public final ArrayList<NotificationCard> itemViews;

    /**
     * A negative position appends; otherwise cards go at that index, or at 0 if the index is out
     * of range. An empty group adds nothing, since neither the single-card branch nor the loops
     * run.
     */
    public void addViews(int position){
        int n = this.group.notifications.size();
        if(n == 1){
            NotificationCard itemCard=new NotificationCard(this.container.getContext());
            itemCard.swipeListener=this.clearAllAction;
            itemCard.callback=this;
            itemCard.touchController=this.theme;
            itemCard.bindData(this.group.appInfo,this.group.notifications.get(0));
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom gap between cards is a fortieth of display width, 27 px at 1080.
            layoutParams.setMargins(0,0,0, this.container.getResources().getDisplayMetrics().widthPixels /40);
            if(position < 0) {
                this.container.addView(itemCard, layoutParams);
            }else{
                try {
                    this.container.addView(itemCard, position, layoutParams);
                }catch (IndexOutOfBoundsException ex){
                    this.container.addView(itemCard, 0, layoutParams);
                }
            }
            this.itemViews.add(itemCard);
            return;
        }
        if(position < 0) {
            for (int i = 0; i < this.group.notifications.size(); i++) {
                NotificationCard itemCard;
                // Only the first slot becomes the StackedCard, which binds the whole list; the
                // other slots stay GONE and hold one notification each.
                if (i == 0) {
                    itemCard = new StackedCard(this.container.getContext());
                    ((StackedCard) itemCard).bindStack(group.appInfo, group.notifications);
                } else {
                    itemCard = new NotificationCard(this.container.getContext());
                    itemCard.setVisibility(View.GONE);
                    itemCard.bindData(this.group.appInfo, group.notifications.get(i));
                }
                // All cards, hidden ones included, share the builder's single clearAllAction, so a
                // swipe on any of them clears the whole group.
                itemCard.swipeListener = this.clearAllAction;
                itemCard.callback = this;
                itemCard.touchController = this.theme;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, container.getResources().getDisplayMetrics().widthPixels / 40);
                container.addView(itemCard, layoutParams);
                this.itemViews.add(itemCard);
            }
        }else{
            // Inserting at the same index from last to first leaves the container in list order.
            // For three notifications at 0, the container goes [2], then [1,2], then [S,1,2],
            // while itemViews holds them in reverse as 2, 1, S.
            for (int i = this.group.notifications.size()-1; i >= 0 ; i--) {
                NotificationCard itemCard;
                if (i == 0) {
                    itemCard = new StackedCard(this.container.getContext());
                    ((StackedCard) itemCard).bindStack(group.appInfo, group.notifications);
                } else {
                    itemCard = new NotificationCard(this.container.getContext());
                    itemCard.setVisibility(View.GONE);
                    itemCard.bindData(this.group.appInfo, group.notifications.get(i));
                }
                itemCard.swipeListener = this.clearAllAction;
                itemCard.callback = this;
                itemCard.touchController = this.theme;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, container.getResources().getDisplayMetrics().widthPixels / 40);
                try {
                    container.addView(itemCard, position, layoutParams);
                }catch (IndexOutOfBoundsException ex){
                    container.addView(itemCard, 0,layoutParams);
                }
                this.itemViews.add(itemCard);
            }
        }
    }
    public NotificationListBuilder(LinearLayout container, NotificationGroup notificationGroup, ServiceConnector connector, TouchControlScrollView theme){
        this.connector = connector;
        this.theme = theme;
        this.container = container;
        this.group = notificationGroup;
        this.itemViews = new ArrayList<>();
        // container and group must be assigned first, since addViews reads them. clearAllAction
        // already exists because field initializers run before the constructor body.
        this.addViews(-1);
    }
    public NotificationListBuilder(LinearLayout container, NotificationGroup notificationGroup, ServiceConnector connector, TouchControlScrollView theme, int atTop){
        this.connector = connector;
        this.theme = theme;
        this.container = container;
        this.group = notificationGroup;
        this.itemViews = new ArrayList<>();
        // Inserts the group's cards at the top of the container.
        this.addViews(0);
    }


    public final LinearLayout container;
    public final ClearAllAction clearAllAction = new ClearAllAction() {
        @Override
        public void clearAll() {
            // connector is the overlay's NotificationResultListener, which holds the service.
            NotificationResultListener hub = (NotificationResultListener) connector;
            ArrayList<NotificationItem> items = group.notifications;
            // Builds one key per notification in group order; an empty group yields an empty
            // array.
            String[] keys = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                keys[i] = items.get(i).key;
            }
            Intent intent = new Intent("com.lanravik.ilock.lockios.action_notification");
            intent.putExtra("data_service", 30);
            // Gson writes the keys as a JSON array string; for example, two keys a and b become
            // ["a","b"].
            intent.putExtra("data_pkg", new Gson().toJson(keys));
            LocalBroadcastManager.getInstance(hub.service).sendBroadcast(intent);
        }
    };
    public final ServiceConnector connector;
}
