/*
 * Builds the lock-screen settings panel: a rounded cover image, an optional permission section,
 * then sections of rows for lock, notification and other options, with native ad slots unless ads
 * are restricted. Rows pass clicks and switch changes to listener classes that hold this view and
 * reach back into its public fields. The status field picks which passcode flow the shared
 * PassCodeView runs: showPassView attaches it to contentContainer and fades it in, and a cancel
 * resets status to 0 and fades it out. Settings are saved to the "sharedpreferences" file, and the
 * service is told of a change by starting it with a makeIntent code.
 */
package app.lock.settings;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;

import java.util.ArrayList;

import policy.AdPolicy;
import model.AdItem;
import app.lock.ui.SettingsItemView;
import app.lock.ui.SizePanel;
import app.util.AppListTypeToken;
import app.util.NativeAdLoader;
import app.util.LockPrefs;

public final class LockSettingsView extends PermissionPanel {
    /**
     * Used to start the service with makeIntent codes from this view and its listeners.
     */
    public ActivityLockScreen activity;
    public final LinearLayout lockGroup;
    public final LinearLayout notificationGroup;
    public final SettingsItemView enableLockItem;
    public final SettingsItemView changePass;
    /**
     * showPassView dereferences this container, so it must be set before that method is called.
     */
    public RelativeLayout contentContainer;
    public final SettingsItemView passwordItem;
    public RewardedAd rewardedAd;
    /**
     * Holds the first new entry while a passcode is being changed. Step 4 of that flow compares
     * against it.
     */
    public String newPass;
    /**
     * Holds the value that entries are compared to. In flow 1 it is overwritten with the first new
     * entry, and in flows 2, 3 and 5 it must already hold the current passcode. If it is null,
     * equals throws.
     */
    public String oldPass;
    public final PassCodeView passView;
    /**
     * Passcode flow in progress: 0 means none, 1 sets a passcode, 2 removes it, 3 changes it, and
     * 5 turns the lock off. PassCodeView.onPassEntered switches on this value.
     */
    public int status;
    /**
     * Null when fine location was already granted while the panel was being built.
     */
    public SettingsItemView locationItem;
    /**
     * Null when AdPolicy restricts ads, because the premium row is then never created.
     */
    public SettingsItemView premiumItem;
    /**
     * Called by the pad on cancel. It puts back the switch that was flipped to open the pad: flow
     * 1 turns the password switch off again, flow 2 turns it back on, and flow 5 turns the lock
     * switch back on.
     */
    public final PassCodeView.PassEnterCallback passEnterListener = new PassCodeView.PassEnterCallback() {
        @Override
        public void onCancel() {
            int i = LockSettingsView.this.status;
            if (i == 1) {
                LockSettingsView.this.passwordItem.setStatus(false);
            } else if (i == 2) {
                LockSettingsView.this.passwordItem.setStatus(true);
            } else if (i == 5) {
                LockSettingsView.this.enableLockItem.setStatus(true);
            }
            LockSettingsView.this.status = 0;
            LockSettingsView.this.hidePassView();
        }

        // Gives the passcode view access to the settings it reports to.
        @Override
        public LockSettingsView owner() {
            return LockSettingsView.this;
        }
    };
    public final SizePanel sizePanel;

