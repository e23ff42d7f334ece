/*
 * Plays the system's part for the lock-screen tests under Robolectric. Before each test,
 * grantAccess enables both components in the secure settings. A test then commits its preferences
 * and calls connect to create ServiceControl. It drives the service with broadcast, command, post
 * and the touch helpers, each of which advances the main looper so posted and delayed work runs
 * before the next assertion. Each service made through bind is kept in bound and destroyed after
 * the test, and windows tells whether the lock screen is attached.
 */
package com.lanravik.ilock.lockios.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.lockscreen.LockScreenView;
import app.notice.PasscodeView;

/**
 * Plays the system for the lock-screen tests: grants the accessibility service and notification
 * access, binds the two services, sends screen broadcasts, hands started intents on to
 * ServiceControl, and touches views as a finger would.
 */
public abstract class LockDriver {
    Application app;
    /**
     * Tests commit their keys here before connect, so they are in place when the service starts.
     */
    SharedPreferences prefs;
    /**
     * Null until connect; while it is null, handOn takes started intents off the queue but
     * delivers none.
     */
    ServiceControl service;
    /**
     * Set only by listener(); post needs it set first.
     */
    MyServiceNotification listener;
    /**
     * Every controller made by bind, in order of creation; unbind destroys each one after the
     * test.
     */
    final List<ServiceController<?>> bound = new ArrayList<>();

    @Before
    public void grantAccess() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("sharedpreferences", 0);
        ContentResolver resolver = app.getContentResolver();
        // Naming the components in these secure settings marks the accessibility service and the
        // notification listener as enabled; a test that needs the disabled branch overwrites the
        // first entry after connect.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ServiceControl.class).flattenToString());
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                new ComponentName(app, MyServiceNotification.class).flattenToString());
    }

    /** Unbinds the services, as the system does, so no receiver outlives its test. */
    @After
    public void unbind() {
        for (ServiceController<?> controller : bound) {
            controller.destroy();
        }
    }

    ServiceControl connect() {
        service = bind(ServiceControl.class);
        // create only runs onCreate, so the connection callback is called by hand; 300 ms of
        // looper time then runs its posted work before handOn delivers any intents started along
        // the way.
        service.onServiceConnected();
        idle(300);
        handOn();
        return service;
    }

    LockScreenView lockView() {
        // Valid only after connect.
        return service.controller.notificationView;
    }

    /** The listener service, created but not yet told it is connected. */
    MyServiceNotification listener() {
        listener = bind(MyServiceNotification.class);
        return listener;
    }

    <T extends android.app.Service> T bind(Class<T> type) {
        // The controller is kept so unbind can destroy the service after the test.
        ServiceController<T> controller = Robolectric.buildService(type).create();
        bound.add(controller);
        return controller.get();
    }

    /** Posts a notification of another app to the listener's active list. */
    StatusBarNotification post(String pkg, int id, String title, String text, long time) {
        // Request code id and the action "open." + pkg + id make each content intent distinct, so
        // posts with different ids do not share one PendingIntent.
        Notification.Builder builder = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent("open." + pkg + id), PendingIntent.FLAG_IMMUTABLE));
        // The user handle is this process's and time becomes the post time; tag and override group
        // key are null, uid and pid zero.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, builder.build(), Process.myUserHandle(), null, time);
        // Requires listener() first, since the listener's shadow holds the active list.
        shadowOf(listener).addActiveNotification(sbn);
        return sbn;
    }

    /** Makes pkg an installed app with a launcher entry named label. */
    void installLauncherApp(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager reports for the app, e.g. Music
        // Player in the media test.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A main activity with a MAIN/LAUNCHER filter makes the package show up in launcher
        // queries.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every task due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Gives the receivers' work and up to 500 ms of delayed steps time to run before the test
        // inspects windows.
        idle(500);
    }

    /** Starts ServiceControl with a settings command, as the settings screens do. */
    void command(int id) {
        app.startService(new Intent(app, ServiceControl.class).putExtra("data_id_notification", id));
        // ShadowApplication only records the start, so handOn must deliver it.
        handOn();
    }

    /** Hands every intent started for ServiceControl on to it, as the system would. */
    int handOn() {
        int count = 0;
        Intent intent;
        // Runs due work first, so services it starts are already recorded.
        idle(0);
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service != null) {
                // The pre-increment makes the start ids 1, 2, 3 and so on, and count the number
                // delivered.
                service.onStartCommand(intent, 0, ++count);
            }
            // Work posted by onStartCommand may start further services; running it here lets the
            // loop pick those up too.
            idle(0);
        }
        return count;
    }

    List<View> windows() {
        // Requires connect; these are the views added through the service's window manager and not
        // yet removed.
        ShadowWindowManagerImpl shadow = Shadow.extract(service.windowManager);
        return shadow.getViews();
    }

    WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** A finger drag from fromY to toY over 60 ms, then a wait for the animations. */
    static void swipe(View view, float fromY, float toY) {
        // All events share down time t. Five moves 10 ms apart step y in fifths: from 100 to -300
        // they go 20, -60, -140, -220, -300, and the up lands at toY 60 ms after the down, with x
        // fixed at 50.
        long t = SystemClock.uptimeMillis();
        float x = 50;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
        idle(600);
    }

    static void type(PasscodeView pad, String code) {
        for (char digit : code.toCharArray()) {
            // Digit buttons are looked up by id 100 plus the digit, so '7' clicks id 107.
            pad.findViewById(100 + digit - '0').performClick();
        }
        idle(0);
    }

    /** A finger down and up on the spot. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point (40, 20) with no move, so it reads as a tap
        // rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 20, 0));
        idle(500);
    }

    /** A finger drag to the left across the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // x goes 250, 200, 60 over 60 ms at fixed y 20, a 190-pixel drag to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 60, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, 20, 0));
        idle(500);
    }
}
