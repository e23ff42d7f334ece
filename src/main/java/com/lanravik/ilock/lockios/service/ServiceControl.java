/*
 * Runs as an accessibility service that hosts a lock-screen overlay (LockScreenOverlay) and feeds
 * it notification groups, media playback info, volume and screen state. onCreate registers a
 * screen, wallpaper and configuration receiver plus a Settings.System observer, and
 * onServiceConnected builds the overlay and subscribes to active media sessions. Session changes
 * go through updateSessions to sessionRefreshRunnable, which picks activeController and attaches
 * sessionCallback; that callback and the once-a-second progressRunnable push data into the player
 * card through updateMetadata and updatePlaybackState. Notification data and commands arrive as
 * intents to onStartCommand, keyed by the data_id_notification extra. Most UI work is gated by
 * isActive, player updates also by screenOn, and metadataPending holds back metadata until the
 * screen comes on.
 */
package com.lanravik.ilock.lockios.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.lanravik.ilock.lockios.R;

import app.lockscreen.GroupTimeComparator;
import app.lockscreen.MediaControlListener;
import app.lockscreen.NotificationContainer;
import app.lockscreen.LockScreenView;

import app.notice.NotificationCard;
import app.notice.NotificationListBuilder;
import app.notice.PlayerControlView;
import app.notice.SeekBarView;

import notifications.AppEntry;
import notifications.NotificationGroup;
import notifications.NotificationItem;

import wallpaper.ActiveSessionsListener;
import wallpaper.LockScreenOverlay;
import wallpaper.ServiceControlCallback;

import com.bumptech.glide.request.RequestOptions;

import startup.StartupTask;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.FlashController;
import app.util.ImageUtils;
import app.util.LauncherAppLookup;
import app.util.LockPrefs;
import app.util.NotificationPrefs;