    public LockSettingsView(Context context, Activity activity) {
        super(context);
        setLayoutTransition(new LayoutTransition());
        setTitle(R.string.lock_screen);
        // Every row is one seventh of the screen width tall. For example, a 1080 px screen gives
        // 154 px rows.
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        int rowHeight = widthPx / 7;
        ImageView cover = new ImageView(context);
        // The cover height is 48.76% of the width, so 1080 px gives 526 px. The width matches the
        // parent.
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(-1, (int) (widthPx * 48.76f / 100.0f));
        int margin = widthPx / 25;
        // With 1080 px the side margins are 43 px, the top margin 36 px and the bottom margin 54
        // px.
        coverParams.setMargins(margin, widthPx / 30, margin, widthPx / 20);
        addView(cover, coverParams);
        RequestBuilder<Drawable> request = Glide.with(cover).load("file:///android_asset/cover.png");
        RequestOptions options = new RequestOptions();
        // Glide loads the bundled asset, crops it to fill the view and rounds its corners by the
        // border_layout_setting dimension.
        request.apply(options.transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.border_layout_setting)))).into(cover);
        // lockGroup and notificationGroup are still null here. The override touches them only when
        // permissionSection is non-null.
        checkPer();
        if (!this.permissionDone) {
            addLayoutPer();
        }
        ArrayList<AdItem> list = null;
        // Mode 0 is MODE_PRIVATE. An empty string means no list is stored, so no JSON parse is
        // attempted.
        String string = context.getSharedPreferences("sharedpreferences", 0).getString("my_ads_ch", "");
        if (!string.isEmpty()) {
            list = (ArrayList) new Gson().fromJson(string, new AppListTypeToken().getType());
        }
        if (list != null) {
            // The layout from addSection(0) is hidden only when a list was parsed, and that includes an
            // empty list.
            addSection(0).setVisibility(8);
            for (AdItem adItem : list) {
                // An entry holds no field to show, so it adds nothing to the screen.
            }
        }
        this.lockGroup = addSection(4);
        // The first native ad slot goes between the lock and notification sections, and only when
        // ads are not restricted.
        if (!AdPolicy.isRestricted(context)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(margin, 0, margin, margin);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout.setOrientation(1);
            NativeAdLoader.loadNativeAd(activity, linearLayout, false);
            addView(linearLayout, layoutParams);
        }
        this.notificationGroup = addSection(4);
        LinearLayout otherGroup = addSection(4);
        // Runs the check again now that both groups exist, so the override can dim or restore
        // them.
        checkPer();
        // Animates the password and change-passcode rows as updateVisibility shows and hides them.
        this.lockGroup.setLayoutTransition(new LayoutTransition());
        SettingsItemView previewItem = new SettingsItemView(context);
        previewItem.addNextArrow();
        previewItem.bind(R.drawable.ic_preview_lockscreen, R.string.preview_lock);
        this.lockGroup.addView(previewItem, -1, rowHeight);
        previewItem.setOnClickListener(new PreviewClickListener(this));
        boolean isLockEnabled = LockPrefs.isLockEnabled(context);
        this.enableLockItem = new SettingsItemView(context);
        this.enableLockItem.addSwitch(new EnableLockChangeListener(this), isLockEnabled);
        this.enableLockItem.bind(R.drawable.ic_lock_screen, R.string.enable_lock);
        this.lockGroup.addView(this.enableLockItem, -1, rowHeight);
        boolean hasPasscode = !LockPrefs.getPassword(context).isEmpty();
        this.passwordItem = new SettingsItemView(context);
        // The password switch starts on only when the lock is enabled and a passcode is stored.
        this.passwordItem.addSwitch(new PasswordChangeListener(this), isLockEnabled && hasPasscode);
        this.passwordItem.bind(R.drawable.ic_password_lock, R.string.password);
        this.lockGroup.addView(this.passwordItem, -1, rowHeight);
        this.changePass = new SettingsItemView(context);
        this.changePass.addNextArrow();
        this.changePass.bind(R.drawable.ic_change_pass, R.string.change_pass);
        this.changePass.setOnClickListener(new ChangePassClickListener(this));
        this.lockGroup.addView(this.changePass, -1, rowHeight);
        SettingsItemView settingsItemView = new SettingsItemView(context);
        settingsItemView.addNextArrow();
        settingsItemView.bind(R.drawable.disable_system_lock, R.string.disable_system_lock);
        this.lockGroup.addView(settingsItemView, -1, rowHeight);
        settingsItemView.setOnClickListener(new PasswordSettingsClickListener(this));
        // A result of 0 is PERMISSION_GRANTED. Only fine location decides whether the row is
        // added, although granting from the row asks for coarse location too.
        boolean locationGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0;
        if (!locationGranted) {
            this.locationItem = new SettingsItemView(context);
            this.locationItem.addNextArrow();
            this.locationItem.setOnClickListener(new LocationClickListener(this));
            this.locationItem.bind(R.drawable.ic_location, R.string.location);
            this.lockGroup.addView(this.locationItem, -1, rowHeight);
        }
        SettingsItemView backgroundItem = new SettingsItemView(context);
        backgroundItem.addNextArrow();
        // The last row of a group hides its divider, and the same holds for the other groups
        // below.
        backgroundItem.divider.setVisibility(8);
        backgroundItem.setOnClickListener(new BackgroundClickListener(this));
        backgroundItem.bind(R.drawable.ic_bg, R.string.bg);
        this.lockGroup.addView(backgroundItem, -1, rowHeight);
        // The pad is created transparent and stays detached until showPassView adds it. Its
        // callback is wired here, before any entry can arrive.
        this.passView = new PassCodeView(context);
        this.passView.setPassEnterResult(this.passEnterListener);
        this.passView.setAlpha(0.0f);
        // Sets the password and change-passcode rows from the same stored values used for the
        // switches.
        updateVisibility(isLockEnabled, hasPasscode);
        SettingsItemView notificationItem = new SettingsItemView(context);
        notificationItem.addSwitch(new SettingsItemView.ItemChangeListener() {
            @Override
            public void onChanged(SettingsItemView itemView, boolean checked) {
                LockSettingsView lockSettingsView = LockSettingsView.this;
                // Without the permission the switch snaps back to off. The stored ena_notification
                // flag is cleared only when LockPrefs.isOverlayEnabled reports true, and the
                // service is not told.
                if (!lockSettingsView.permissionDone) {
                    itemView.setStatus(false);
                    if (LockPrefs.isOverlayEnabled(LockSettingsView.this.getContext())) {
                        LockSettingsView.this.getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("ena_notification", false).apply();
                    }
                    return;
                }
                // With the permission granted, the new state is saved before the service is
                // started with code 9, so the service can read the saved value.
                lockSettingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("ena_notification", checked).apply();
                LockSettingsView lockSettingsView2 = LockSettingsView.this;
                lockSettingsView2.activity.startService(lockSettingsView2.makeIntent(9));
            }
        }, LockPrefs.isOverlayEnabled(context));
        notificationItem.bind(R.drawable.ic_notification_setting, R.string.enable_notification);
        this.notificationGroup.addView(notificationItem, -1, rowHeight);
        SettingsItemView resizeItem = new SettingsItemView(context);
        resizeItem.addNextArrow();
        resizeItem.setOnClickListener(new NotificationOptionClickListener(this));
        resizeItem.bind(R.drawable.ic_resize, R.string.resize);
        this.notificationGroup.addView(resizeItem, -1, rowHeight);
        SettingsItemView colorItem = new SettingsItemView(context);
        colorItem.addNextArrow();
        // The colour row uses the same listener class as the resize row.
        colorItem.setOnClickListener(new NotificationOptionClickListener(this));
        colorItem.bind(R.drawable.ic_color_setting, R.string.color);
        this.notificationGroup.addView(colorItem, -1, rowHeight);
        SettingsItemView vibrationItem = new SettingsItemView(context);
        // Vibration defaults to off and the 24-hour-style time_format flag defaults to true when
        // nothing is stored.
        vibrationItem.addSwitch(new VibrationToggleListener(this), context.getSharedPreferences("sharedpreferences", 0).getBoolean("vibration_notification", false));
        vibrationItem.bind(R.drawable.ic_vibration, R.string.vibration);
        this.notificationGroup.addView(vibrationItem, -1, rowHeight);
        SettingsItemView timeFormatItem = new SettingsItemView(context);
        timeFormatItem.divider.setVisibility(8);
        timeFormatItem.addSwitch(new TimeFormatToggleListener(this), context.getSharedPreferences("sharedpreferences", 0).getBoolean("time_format", true));
        timeFormatItem.bind(R.drawable.ic_time_format, R.string.time_format);
        this.notificationGroup.addView(timeFormatItem, -1, rowHeight);
        this.sizePanel = new SizePanel(context);
        // The size panel starts from the stored touch-bar config, and its colour result goes to
        // SizeCallback.
        this.sizePanel.setupSize(LockPrefs.getTouchBarConfig(context));
        this.sizePanel.setSizeResult(new SizeCallback(this));
        // When ads are allowed, this adds the premium row, an ad slot inside otherGroup (flag
        // true) and a further ad slot added to the panel itself rather than to otherGroup.
        if (!AdPolicy.isRestricted(context)) {
            this.premiumItem = new SettingsItemView(context);
            this.premiumItem.bind(R.drawable.ic_premium, R.string.go_premium);
            this.premiumItem.setOnClickListener(new PurchaseClickListener(this));
            this.premiumItem.addNextArrow();
            otherGroup.addView(this.premiumItem, -1, rowHeight);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.setMargins(margin, 0, margin, margin);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout2.setOrientation(1);
            NativeAdLoader.loadNativeAd(activity, linearLayout2, true);
            otherGroup.addView(linearLayout2, layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams3.setMargins(margin, 0, margin, margin);
            LinearLayout linearLayout3 = new LinearLayout(context);
            linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout3.setOrientation(1);
            NativeAdLoader.loadNativeAd(activity, linearLayout3, false);
            addView(linearLayout3, layoutParams3);
        }
        SettingsItemView moreAppsItem = new SettingsItemView(context);
        moreAppsItem.bind(R.drawable.ic_download_setting, R.string.download_other_app);
        moreAppsItem.setOnClickListener(new MoreAppsClickListener(this));
        moreAppsItem.addNextArrow();
        otherGroup.addView(moreAppsItem, -1, rowHeight);
        SettingsItemView rateItem = new SettingsItemView(context);
        rateItem.bind(R.drawable.ic_star, R.string.rate_star);
        rateItem.setOnClickListener(new RateRowClickListener(this));
        rateItem.addNextArrow();
        otherGroup.addView(rateItem, -1, rowHeight);
        SettingsItemView policyItem = new SettingsItemView(context);
        policyItem.bind(R.drawable.ic_policy, R.string.policy);
        policyItem.setOnClickListener(new PolicyClickListener(this));
        policyItem.addNextArrow();
        policyItem.divider.setVisibility(8);
        otherGroup.addView(policyItem, -1, rowHeight);
    }

    /**
     * lockEnabled is whether the lock is on, hasPasscode whether a passcode exists. With the lock off both rows are
     * hidden whatever hasPasscode is. The change-passcode row shows only when both are true.
     */
    public final void updateVisibility(boolean lockEnabled, boolean hasPasscode) {
        // Example: removing a passcode calls this with (true, false), so the password row stays
        // and the change row is hidden. Turning the lock off passes (false, false) and hides both.
        if (!lockEnabled) {
            this.passwordItem.setVisibility(8);
            this.changePass.setVisibility(8);
            return;
        }
        // The password row's visibility follows only lockEnabled. Its switch state is left as it
        // is.
        this.passwordItem.setVisibility(0);
        if (hasPasscode) {
            this.changePass.setVisibility(0);
        } else {
            this.changePass.setVisibility(8);
        }
    }

    public final void hidePassView() {
        // Fades out over 300 ms, and PassViewRemoveAction runs once the fade ends.
        this.passView.animate().alpha(0.0f).setDuration(300L).withEndAction(new PassViewRemoveAction(5, this)).start();
    }

    public final void showPassView() {
        // indexOfChild returns -1 only when the pad is not yet a child, so repeated calls do not
        // add it twice.
        if (this.contentContainer.indexOfChild(this.passView) == -1) {
            this.contentContainer.addView(this.passView, -1, -1);
        }
        // The prompt and digit-size label are set from status before the fade-in. A status of 3,
        // for example, shows the enter-passcode prompt and hides the label.
        this.passView.setStatusPass(this.status);
        // No end action is attached, so the pad stays attached after fading in.
        this.passView.animate().alpha(1.0f).setDuration(300L).withEndAction(null).start();
    }

    /**
     * While the permission is missing, the permissionSection panel is shown and both groups are dimmed to half
     * alpha. Once it is granted the panel is hidden and full alpha is restored. If permissionSection is null,
     * nothing changes.
     */
    @Override
    public final void checkPer() {
        // The super call runs first, so permissionDone and permissionSection are read after its
        // check.
        super.checkPer();
        View view = this.permissionSection;
        if (view != null) {
            if (this.permissionDone) {
                // Visibility is switched only when it is actually in the other state (0 is
                // VISIBLE, 8 is GONE), but alpha is set on every call.
                if (view.getVisibility() == 0) {
                    this.permissionSection.setVisibility(8);
                }
                this.lockGroup.setAlpha(1.0f);
                this.notificationGroup.setAlpha(1.0f);
                return;
            }
            if (view.getVisibility() == 8) {
                this.permissionSection.setVisibility(0);
            }
            this.lockGroup.setAlpha(0.5f);
            this.notificationGroup.setAlpha(0.5f);
        }
    }

    /**
     * Receives the touch-bar colour (ARGB) from the size panel's alpha slider and colour picker.
     */
    public static final class SizeCallback implements SizePanel.SizeResultListener {
        /**
         * Supplies the Context for saving the colour and the activity for notifying the service.
         */
        public final LockSettingsView settingsView;

        public SizeCallback(LockSettingsView settingsView) {
            this.settingsView = settingsView;
        }

        @Override
        public void onColorChanged(int argb) {
            // The colour is stored under color_notification. The service is then told with
            // intent 10.
            settingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("color_notification", argb).apply();
            settingsView.activity.startService(settingsView.makeIntent(10));
        }
    }
}
