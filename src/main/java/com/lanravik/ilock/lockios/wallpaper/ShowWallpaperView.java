/*
 * Builds a wallpaper preview: a row of toolbar icons above an image that setPathWallpaper fills
 * through Glide, sized to 70% of screen width at a 1080 by 1920 ratio with rounded corners. When
 * the ad network is "admob", download goes through a confirm dialog and then loads a rewarded ad.
 * The wallpaper is saved only if the reward was earned before the ad closes. On any other network
 * it saves at once. The fields mRewardedVideoAd and rewardEarned carry state between the load,
 * show, reward and dismiss callbacks, and every click handler calls the listener without a null
 * check, so it must be set before any tap.
 */
package com.lanravik.ilock.lockios.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;

import policy.AdPolicy;
import app.lock.settings.PermissionPanel;
import app.util.NetworkDialogs;

/**
 * Wallpaper preview panel with a toolbar: back on the left, then set, share and download on the
 * right, plus remove-ads for non-premium users. Every action goes to the listener from
 * setWallpaperShowListener.
 */
@SuppressLint("ViewConstructor")
public final class ShowWallpaperView extends PermissionPanel {

    private WallpaperShowListener wallpaperShowListener;
    private final ImageView imSave;
    private ImageView imRemoveAds;
    private final ImageView imShow;
    /**
     * Holds the ad from onAdLoaded until it is shown; it is cleared on load failure and as soon as
     * the ad is on screen, so each download loads a fresh ad.
     */
    private RewardedAd mRewardedVideoAd;
    /**
     * Set by the reward callback while an ad is showing and read when that ad is dismissed.
     */
    private boolean rewardEarned;
    Activity activity;

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    public ShowWallpaperView(Context activity) {
        super(activity);
        // The context must be an Activity, or this cast throws; the dialogs, the ad load and the
        // ad show all use it.
        this.activity = (Activity) activity;
        goneTitle();

        int deviseWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding and icon size scale with screen width: on a 1080px-wide screen pad is 36 and the
        // back icon is 108px square.
        int pad = deviseWidth / 30;
        LinearLayout ll = addSection(4);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView im;
        im = new ImageView(activity);
        im.setOnClickListener(v -> onBackClicked(v));
        im.setImageResource(R.drawable.ic_back_guild);
        im.setColorFilter(Color.parseColor("#3478f6"));
        im.setPadding(pad, pad, pad, pad);
        int w = deviseWidth / 10;
        ll.addView(im, w, w);

        // spacer
        ll.addView(new View(activity), new LinearLayout.LayoutParams(0, 10, 1.f));
        // The zero-width spacer with weight 1 takes all free width, pushing these icons to the
        // right edge while back stays on the left.
        im = addImage(R.drawable.ic_set_wallpaper, ll);
        // addImage wires every icon to onSaveClicked, and each setOnClickListener call here
        // replaces that default with the icon's own action.
        im.setOnClickListener(v -> onSetWallpaperClicked(v));
        im = addImage(R.drawable.ic_share_wallpaper, ll);
        im.setOnClickListener(v -> onShareClicked(v));
        imSave = addImage(R.drawable.ic_download, ll);
        imSave.setOnClickListener(v -> onDownloadClicked(v));

        // Premium status is read once here: a non-premium user gets the remove-ads icon, created
        // hidden, and onResume hides it again if the user has become premium.
        if (!AdPolicy.isPremium(activity)) {
            imRemoveAds = addImage(R.drawable.ic_remove_ads, ll);
            imRemoveAds.setOnClickListener(v -> onGoPremiumClicked(v));
            imRemoveAds.setVisibility(View.GONE);
        }

        imShow = new ImageView(activity);
        LinearLayout.LayoutParams imShowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int mg = deviseWidth / 25;
        // Margins on the left, right and bottom only, each width/25, which is 43px on a 1080px
        // screen.
        imShowLp.setMargins(mg, 0, mg, mg);
        addView(imShow, imShowLp);
    }

    public void onDownloadClicked(View v) {

        // With no network available the tap does nothing.
        if (NetworkDialogs.isNetworkAvailable()) {
            // On admob the save waits behind the watch-reward dialog; on any other network the
            // listener saves straight away.
            if (MyApp.adNetwork.equals("admob")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                LayoutInflater li = activity.getLayoutInflater();
                View dialogView = li.inflate(R.layout.dialog_watch_reward, null);

                builder.setView(dialogView);
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // Runs after show(), because the dialog's views, including the custom layout, are
                // only installed when the dialog is first shown.
                setupDownloadDialog(dialog);
            } else {
                wallpaperShowListener.onSave();
            }
        }
    }

