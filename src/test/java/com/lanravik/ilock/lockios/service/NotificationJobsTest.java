/*
 * Drives the lock screen's notification jobs end to end under Robolectric. Notifications are added
 * to the shadowed listener service and its callbacks are fired by hand. Each test then reads the
 * groups and cards of the lock view's notification container, or reads back the listener's
 * remaining keys through activeKeys(). sync() builds the shared starting state that most tests
 * extend. ListenerShadow supplies the batch cancel, so clearing a group or everything removes
 * entries from the same active list that activeKeys() reads. Between an event and its asserts,
 * every test waits through handOn(), idle() or waitUntil().
 */
package com.lanravik.ilock.lockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanravik.ilock.lockios.wallpaper.WallpaperHarness.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.lockscreen.NotificationContainer;
import app.notice.NotificationCard;
import app.notice.NotificationListBuilder;
import app.notice.StackedCard;

/** Issue 7: notifications from the listener service to the lock screen, each job from its start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationJobsTest.ListenerShadow.class)
public class NotificationJobsTest extends LockDriver {

    /** The system's side of cancelNotifications(String[]), which Robolectric leaves out. */
    @Implements(NotificationListenerService.class)
    public static class ListenerShadow extends ShadowNotificationListenerService {
        /**
         * The service instance this shadow stands for; each key of a batch is sent through its
         * single-key cancel, which Robolectric's shadow already handles.
         */
        @RealObject
        NotificationListenerService real;

        /**
         * Cancels the keys one at a time in array order; an empty array cancels nothing.
         */
        @Implementation
        public void cancelNotifications(String[] keys) {
            for (String key : keys) {
                real.cancelNotification(key);
            }
        }
    }

    /**
     * Packages of the posted notifications. Only MAIL gets a launcher entry in sync(), so the chat
     * group's label falls back to "Android" in the first test.
     */
    static final String CHAT = "com.example.chat";
    static final String MAIL = "com.example.mail";
    /**
     * Wall-clock time taken in sync(); every later post time is an offset from it, so the ordering
     * in the asserts does not depend on when the test runs.
     */
    long now;
    /**
     * Kept so tests can check by key whether the listener still holds these after an open or a
     * clear.
     */
    StatusBarNotification chat;
    StatusBarNotification mailOld;
    StatusBarNotification mailNew;

    /** Chat (one notification, newest), mail (two), this app's own and a media one, then connect. */
    NotificationContainer sync() {
        // Committed before the listener connects, so the preference is already in place when the
        // connect callback runs.
        prefs.edit().putBoolean("ena_notification", true).commit();
        installLauncherApp(MAIL, "Mail");
        connect();
        listener();
        now = System.currentTimeMillis();
        // Ages: Ann is 7200000 ms (two hours) old, Bob 600000 ms (ten minutes) and Cid 20000 ms.
        // Chat is therefore newest and its group sorts first, and within mail Bob is newer than
        // Ann.
        mailOld = post(MAIL, 1, "Ann", "Lunch?", now - 7200000);
        mailNew = post(MAIL, 2, "Bob", "Report", now - 600000);
        chat = post(CHAT, 3, "Cid", "Hi", now - 20000);
        // This app's own notification and the media-style one below are both posted yet absent
        // from the groups, which is why the first test expects exactly two groups.
        post(app.getPackageName(), 4, "Own", "skip", now);
        Notification media = new Notification.Builder(app, "m").setSmallIcon(android.R.drawable.ic_media_play)
                .setStyle(new Notification.MediaStyle()).setContentTitle("Song").build();
        // Added straight to the shadow's active list because it needs MediaStyle, which the post
        // helper does not set.
        shadowOf(listener).addActiveNotification(new StatusBarNotification("com.example.music", "com.example.music", 5, null, 0, 0,
                media, Process.myUserHandle(), null, now));
        // Delivers everything added so far through the single connect callback, before handOn()
        // and before the lock view is read.
        listener.onListenerConnected();
        handOn();
        return lockView().notificationView;
    }

    /**
     * Keys the listener still counts as active; the open and clear paths are checked by a key's
     * absence from this list.
     */
    List<String> activeKeys() {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    /**
     * Cards sit in listContainer in display order, hidden ones included; the cast fails if a child
     * is not a card.
     */
    static NotificationCard card(NotificationContainer nc, int index) {
        return (NotificationCard) nc.listContainer.getChildAt(index);
    }

    @Test
    public void syncShowsOneGroupPerAppNewestFirst() {
        NotificationContainer nc = sync();
        // Two groups, chat then mail. The container holds three cards: chat's single card, mail as
        // a StackedCard showing its newest notification, and the older mail card hidden beneath
        // it.
        assertEquals(2, nc.groups.size());
        NotificationListBuilder chatGroup = nc.groups.get(0);
        assertEquals(CHAT, chatGroup.group.appInfo.appPackage);
        assertEquals("no launcher entry", "Android", chatGroup.group.appInfo.appLabel);
        assertEquals("Mail", nc.groups.get(1).group.appInfo.appLabel);
        assertEquals(3, nc.listContainer.getChildCount());
        NotificationCard first = card(nc, 0);
        assertEquals("Cid", first.titleView.getText().toString());
        assertEquals("Hi", first.messageView.getText().toString());
        // A notification 20 seconds old is expected to show "now" rather than an age.
        assertEquals("now", first.timeView.getText().toString());
        assertNotNull(first.icon.getDrawable());
        StackedCard stack = (StackedCard) card(nc, 1);
        assertEquals("newest of the app on top", "Bob", stack.titleView.getText().toString());
        assertEquals(View.GONE, card(nc, 2).getVisibility());
        assertEquals("Ann", card(nc, 2).titleView.getText().toString());
        assertEquals(View.VISIBLE, nc.clearAllBar.getVisibility());

        // a rebuild whose group holds no notification shows no group
        service.onStartCommand(new Intent().putExtra("data_id_notification", 3)
                .putExtra("data_service", "[{\"arrNotification\": [], \"time\": 0}]"), 0, 99);
        // With no groups left, the clear-all bar is hidden as well.
        assertEquals(0, nc.groups.size());
        assertEquals(View.GONE, nc.clearAllBar.getVisibility());
    }

    @Test
    public void postedAndRemovedResendThatAppsList() {
        NotificationContainer nc = sync();
        // The new app's post is 1000 ms old, newer than chat's 20000 ms, so its group moves to
        // index 0.
        listener.onNotificationPosted(post("com.example.news", 6, "Dee", "Headline", now - 1000));
        handOn();
        assertEquals("com.example.news", nc.groups.get(0).group.appInfo.appPackage);
        assertEquals("Dee", card(nc, 0).titleView.getText().toString());

        // A mail post at now lifts the mail stack to the top with Eve on its face. The group count
        // stays three because mail already has a group.
        listener.onNotificationPosted(post(MAIL, 7, "Eve", "Newer", now));
        handOn();
        assertTrue("mail moved up", card(nc, 0) instanceof StackedCard);
        assertEquals("Eve", card(nc, 0).titleView.getText().toString());
        assertEquals(3, nc.groups.size());
        listener.onNotificationPosted(post(CHAT, 8, "Fay", "Later", now + 1000));
        handOn();
        assertEquals("newest group first after posts of known apps", "Fay", card(nc, 0).titleView.getText().toString());

        // Each mail notification is cancelled in the shadow and then reported as removed, so both
        // the listener's list and the lock screen drop it.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getPackageName().equals(MAIL)) {
                listener.cancelNotification(sbn.getKey());
                listener.onNotificationRemoved(sbn);
            }
        }
        handOn();
        // News and chat remain. Chat is now a stack with Fay on top and Cid hidden beneath it, and
        // news has one card, which gives three cards.
        assertEquals(2, nc.groups.size());
        assertEquals(3, nc.listContainer.getChildCount());

        // Thirty days old, so this group sorts behind the two newer ones at index 2.
        listener.onNotificationPosted(post("com.example.old", 9, "Gil", "Old", now - 30L * 24 * 3600000));
        handOn();
        assertEquals("a month-old app sorts last", "com.example.old", nc.groups.get(2).group.appInfo.appPackage);
    }

    @Test
    public void tapOpensTheNotificationAfterThePasscode() {
        // Turns the lock on with a passcode, so opening a notification from the card has to wait
        // for it.
        prefs.edit().putBoolean("ena_lock", true).putString("pass_code", "1234").commit();
        NotificationContainer nc = sync();
        // Sent before the tap. The test then expects the tap to start no activity and to show the
        // passcode field instead.
        broadcast(Intent.ACTION_SCREEN_OFF);
        tap(card(nc, 0).swipeLayout);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, lockView().passInput.getVisibility());
        type(lockView().passInput, "1234");
        // Gives the work queued after the passcode 600 ms to run before the started activity is
        // read.
        idle(600);
        // The expected action joins the prefix, the package and the id 3 of the chat notification,
        // proving it is the tapped card's own intent that fired.
        assertEquals("open." + CHAT + 3, shadowOf(app).getNextStartedActivity().getAction());
        // Opening the notification also cancels it and takes the lock view out of the window list.
        assertFalse(activeKeys().contains(chat.getKey()));
        assertFalse(windows().contains(lockView()));
    }

    @Test
    public void clearCancelsByKeyByGroupAndAll() {
        NotificationContainer nc = sync();
        NotificationCard chatCard = card(nc, 0);
        // A left swipe leaves the card open, which exposes its clear button.
        swipeLeft(chatCard.swipeLayout);
        assertTrue(chatCard.open);
        chatCard.clearButton.performClick();
        idle(0);
        assertFalse(activeKeys().contains(chat.getKey()));
        assertTrue(activeKeys().contains(mailNew.getKey()));

        StackedCard stack = (StackedCard) card(nc, 1);
        // Tapping a stacked card expands it, showing its clear panel and the older card that was
        // hidden.
        tap(stack.swipeLayout);
        assertEquals("tap expands", View.VISIBLE, stack.clearPanel.getVisibility());
        assertEquals(View.VISIBLE, card(nc, 2).getVisibility());
        stack.clearPanel.expandButton.label.performClick();
        assertEquals("show less folds", View.GONE, card(nc, 2).getVisibility());
        tap(stack.swipeLayout);
        // The icon and then the label are clicked before idling; afterwards both mail keys must be
        // gone from the listener.
        stack.clearPanel.clearAllButton.icon.performClick();
        stack.clearPanel.clearAllButton.label.performClick();
        idle(0);
        assertFalse(activeKeys().contains(mailNew.getKey()));
        assertFalse(activeKeys().contains(mailOld.getKey()));

        // Posted to the listener without an onNotificationPosted call, yet the final check expects
        // no active key at all, this one included.
        post(CHAT, 8, "Fay", "Hey", now);
        nc.clearAllBar.clearButton.icon.performClick();
        nc.clearAllBar.clearButton.label.performClick();
        idle(0);
        assertEquals(List.of(), activeKeys());
    }

    @Test
    public void largeIconIsSavedAsFileAndShownOnTheCard() throws Exception {
        // Same preference and connection as sync(), but with no earlier notifications, so this
        // chat group is the only one.
        prefs.edit().putBoolean("ena_notification", true).commit();
        connect();
        listener();
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Notification notification = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Gus").setContentText("Photo").setLargeIcon(Icon.createWithBitmap(photo)).build();
        shadowOf(listener).addActiveNotification(new StatusBarNotification(CHAT, CHAT, 9, null, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // Delivers the shadow's only active entry, the one carrying the 120x120 large icon.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        handOn();
        NotificationContainer nc = lockView().notificationView;
        // The large icon is written to a file in a notification folder, named with the package
        // followed by an underscore.
        String path = nc.groups.get(0).group.notifications.get(0).bitmapPath;
        assertTrue(path.contains("/notification/" + CHAT + "_"));
        NotificationCard card = card(nc, 0);
        assertEquals(View.VISIBLE, card.imageView.getVisibility());
        // Polls for up to 15 seconds until the file is gone and the card's image view has a
        // drawable.
        waitUntil(() -> !new File(path).exists() && card.imageView.getDrawable() != null);
    }
}