import app.lock.ui.Ios0TextView;
import app.lock.ui.Ios1TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ServiceControl extends AccessibilityService {

    /**
     * Last non-empty controller list passed to updateSessions; sessionRefreshRunnable scans it to
     * choose activeController.
     */
    public List<MediaController> sessions;
    /**
     * Session whose metadata and state fill the player card; sessionCallback is registered on this
     * controller only, and it is nulled when its session is destroyed or the service is destroyed.
     */
    public MediaController activeController;

    /**
     * Follows screen on/off from ScreenStateReceiver and starts true in onCreate; updateMetadata,
     * updatePlaybackState and progressRunnable do nothing while it is false.
     */
    public boolean screenOn;
    /**
     * When true, onDestroy removes overlayView from windowManager and rethrows any failure as a
     * RuntimeException.
     */
    public boolean overlayAdded;
    public ScreenStateReceiver screenReceiver;
    public WindowManager windowManager;
    /**
     * A 10 by 10 view whose parameters are set in onCreate; layoutRunnable reads its position on
     * screen to decide the orientation.
     */
    public ImageView overlayView;
    public WindowManager.LayoutParams overlayParams;
    public Handler handler;
    public VolumeObserver volumeObserver;
    /**
     * Dialer package looked up at screen-off; onAccessibilityEvent hides the overlay while that
     * package's window is in front, and a null or empty value turns that check off.
     */
    public String defaultDialerPackage;
    public FlashController flashlightProvider;
    /**
     * True from onCreate until the first onServiceConnected, so the first lock refresh and data
     * request run once per service instance.
     */
    public boolean firstConnection;
    public LockScreenOverlay controller;
    public MediaSessionManager sessionManager;
    /** The listener registered on sessionManager, which onDestroy removes. */
    public ActiveSessionsListener sessionsListener;
    /**
     * Set when updateMetadata is skipped because the service is inactive or the screen is off; the
     * screen-on handler replays the current metadata only while this is set.
     */
    public boolean metadataPending;

    /**
     * Ticker that moves the seek bar once a second while the active session is playing (state 3,
     * PlaybackState.STATE_PLAYING) and the screen is on; as soon as either stops it does not
     * re-post, which ends the chain. Every place that posts it removes pending copies first, so
     * only one chain runs.
     */
    public final Runnable progressRunnable = new Runnable() {
        public final void run() {
            if (Build.VERSION.SDK_INT >= 21 && ServiceControl.this.activeController != null && ServiceControl.this
                    .activeController.getPlaybackState() != null && ServiceControl.this.screenOn && ServiceControl.this.activeController.getPlaybackState()
                    .getState() == 3) {
                // The next tick is scheduled before the update, 1000 ms later; the chain goes on
                // only while the check above keeps passing.
                ServiceControl.this.handler.postDelayed(ServiceControl.this.progressRunnable, 1000);
                ServiceControl.this.updatePlaybackState(ServiceControl.this.activeController.getPlaybackState());
            }
        }
    };
    /**
     * Runs 1000 ms after the last updateSessions call. It re-selects the active session from
     * sessions and then either reloads the player card from it or hides the card when no session
     * qualifies.
     */
    public final Runnable sessionRefreshRunnable = new Runnable() {
        public final void run() {
            if (ServiceControl.this.activeController != null && Build.VERSION.SDK_INT >= 21) {
                // Detaches the callback from the previous controller before choosing again, so a
                // controller that stays selected is registered once below instead of twice.
                ServiceControl.this.activeController.unregisterCallback(ServiceControl.this.sessionCallback);
            }

            Iterator iterator = ServiceControl.this.sessions.iterator();
            while (iterator.hasNext()) {
                MediaController sessionController = (MediaController) iterator.next();
                if (Build.VERSION.SDK_INT >= 21 && sessionController.getPlaybackState() != null) {
                    int i = sessionController.getPlaybackState().getState();
                    // Sessions in states 0, -1 and 7 are skipped. activeController is not cleared
                    // before the loop, so a qualifying session replaces it only when none is
                    // selected yet or when the session is playing (3). Example: with
                    // activeController null and sessions [paused A, playing B], A is taken first
                    // and B then replaces it; with [playing B, paused A], B stays.
                    if (i != 0 && i != -1 && i != 7 && (ServiceControl.this.activeController == null || i == 3)) {
                        ServiceControl.this.activeController = sessionController;
                    }
                }
            }
            if (ServiceControl.this.activeController != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ServiceControl.this.activeController.registerCallback(ServiceControl.this.sessionCallback);
                }

                // The card is filled only when metadata exists; the ticker restarts only while
                // playing, and the playback state is pushed in either case.
                if (Build.VERSION.SDK_INT >= 21 && ServiceControl.this.activeController.getMetadata() != null) {
                    ServiceControl.this.updateMetadata(ServiceControl.this.activeController.getMetadata());
                    if (ServiceControl.this.activeController.getPlaybackState() != null) {
                        if (ServiceControl.this.activeController.getPlaybackState().getState() == 3) {
                            ServiceControl.this.handler.removeCallbacks(ServiceControl.this.progressRunnable);
                            ServiceControl.this.handler.post(ServiceControl.this.progressRunnable);
                        }

                        ServiceControl.this.updatePlaybackState(ServiceControl.this.activeController.getPlaybackState());
                    }
                }
            } else if (ServiceControl.this.isActive()) {
                PlayerControlView playerControlView = ServiceControl.this.controller.notificationView
                        .getViewNotification().playerCard;
                if (playerControlView.getVisibility() == 0) {
                    playerControlView.setVisibility(8);
                }

            }
        }
    };
    // Resizes the lock screen and its layout for the current screen orientation.
    public final Runnable layoutRunnable = new Runnable() {
        public final void run() {
            int[] location = new int[2];
            ServiceControl.this.overlayView.getLocationOnScreen(location);
            // Orientation is inferred from overlayView's x position on screen: portrait when it
            // does not exceed getScreenSize()[0], landscape otherwise.
            boolean portrait = location[0] <= LockPrefs.getScreenSize(ServiceControl.this)[0];

            LockScreenOverlay overlay = ServiceControl.this.controller;
            if (overlay != null) {
                int[] screenSize = LockPrefs.getScreenSize(overlay.service);
                WindowManager.LayoutParams lockParams = overlay.overlayParams;
                int height;
                // Width and height swap between the two size entries, so the lock window spans the
                // screen in either orientation.
                if (portrait) {
                    lockParams.width = screenSize[0];
                    height = screenSize[1];
                } else {
                    lockParams.width = screenSize[1];
                    height = screenSize[0];
                }
                lockParams.height = height;
                LockScreenView lockView = overlay.notificationView;
                // The window manager is updated only while the overlay is visible; otherwise the
                // new size only sits in overlayParams.
                if (overlay.visible) {
                    overlay.windowManager.updateViewLayout(lockView, lockParams);
                }
                int[] viewScreenSize = LockPrefs.getScreenSize(lockView.getContext());
                View contentView = lockView.scrollContainer;
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                View clockView = lockView.clockView;
                // Portrait removes the margins and hides the side clock, while the header clock
                // set below is shown only in portrait.
                if (portrait) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    clockView.setVisibility(8);
                } else {
                    clockView.setVisibility(0);
                    // In landscape the right margin is half the gap between half of
                    // viewScreenSize[1] and viewScreenSize[0], with 8% of viewScreenSize[0] as the
                    // fallback when that value is not positive. Example: {1080, 2340} gives (1170
                    // - 1080) / 2 = 45; {2340, 1080} gives (540 - 2340) / 2 = -900, so the margin
                    // becomes 2340 * 8 / 100 = 187.
                    int halfHeight = viewScreenSize[1] / 2;
                    int width = viewScreenSize[0];
                    int margin = (halfHeight - width) / 2;
                    layoutParams.setMargins(0, 0, margin <= 0 ? width * 8 / 100 : margin, 0);
                }
                contentView.setLayoutParams(layoutParams);
                lockView.notificationView.headerClock.setVisibility(!portrait ? 8 : 0);
                lockView.passInput.layoutViews(portrait);
            }
        }
    };
    /**
     * Passed to LockScreenOverlay in onServiceConnected as its MediaControlListener.
     */
    public final PlayerController notificationListener = new PlayerController();
    /**
     * Registered only on activeController, by sessionRefreshRunnable; it pushes that session's
     * metadata and state changes into the player card.
     */
    public final MediaController.Callback sessionCallback = new MediaController.Callback() {

        public final void onSessionDestroyed() {
            super.onSessionDestroyed();
            // Unregisters before nulling, so no callback is left on the destroyed session, and
            // hides the player card until sessionRefreshRunnable picks another session.
            if (ServiceControl.this.activeController != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ServiceControl.this.activeController.unregisterCallback(ServiceControl.this.sessionCallback);
                }
                ServiceControl.this.activeController = null;
                if (ServiceControl.this.isActive()) {
                    PlayerControlView playerControlView = ServiceControl.this.controller.notificationView
                            .getViewNotification().playerCard;
                    if (playerControlView.getVisibility() == 0) {
                        playerControlView.setVisibility(8);
                    }
                }
            }
        }

        public final void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            if (metadata != null && ServiceControl.this.activeController != null && ServiceControl.this.isActive()) {
                ServiceControl.this.updateMetadata(metadata);
            }

        }

        public final void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            if (state != null && ServiceControl.this.activeController != null && ServiceControl.this.isActive()) {
                ServiceControl.this.updatePlaybackState(state);
                // Playing (3) with the screen on restarts the ticker; removing it first keeps a
                // single 1000 ms chain.
                if (Build.VERSION.SDK_INT >= 21 && ServiceControl.this.screenOn && state.getState() == 3) {
                    ServiceControl.this.handler.removeCallbacks(ServiceControl.this.progressRunnable);
                    ServiceControl.this.handler.post(ServiceControl.this.progressRunnable);
                }

            }
        }
    };

    public void onInterrupt() {
    }

    /**
     * Stores the new session list and reschedules sessionRefreshRunnable 1000 ms later, so a burst
     * of changes leads to one refresh. Null or empty lists, and calls while inactive, are ignored
     * and leave sessions and activeController unchanged.
     */
    public final void updateSessions(List<MediaController> sessionList) {
        if (isActive()) {
            if (sessionList != null && sessionList.size() != 0) {
                this.sessions = sessionList;
                this.handler.removeCallbacks(this.sessionRefreshRunnable);
                this.handler.postDelayed(this.sessionRefreshRunnable, 1000);
            }

        }
    }

    /**
     * Fills the player card from metadata and activeController: album art, app label and badge,
     * title, artist, track length, position and volume, then shows the card. When the service is
     * inactive or the screen is off, it only sets metadataPending so the screen-on handler can
     * replay it.
     */
    public final void updateMetadata(MediaMetadata metadata) {
        if (isActive() && screenOn) {
            metadataPending = false;
            int maxVolume;

            NotificationContainer notificationView = controller.notificationView.getViewNotification();
            MediaController mediaController = activeController;
            String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            PlayerControlView playerControlView = notificationView.playerCard;
            // The badge and label come from the launcher entry for the controller's package;
            // without one, the app name and a music icon are used instead.
            AppEntry appInfo = LauncherAppLookup.findLauncherApp(playerControlView.getContext(),
                    mediaController.getPackageName());
            long trackDuration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            long position = 0;
            if (mediaController.getPlaybackState() != null) {
                position = mediaController.getPlaybackState().getPosition();
            }
            // The volume bar's range and value come from the session's playback info, not from the
            // audio stream that VolumeObserver reads.
            maxVolume = mediaController.getPlaybackInfo().getMaxVolume();
            int volume = mediaController.getPlaybackInfo().getCurrentVolume();

            // Album art is preferred and the general art key is the fallback; with neither, a
            // placeholder image on a translucent rounded background is shown.
            Bitmap coverBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (coverBitmap == null) {
                coverBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
            }
            // Sizes scale with the smaller screen side: the radius is 4.3% of it, the art 26.7%,
            // and the rounded corners 42/180 of the radius. Example: 1080 gives a radius of (int)
            // 46.44 = 46, art of (int) 288.36 = 288, and corners of 46 * 42 / 180 = 10.
            float screenSize = ImageUtils.getMinScreenDimension(playerControlView.getContext());
            int cornerRadiusOriginal = (int) ((screenSize * 4.3f) / 100.0f);
            ImageView albumArt = playerControlView.albumArt;

            if (coverBitmap != null) {
                int artSize = (int) ((screenSize * 26.7f) / 100.0f);
                RequestManager glide = Glide.with(albumArt);
                int targetDp = (cornerRadiusOriginal * 42) / 180;
                RequestBuilder<Drawable> glideRequest = glide.asDrawable().load((Object) coverBitmap);
                // The bitmap is loaded without disk caching, then resized to the art size,
                // centre-cropped and rounded.
                glideRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .apply(new RequestOptions().override(artSize, artSize)
                                .transform(new CenterCrop(), new RoundedCorners(targetDp)))
                        .into(albumArt);
            } else {
                albumArt.setImageResource(R.drawable.im_no_album);
                albumArt.setBackground(
                        ImageUtils.createRoundedDrawable(Color.parseColor("#70000000"), cornerRadiusOriginal));
            }
            boolean appFound = false;
            if (appInfo != null) {
                appFound = true;
            }

            int rounded = (cornerRadiusOriginal * 42) / 180;

            ImageView badge = playerControlView.badge;
            TextView titleView = playerControlView.titleView;
            if (appFound) {
                titleView.setText(appInfo.appLabel);
                ImageUtils.loadIcon(badge, appInfo, cornerRadiusOriginal);
            } else {
                titleView.setText(R.string.app_name);
                RequestManager badgeGlide = Glide.with(badge);
                RequestBuilder<Drawable> glideRequest = badgeGlide.load(R.drawable.music_icon);
                (glideRequest.apply(new RequestOptions()
                        .override(cornerRadiusOriginal, cornerRadiusOriginal)
                        .transform(new CenterCrop(), new RoundedCorners(rounded)))).into(badge);
            }
            // Title and artist change only when the key is present, so a missing key leaves the
            // previous track's text on the card.
            if (title != null) {
                Ios1TextView subView = playerControlView.subtitleView;
                subView.setText(title);
                subView.setSelected(true);
            }
            if (artist != null) {
                Ios0TextView artistTv = playerControlView.artistView;
                artistTv.setText(artist);
                artistTv.setSelected(true);
            }
            SeekBarView seekBar = playerControlView.seekBar;
            // The seek bar spans the track duration in milliseconds, as MediaMetadata reports it;
            // the position comes from the current playback state, or 0 when there is none.
            seekBar.setMax(trackDuration);
            seekBar.setProgress(position);
            SeekBarView volumeBar = playerControlView.volumeBar;
            volumeBar.setMax(maxVolume);
            volumeBar.setProgress(volume);
            playerControlView.updateTimeLabels();
            if (playerControlView.getVisibility() == 8) {
                playerControlView.setVisibility(0);
            }
        } else {
            metadataPending = true;
        }
    }

    /**
     * Lighter update used by the ticker and the state callbacks: play/pause icon, volume and seek
     * position, showing the card if it is hidden. Unlike updateMetadata, it does not set
     * metadataPending when skipped.
     */
    public final void updatePlaybackState(PlaybackState state) {
        if (isActive() && screenOn) {
            int playState;
            NotificationContainer nc = controller.notificationView.getViewNotification();
            int volume = activeController.getPlaybackInfo().getCurrentVolume();

            PlayerControlView pcv = nc.playerCard;
            playState = state.getState();
            long position = state.getPosition();
            // lastPlayState holds the last drawn play state, so the icon is reloaded only when that
            // state changes.
            if (pcv.lastPlayState != playState) {
                ImageView playButton = pcv.playButton;
                int drawable;
                // Playing (3) shows the pause icon; every other state shows play.
                if (playState == 3) {
                    drawable = R.drawable.ic_pause;
                } else {
                    drawable = R.drawable.ic_play;
                }
                playButton.setImageResource(drawable);
                pcv.lastPlayState = playState;
            }
            long volumeLevel = volume;
            SeekBarView volumeBar = pcv.volumeBar;
            if (volumeBar.getProgress() != volumeLevel) {
                volumeBar.setProgress(volumeLevel);
            }
            SeekBarView seek = pcv.seekBar;
            seek.setProgress(position);
            pcv.updateTimeLabels();
            if (pcv.getVisibility() == 8) {
                pcv.setVisibility(0);
            }
        }
    }

    /**
     * Event type 32 is a window-state change. While lockPassActive is set and a dialer package is
     * known, a window from the dialer hides the overlay and any other app's window shows it again;
     * this service's own windows and empty package names are ignored.
     */
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (controller != null && controller.notificationView.lockPassActive && defaultDialerPackage != null && !defaultDialerPackage.isEmpty() && event.getEventType() == 32) {
            CharSequence packageName = event.getPackageName();
            if (packageName != null && !packageName.toString().isEmpty() && !packageName.equals(getPackageName())) {
                if (packageName.toString().equals(defaultDialerPackage)) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        }
    }

    /**
     * Releases the session listener, the screen receiver, the volume observer, the overlay's touch
     * view and then overlayView. A failure removing the touch view is swallowed, while a failure
     * removing overlayView is rethrown.
     */
    @SuppressLint({"NewApi"})
    public void onDestroy() {
        if (sessionManager != null) {
            if (sessionsListener != null) {
                // The listener is removed before the manager is dropped, so the platform no longer
                // calls back into this service.
                sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
                sessionsListener = null;
            }
            sessionManager = null;
            if (activeController != null) {
                activeController = null;
            }
        }
        // screenReceiver and volumeObserver are registered unconditionally in onCreate, so they
        // are unregistered here without checks.
        unregisterReceiver(screenReceiver);
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        if (controller != null) {
            controller.hide();
            if (controller.added) {
                controller.added = false;
                // added is cleared before the removal is tried, so a failed removal is not
                // retried.
                try {
                    controller.windowManager.removeView(controller.touchView);
                } catch (Exception e) {
                }
            }
            controller = null;
        }
        if (overlayAdded) {
            overlayAdded = false;
            try {
                windowManager.removeView(overlayView);
            } catch (Exception e2) {
                throw new RuntimeException(e2);
            }
        }
        super.onDestroy();
    }

    /**
     * Builds the overlay, gives it the flashlight controller and subscribes to media sessions. On
     * the first connection it then refreshes the lock or requests notification data, and it
     * finally schedules StartupTask.
     */
    public void onServiceConnected() {
        super.onServiceConnected();
        controller = new LockScreenOverlay(this, notificationListener);
        controller.notificationView.setFlashlightProvider(flashlightProvider);
        if (sessionManager == null) {
            // getActiveSessions with a notification-listener component needs that listener to be
            // enabled and throws a SecurityException otherwise; the catch leaves sessionManager
            // null, so the next connection tries again.
            sessionManager = (MediaSessionManager) getApplicationContext().getSystemService("media_session");
            ComponentName componentName = new ComponentName(getApplicationContext(),
                    MyServiceNotification.class);
            try {
                updateSessions(sessionManager.getActiveSessions(componentName));
                sessionsListener = new ActiveSessionsListener(this);
                sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
            } catch (Exception e) {
                sessionManager = null;
            }
        }
        if (firstConnection) {
            firstConnection = false;
            // The lock is refreshed only when locking is enabled and a non-empty password is
            // stored.
            if (LockPrefs.isLockEnabled(this) && !LockPrefs.getPassword(this).isEmpty()) {
                controller.refresh();
            }
            if (LockPrefs.isOverlayEnabled(this)) {
                sendUpdateBroadcast();
            }
        }
        // StartupTask gets 3 and this service, and runs 100 ms later on the looper of the thread
        // that called this method.
        new Handler().postDelayed(new StartupTask(3, this), 100);
    }

    /**
     * Dispatches on the data_id_notification extra: 3 replaces all groups, 12 updates one
     * package's group, 5 requests data when locking is enabled, 7 shows the lock, 8 sets the
     * password length, 9 adds or removes the touch view, 10 relayouts, 16 reloads the wallpaper
     * and 17 refreshes the clocks' time format. Any other value, and a null intent, only reach the
     * superclass.
     */
    public final int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<NotificationItem> notificationItems;
        int startIndex = 0;
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        int type = intent.getIntExtra("data_id_notification", -1);
        if (type == 3) {
            if (isActive()) {
                String data = intent.getStringExtra("data_service");
                // Replaces the whole list: the JSON is parsed into groups, the old groups and
                // their views are cleared, and each non-empty group gets an app entry and a new
                // NotificationListBuilder. Groups keep their JSON order, because no sort is
                // applied here.
                if (data != null && !data.isEmpty()) {
                    ArrayList<NotificationGroup> groupItems = (ArrayList<NotificationGroup>) new Gson()
                            .fromJson(data, new NotificationGroupListTypeToken().getType());
                    if (groupItems != null) {
                        NotificationContainer nc = this.controller.notificationView.getViewNotification();
                        nc.groups.clear();
                        nc.listContainer.removeAllViews();
                        for (NotificationGroup group : groupItems) {
                            // A group's package is taken from its first item, so empty groups are
                            // skipped.
                            if (group.notifications.size() > 0) {
                                Context appContext = nc.getContext();
                                String packageName = group.notifications.get(0).packageName;

                                AppEntry appInfo2 = LauncherAppLookup.findLauncherApp(appContext.getApplicationContext(), packageName);
                                if (appInfo2 == null) {
                                    // Packages with no launcher entry get an entry labelled with
                                    // R.string.android and no icon source.
                                    appInfo2 = new AppEntry(null, appContext.getString(R.string.android), packageName);
                                }
                                group.appInfo = appInfo2;
                                LinearLayout containerLayout = nc.listContainer;
                                nc.groups.add(new NotificationListBuilder(containerLayout, group, nc.notificationResult, nc.scrollView));
                            }
                        }
                        // The clear-all bar is shown only while at least one group exists.
                        int visibility = nc.groups.size() > 0 ? 0 : 8;
                        nc.clearAllBar.setVisibility(visibility);
                    }
                }
            }
        } else if (type == 5) {
            if (LockPrefs.isLockEnabled(this)) {
                sendUpdateBroadcast();
            }
        } else if (type != 12) {
            if (type == 16) {
                if (controller != null) {
                    controller.loadWallpaper();
                }
            } else if (type != 17) {
                switch (type) {
                    case 7:
                        if (controller != null) {
                            // Places the lock view one screen height above its resting position
                            // before showing it, and resets the swipe tracker for the new gesture.
                            float offsetY = -controller.screenHeight;
                            controller.notificationView.setTranslationY(offsetY);
                            controller.show();
                            controller.swipeListener.reset();
                        }
                        break;
                    case 8:
                        if (controller != null) {
                            // The lock view is given only the length of the stored password.
                            int passSize = LockPrefs.getPassword(this).length();
                            controller.notificationView.setPassSize(passSize);
                        }
                        break;
                    case 9:
                        // Command 9 follows the overlay setting. When the overlay is disabled, the
                        // touch view is removed if attached and errors are ignored; when it is
                        // enabled, the view is attached if needed and fresh notification data is
                        // requested.
                        if (!LockPrefs.isOverlayEnabled(this)) {
                            if (controller != null && controller.added) {
                                controller.added = false;
                                try {
                                    controller.windowManager.removeView(controller.touchView);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            if (controller != null && !controller.added) {
                                // added is set only once the window manager took the view, so a
                                // rejected add is tried again by the next command 9.
                                try {
                                    controller.windowManager.addView(controller.touchView, controller.viewParams);
                                    controller.added = true;
                                } catch (Exception e2) {
                                }
                            }
                            sendUpdateBroadcast();
                        }
                        break;
                    case 10:
                        if (controller != null) {
                            controller.updateLayout();
                        }
                        break;
                }
            } else if (controller != null) {
                LockScreenView lockScreen = controller.notificationView;
                lockScreen.clockView.updateTimeFormat();
                lockScreen.notificationView.headerClock.updateTimeFormat();
            }
        } else {
            // Single-package update: data_service holds that package's items as JSON and data_pkg
            // names the package. The package's existing cards are detached first; then a new group
            // is inserted and sorted, an existing group is refilled and re-sorted, or an emptied
            // group is dropped.
            String result = intent.getStringExtra("data_service");
            String targetPackage = intent.getStringExtra("data_pkg");
            if (result != null && !result.isEmpty()) {
                notificationItems = (ArrayList<NotificationItem>) new Gson()
                        .fromJson(result, new NotificationItemListTypeToken().getType());
                if (notificationItems != null && controller != null) {
                    NotificationContainer nc = this.controller.notificationView.getViewNotification();
                    ArrayList<NotificationListBuilder> list = nc.groups;

                    boolean found = false;
                    NotificationListBuilder builderGroup = null;
                    // Only the first builder for targetPackage is used; its cards are removed from
                    // the container but stay in itemViews until the group is refilled below.
                    for (NotificationListBuilder builder : list) {
                        if (targetPackage.equals(builder.group.appInfo.appPackage)) {
                            for (NotificationCard card : builder.itemViews) {
                                if (builder.container.indexOfChild(card) != -1) {
                                    builder.container.removeView(card);
                                }
                            }

                            builderGroup = builder;
                            found = true;
                        }

                        if (found) {
                            break;
                        }
                    }

                    int indexToRemove = -1;
                    int updatedCount;
                    // With no existing group, a non-empty list becomes a new group, added with the
                    // extra 0 argument and then sorted by GroupTimeComparator; an empty list
                    // changes nothing.
                    if (builderGroup == null) {
                        if (notificationItems.size() != 0) {
                            NotificationGroup group = new NotificationGroup(notificationItems);

                            String pkg = targetPackage;
                            Context ctx = nc.getContext();
                            AppEntry appInfoFound = LauncherAppLookup.findLauncherApp(ctx.getApplicationContext(), pkg);

                            if (appInfoFound == null) {
                                appInfoFound = new AppEntry(null, ctx.getString(R.string.android), pkg);
                            }

                            group.appInfo = appInfoFound;
                            LinearLayout listContainer = nc.listContainer;
                            nc.groups.add(new NotificationListBuilder(listContainer, group, nc.notificationResult, nc.scrollView, 0));
                            ArrayList<NotificationListBuilder> toSort = nc.groups;
                            Collections.sort(toSort, GroupTimeComparator.INSTANCE);
                            updatedCount = nc.groups.size();
                            int vis = updatedCount > 0 ? 0 : 8;
                            nc.clearAllBar.setVisibility(vis);
                        }
                    } else if (notificationItems.size() != 0) {
                        // Finds where the refilled cards go: the first group in the current order
                        // that belongs to another package and whose time is below the first new
                        // item's time. That group's smallest attached child index is passed to
                        // addViews; it is 100000 if none of its cards are attached and -1 if no
                        // group qualifies. Example: group times [900 B, 500 target, 300 C] with a
                        // first item at 800 skip B (800 <= 900) and the target, and stop at C.
                        long timeToCompare = notificationItems.get(0).time;

                        while (startIndex < nc.groups.size()) {
                            if (targetPackage.equals(nc.groups.get(startIndex).group.appInfo.appPackage) || timeToCompare <= nc.groups.get(startIndex).group.time) {
                                ++startIndex;
                                continue;
                            }
                            NotificationListBuilder firstGroup = nc.groups.get(startIndex);

                            indexToRemove = 100000;
                            for (View view : firstGroup.itemViews) {
                                int index = firstGroup.container.indexOfChild(view);
                                if (index != -1) {
                                    indexToRemove = Math.min(indexToRemove, index);
                                }
                            }
                            break;
                        }

                        NotificationGroup group = builderGroup.group;

                        if (targetPackage.equals(group.appInfo.appPackage)) {
                            builderGroup.itemViews.clear();
                            if (notificationItems.size() > 0) {
                                group.notifications.clear();
                                group.notifications.addAll(notificationItems);
                                // The group time is recomputed as the newest item time, starting
                                // from 0, before the sort; items at 700 and 800 give 800.
                                group.time = 0;

                                for (NotificationItem item : notificationItems) {
                                    group.time = Math.max(group.time, item.time);
                                }
                                Collections.sort(nc.groups, GroupTimeComparator.INSTANCE);

                                builderGroup.addViews(indexToRemove);
                            }
                        }

                    } else {
                        // An empty list for a known package drops its builder; its cards were
                        // already detached from the container above.
                        nc.groups.remove(builderGroup);
                        updatedCount = nc.groups.size();
                        int vis = updatedCount > 0 ? 0 : 8;
                        nc.clearAllBar.setVisibility(vis);
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets the starting flags, the flashlight controller, the screen, wallpaper and configuration
     * receiver, the Settings.System observer (which includes descendant URIs) and the parameters
     * for the small overlay view. Nothing is attached to the window here.
     */
    public final void onCreate() {
        super.onCreate();
        firstConnection = true;
        screenOn = true;
        flashlightProvider = new FlashController(this, new ServiceControlCallback(this));
        screenReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SET_WALLPAPER");
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(screenReceiver, intentFilter);
        handler = new Handler();
        volumeObserver = new VolumeObserver();
        getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        windowManager = (WindowManager) getSystemService("window");
        overlayView = new ImageView(this);
        overlayParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            overlayParams.type = 2032;
            overlayParams.flags = 808;
        } else {
            overlayParams.type = 2006;
        }
        overlayParams.flags = 792;
        overlayParams.format = -3;
        overlayParams.x = 0;
        overlayParams.y = 0;
        overlayParams.width = 10;
        overlayParams.height = 10;
        overlayParams.gravity = 8388661;
    }

    /**
     * True only when the overlay exists, accessibility is enabled and either locking or the
     * overlay setting is on; every call reads these settings again. It gates notification, media
     * and screen-off handling.
     */
    public final boolean isActive() {
        if (controller != null) {
            boolean accessibilityOn = NotificationPrefs.isAccessibilityEnabled(this);
            if (accessibilityOn && !LockPrefs.isLockEnabled(this)) {
                LockPrefs.isOverlayEnabled(this);
                return controller != null && NotificationPrefs.isAccessibilityEnabled(this) && (LockPrefs
                        .isLockEnabled(this) || LockPrefs.isOverlayEnabled(this));
            }
        }
        return controller != null && NotificationPrefs.isAccessibilityEnabled(this) && (LockPrefs
                .isLockEnabled(this) || LockPrefs.isOverlayEnabled(this));
    }

    /**
     * Sends data_service = 3 through the local broadcast bus, and only when notification access is enabled.
     */
    public final void sendUpdateBroadcast() {
        if (NotificationPrefs.isNotificationListenerEnabled(this)) {
            Intent intent = new Intent("com.lanravik.ilock.lockios.action_notification");
            intent.putExtra("data_service", 3);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * The player card's handle on this service and its active media session.
     */
    public final class PlayerController implements MediaControlListener {
        public final ServiceControl service = ServiceControl.this;
    }

    /**
     * Handles the screen on/off, wallpaper and configuration broadcasts registered in onCreate,
     * turning each into service state and overlay updates.
     */
    public final class ScreenStateReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                byte b = -1;
                // Actions are matched by hashCode and then by equals. The two wallpaper actions
                // have no case, so b stays -1 and they reach the default branch, which reloads the
                // wallpaper when the service is active.
                switch (action.hashCode()) {
                    case -2128145023:
                        if (action.equals("android.intent.action.SCREEN_OFF")) {
                            b = 0;
                            break;
                        }
                        break;
                    case -1454123155:
                        if (action.equals("android.intent.action.SCREEN_ON")) {
                            b = 1;
                            break;
                        }
                        break;
                    case 158859398:
                        if (action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
                            b = 2;
                            break;
                        }
                        break;
                }

                switch (b) {
                    case 0:
                        screenOn = false;

                        // At screen-off, screenOn is cleared even when the service is inactive.
                        // The default dialer is then looked up (through TelecomManager from API
                        // 23, otherwise the first DIAL activity's package), the lock view is
                        // disabled, and the lock is refreshed when locking is enabled. A failed
                        // lookup leaves the dialer null, which turns off the check in
                        // onAccessibilityEvent.
                        if (isActive()) {
                            String dialerPackage = null;
                            try {
                                TelecomManager telecomManager;
                                if (Build.VERSION.SDK_INT >= 23 && (telecomManager = (TelecomManager) context
                                        .getSystemService("telecom")) != null) {
                                    dialerPackage = telecomManager.getDefaultDialerPackage();
                                } else {
                                    ArrayList<String> defaultDialerPackages = new ArrayList<>();
                                    Intent dialIntent = new Intent();
                                    dialIntent.setAction("android.intent.action.DIAL");
                                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(dialIntent, 0);
                                    if (list != null && list.size() != 0) {
                                        for (ResolveInfo resolveInfo : list) {
                                            defaultDialerPackages.add(resolveInfo.activityInfo.applicationInfo.packageName);
                                        }

                                        if (defaultDialerPackages.size() > 0) {
                                            dialerPackage = defaultDialerPackages.get(0);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            defaultDialerPackage = dialerPackage;
                            controller.notificationView.setScreenEnabled(false);
                            if (LockPrefs.isLockEnabled(ServiceControl.this)) {
                                controller.refresh();
                            }

                            break;
                        } else {
                            return;
                        }
                    // At screen-on, the ticker restarts if the session is playing, metadata held
                    // back while the screen was off is replayed, the playback state is pushed, the
                    // lock view is re-enabled, and the player card is hidden when no session is
                    // active. This branch is gated on accessibility alone, not on isActive.
                    case 1:
                        screenOn = true;

                        if (NotificationPrefs.isAccessibilityEnabled(ServiceControl.this)) {
                            if (activeController != null && controller != null) {
                                if (Build.VERSION.SDK_INT >= 21 && activeController.getPlaybackState() != null && activeController.getPlaybackState()
                                        .getState() == 3) {
                                    handler.removeCallbacks(progressRunnable);
                                    handler.post(progressRunnable);
                                }
                                if (Build.VERSION.SDK_INT >= 21 && metadataPending && activeController != null && activeController.getMetadata() != null) {
                                    updateMetadata(activeController.getMetadata());
                                }
                                if (Build.VERSION.SDK_INT >= 21 && activeController != null && activeController.getPlaybackState() != null) {
                                    updatePlaybackState(activeController.getPlaybackState());
                                }

                            }
                            if (controller != null) {
                                controller.notificationView.setScreenEnabled(true);
                                if (activeController == null) {
                                    PlayerControlView playerControlView = controller.notificationView
                                            .getViewNotification().playerCard;
                                    if (playerControlView.getVisibility() == 0) {
                                        playerControlView.setVisibility(8);
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        // Configuration changes are debounced into one layoutRunnable run, 200 ms
                        // after the last change.
                        if (controller != null) {
                            handler.removeCallbacks(layoutRunnable);
                            handler.postDelayed(layoutRunnable, 200);
                        }
                        break;
                    default:
                        if (isActive()) {
                            controller.loadWallpaper();
                            break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Watches Settings.System and copies the music stream volume (stream 3,
     * AudioManager.STREAM_MUSIC) into the player card's volume bar whenever it differs from the
     * bar's value.
     */
    public final class VolumeObserver extends ContentObserver {
        public final AudioManager audioManager = (AudioManager) ServiceControl.this.getApplicationContext()
                .getSystemService("audio");

        public VolumeObserver() {
            // onChange runs on the main thread, which owns the volume bar.
            super(new Handler(Looper.getMainLooper()));
        }

        public final boolean deliverSelfNotifications() {
            return false;
        }

        public final void onChange(boolean selfChange) {
            int volume = audioManager.getStreamVolume(3);

            if (controller != null) {
                PlayerControlView playerControlView = controller.notificationView
                        .getViewNotification().playerCard;
                long volumeLevel = volume;
                SeekBarView volumeBar = playerControlView.volumeBar;
                if (volumeBar.getProgress() != volumeLevel) {
                    volumeBar.setProgress(volumeLevel);
                }
            }
        }
    }
}