    /**
     * Shows a progress dialog, then loads a rewarded ad for the unit id in MyApp. On success it
     * shows the ad at once with the same flag and id. On failure it only dismisses the progress
     * dialog and clears the ad, with no message to the user.
     */
    private void loadRewardedAd(int flag, String id) {
        NetworkDialogs.showProgressDialog(activity);
        if (MyApp.adNetwork.equals("admob")) {
            // Initialization is requested on every load; its completion callback does nothing and
            // the load below is issued without waiting for it.
            MobileAds.initialize(activity, initializationStatus -> {
            });
            AdRequest rewardedAdRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, MyApp.rewardedAdUnitId, rewardedAdRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    NetworkDialogs.progressDialog.dismiss();
                    mRewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    mRewardedVideoAd = rewardedAd;
                    NetworkDialogs.progressDialog.dismiss();
                    showVideoAds(flag, id);
                }
            });
        }
    }

    /**
     * Adds a square icon of width/10 with padding width/40 (108 and 27 on a 1080px screen) and
     * returns it so the caller can set its own click action.
     */
    private ImageView addImage(int drawable, LinearLayout ll) {
        int deviseWidth = getResources().getDisplayMetrics().widthPixels;
        ImageView im;
        im = new ImageView(getContext());
        im.setOnClickListener(v -> onSaveClicked(v));
        im.setImageResource(drawable);
        int pad = deviseWidth / 40;
        im.setPadding(pad, pad, pad, pad);
        int w = deviseWidth / 10;
        ll.addView(im, w, w);
        return im;
    }

    /**
     * Fills the inflated reward dialog: cancel only closes it, while watch closes it and starts
     * the ad load with flag 1, the flag that leads to a save once the reward is earned.
     */
    private void setupDownloadDialog(AlertDialog d) {
        ((TextView) d.findViewById(R.id.tvTitle)).setText("Download Wallpaper");
        ((TextView) d.findViewById(R.id.tvDescription)).setText("Watch video Ad and download wallpaper.");

        d.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            d.dismiss();
        });

        d.findViewById(R.id.btnWatch).setOnClickListener(v -> {
            d.dismiss();
            loadRewardedAd(1, "");
        });
    }

    public void goneImageSave() {
        imSave.setVisibility(View.GONE);
    }

    /**
     * Shows the loaded ad; if none is held, a toast is the only result.
     */
    private void showVideoAds(int flag, String id) {
        if (MyApp.adNetwork.equals("admob")) {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The wallpaper is saved once, when the ad closes, and only after the
                        // reward was earned.
                        if (flag == 1 && rewardEarned)
                            wallpaperShowListener.onSave();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once the ad is on screen, so one ad object is never shown twice
                        // and the next download loads a new one.
                        mRewardedVideoAd = null;
                    }
                });
                // Reset before each show so a reward from an earlier ad cannot trigger a save when
                // this one closes.
                rewardEarned = false;
                mRewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        rewardItem.getAmount();
                        rewardItem.getType();
                        rewardEarned = true;
                    }
                });
            } else
                Toast.makeText(activity, "Video Ads failed to load. Try Again Later!!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSaveClicked(View v) {
        wallpaperShowListener.onSave();
    }

    public void onBackClicked(View v) {
        wallpaperShowListener.onBack();
    }

    public void onSetWallpaperClicked(View v) {
        wallpaperShowListener.onSetWallpaper();
    }

    public void onShareClicked(View v) {
        wallpaperShowListener.onShare();
    }

    public void onGoPremiumClicked(View v) {
        wallpaperShowListener.onGoPremium();
    }

    /**
     * Has to be called by the owner; it only ever hides the remove-ads icon, once the user is
     * premium, and never shows it.
     */
    public void onResume() {
        if (imRemoveAds != null && AdPolicy.isPremium(getContext())) {
            imRemoveAds.setVisibility(View.GONE);
        }
    }

    public void setPathWallpaper(String path) {
        int deviseWidth = getResources().getDisplayMetrics().widthPixels;
        // Target size is 70% of screen width by 1920/1080 of that: on a 1080px screen 756 by 1344,
        // with corner radius 42*1080/1800 = 25 after integer division.
        int wh = deviseWidth * 70 / 100;
        RequestOptions requestOptions = new RequestOptions();
        // Center-crop runs before rounding, so the corners are cut from the already-cropped image.
        Transformation<Bitmap>[] roundedCrop = new Transformation[]{
                new CenterCrop(),
                new RoundedCorners(42 * deviseWidth / 1800)
        };
        // Dropbox share links are rewritten to the dl.dropboxusercontent host, which serves the
        // file itself; any other path goes to Glide as given.
        if (path.contains("www.dropbox")) {
            String dropboxDownloadUrl = path.replace("www.dropbox", "dl.dropboxusercontent");
            Glide.with(imShow).load(dropboxDownloadUrl)
                    .apply(requestOptions.override(wh, 1920 * wh / 1080).transform(roundedCrop))
                    .into(imShow);
        } else {
            Glide.with(imShow).load(path)
                    .apply(requestOptions.override(wh, 1920 * wh / 1080)
                            .transform(roundedCrop))
                    .into(imShow);
        }
    }

    public void setWallpaperShowListener(WallpaperShowListener wallpaperShowListener) {
        this.wallpaperShowListener = wallpaperShowListener;
    }
}
