/*
 * Builds a rounded media-player card in code: album art with a corner badge, a column of three
 * text lines (the first preset to the app name), a position bar with elapsed and remaining labels,
 * previous/play/next buttons and a volume row, all sized as percentages of the smaller screen
 * dimension. Widgets are placed by RelativeLayout rules that reference the ids set on the art,
 * position bar, elapsed label and play button, so those ids must stay distinct. One SeekBarView
 * listener serves both bars and tells them apart by id: position changes become a seek on the
 * service's active MediaController, volume changes set the music stream. The time labels are set
 * only by updateTimeLabels, which reads the position bar's progress and max.
 */
package app.notice;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.lock.ui.Ios0TextView;
import app.lock.ui.Ios1TextView;
import app.lockscreen.MediaControlListener;
import app.util.ImageUtils;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.service.ServiceControl;

public final class PlayerControlView extends RelativeLayout {
    /**
     * Obtained from the context at construction; in this class it is used only to set the music
     * stream volume when the volume bar moves.
     */
    public final AudioManager audioManager;
    /**
     * Set from outside; the position-bar listener casts it to ServiceControl.PlayerController and
     * reads its service, so it must hold one before a seek arrives.
     */
    public MediaControlListener controller;
    public final Ios1TextView titleView;
    public final Ios1TextView subtitleView;
    public final ImageView playButton;
    public final Ios0TextView artistView;
    public final SeekBarView seekBar;
    public final Ios1TextView elapsedView;
    public final Ios1TextView remainingView;
    public final SeekBarView volumeBar;
    public final ImageView albumArt;
    public final ImageView badge;
    public int lastPlayState = -10;

    public PlayerControlView(Context context) {
        super(context);
        // "audio" is the AUDIO_SERVICE key.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        // Every size below is a percentage of this value, so the card scales with the screen; the
        // examples assume minWH = 1080.
        int minWH = ImageUtils.getMinScreenDimension(context);
        // Corner radius is 18% of minWH, e.g. 194.4 px at 1080.
        setBackground(ImageUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), (18.0f * minWH) / 100.0f));
        // Shared inset: (int)(4.3 * 1080 / 100) = 46 px; it is also reused as the badge's width
        // and height.
        int padding = (int) ((4.3f * minWH) / 100.0f);
        this.albumArt = new ImageView(context);
        this.albumArt.setId(990);
        this.albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Square art, 26.7% of minWH: 288 px at 1080.
        int albumArtSize = (int) ((26.7f * minWH) / 100.0f);
        RelativeLayout.LayoutParams artParams = new RelativeLayout.LayoutParams(albumArtSize, albumArtSize);
        // Bottom margin is the inset minus 1.5% of minWH: 46 - 16 = 30 px, which pulls the
        // position bar closer to the art.
        artParams.setMargins(padding, padding, padding, padding - ((int) ((1.5f * minWH) / 100.0f)));
        addView(this.albumArt, artParams);
        this.badge = new ImageView(context);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(padding, padding);
        // Rules 8 and 19 are ALIGN_BOTTOM and ALIGN_END, pinning the badge to the art's bottom-end
        // corner, inset by minWH / 48 (22 px at 1080).
        badgeParams.addRule(8, this.albumArt.getId());
        badgeParams.addRule(19, this.albumArt.getId());
        int edge = minWH / 48;
        badgeParams.setMargins(0, 0, edge, edge);
        addView(this.badge, badgeParams);
        LinearLayout textsView = new LinearLayout(context);
        textsView.setOrientation(LinearLayout.VERTICAL);
        // 16 is Gravity.CENTER_VERTICAL, centring the text lines within the art's height.
        textsView.setGravity(16);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(-1, -1);
        // 17, 6 and 8 are END_OF, ALIGN_TOP and ALIGN_BOTTOM: the column sits beside the art and
        // spans exactly its height.
        textsParams.addRule(17, this.albumArt.getId());
        textsParams.addRule(6, this.albumArt.getId());
        textsParams.addRule(8, this.albumArt.getId());
        textsParams.setMargins(0, 0, padding, 0);
        addView(textsView, textsParams);
        this.titleView = new Ios1TextView(context);
        this.titleView.setTextColor(Color.parseColor("#65000000"));
        this.titleView.setSingleLine();
        this.titleView.setText(R.string.app_name);
        // Size in pixels (unit 0), 2.7% of minWH (29.16 px at 1080); shared with the two time
        // labels below.
        float textSize = (2.7f * minWH) / 100.0f;
        this.titleView.setTextSize(0, textSize);
        LinearLayout.LayoutParams appTitleParams = new LinearLayout.LayoutParams(-2, -2);
        // Small gap under the first line: 1080 / 150 = 7 px.
        appTitleParams.setMargins(0, 0, 0, minWH / 150);
        textsView.addView(this.titleView, appTitleParams);
        this.subtitleView = new Ios1TextView(context);
        // -16777216 is opaque black (0xFF000000).
        this.subtitleView.setTextColor(-16777216);
        this.subtitleView.setTextSize(0, (4.1f * minWH) / 100.0f);
        this.subtitleView.setSingleLine();
        // Single line with MARQUEE ellipsize keeps long text on one line instead of wrapping.
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textsView.addView(this.subtitleView, -2, -2);
        this.artistView = new Ios0TextView(context);
        this.artistView.setTextSize(0, (4.0f * minWH) / 100.0f);
        this.artistView.setTextColor(-16777216);
        this.artistView.setSingleLine();
        this.artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textsView.addView(this.artistView, -2, -2);
        this.seekBar = new SeekBarView(context);
        this.seekBar.setId(991);
        // Full width minus the side insets, 6.5% of minWH tall (70 px at 1080); rule 3 (BELOW)
        // puts it under the art.
        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(-1, (int) ((6.5f * minWH) / 100.0f));
        seekParams.setMargins(padding, 0, padding, 0);
        seekParams.addRule(3, this.albumArt.getId());
        addView(this.seekBar, seekParams);
        this.elapsedView = new Ios1TextView(context);
        this.elapsedView.setId(992);
        this.elapsedView.setTextColor(Color.parseColor("#55000000"));
        this.elapsedView.setSingleLine();
        this.elapsedView.setTextSize(0, textSize);
        RelativeLayout.LayoutParams elapsedParams = new RelativeLayout.LayoutParams(-2, -2);
        // The elapsed label sits below the bar aligned to its start (18); the remaining label
        // mirrors it at the end (19). The negative top margin of minWH / 150 tucks both up against
        // the bar.
        elapsedParams.addRule(3, this.seekBar.getId());
        elapsedParams.addRule(18, this.seekBar.getId());
        elapsedParams.setMargins(0, -minWH / 150, 0, 0);
        addView(this.elapsedView, elapsedParams);
        this.remainingView = new Ios1TextView(context);
        this.remainingView.setTextColor(Color.parseColor("#55000000"));
        this.remainingView.setSingleLine();
        this.remainingView.setTextSize(0, textSize);
        RelativeLayout.LayoutParams remLabelParams = new RelativeLayout.LayoutParams(-2, -2);
        remLabelParams.addRule(3, this.seekBar.getId());
        remLabelParams.addRule(19, this.seekBar.getId());
        remLabelParams.setMargins(0, -minWH / 150, 0, 0);
        addView(this.remainingView, remLabelParams);
        // Square side for the three transport buttons: 9.2% of minWH, 99 px at 1080.
        int result = (int) ((9.2f * minWH) / 100.0f);
        this.playButton = new ImageView(context);
        this.playButton.setId(993);
        // Each transport button gets its own MediaClickListener bound to this view.
        this.playButton.setOnClickListener(new MediaClickListener(this));
        this.playButton.setImageResource(com.lanravik.ilock.lockios.R.drawable.ic_play);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(result, result);
        playParams.addRule(3, this.elapsedView.getId());
        playParams.setMargins(0, (minWH * 3) / 100, 0, 0);
        // 14 is CENTER_HORIZONTAL; the button sits below the elapsed label with a 3% gap, (1080 *
        // 3) / 100 = 32 px.
        playParams.addRule(14);
        addView(this.playButton, playParams);
        ImageView preButton = new ImageView(context);
        preButton.setId(994);
        preButton.setOnClickListener(new MediaClickListener(this));
        preButton.setImageResource(com.lanravik.ilock.lockios.R.drawable.ic_pre);
        RelativeLayout.LayoutParams preParams = new RelativeLayout.LayoutParams(result, result);
        preParams.addRule(6, this.playButton.getId());
        // Top-aligned with play and placed on its start side (16); the next button mirrors this on
        // the end side (17).
        preParams.addRule(16, this.playButton.getId());
        // Gap between play and each side button: 16.2% of minWH, 174 px at 1080.
        int margin = (int) ((16.2f * minWH) / 100.0f);
        preParams.setMargins(0, 0, margin, 0);
        addView(preButton, preParams);
        ImageView nextButton = new ImageView(context);
        nextButton.setId(995);
        nextButton.setOnClickListener(new MediaClickListener(this));
        nextButton.setImageResource(com.lanravik.ilock.lockios.R.drawable.ic_next_black);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(result, result);
        nextParams.addRule(6, this.playButton.getId());
        nextParams.addRule(17, this.playButton.getId());
        nextParams.setMargins(margin, 0, 0, 0);
        addView(nextButton, nextParams);
        LinearLayout volumeView = new LinearLayout(context);
        volumeView.setOrientation(LinearLayout.HORIZONTAL);
        volumeView.setGravity(16);
        RelativeLayout.LayoutParams volViewParams = new RelativeLayout.LayoutParams(-1, -1);
        volViewParams.addRule(3, this.playButton.getId());
        volViewParams.setMargins(padding, 0, padding, 0);
        addView(volumeView, volViewParams);
        int volumeIconSize = (int) ((8.4f * minWH) / 100.0f);
        ImageView volumeDown = new ImageView(context);
        volumeDown.setImageResource(com.lanravik.ilock.lockios.R.drawable.ic_volume_down);
        // Icon side is 8.4% of minWH (90 px at 1080), giving padX = 22 and padY = 11; the wider
        // pad goes on the outer edge of each icon.
        int padX = volumeIconSize / 4;
        int padY = volumeIconSize / 8;
        volumeDown.setPadding(padX, padY, padY, padY);
        volumeView.addView(volumeDown, volumeIconSize, volumeIconSize);
        this.volumeBar = new SeekBarView(context);
        // Switches this bar to style 1, then invalidates so it redraws in that style.
        this.volumeBar.style = 1;
        this.volumeBar.invalidate();
        this.volumeBar.setId(996);
        // Width 0 with weight 1 lets the bar take all the space left between the two icons.
        volumeView.addView(this.volumeBar, new LinearLayout.LayoutParams(0, (int) ((11.4f * minWH) / 100.0f), 1.0f));
        ImageView imageVolumeUp = new ImageView(context);
        imageVolumeUp.setImageResource(com.lanravik.ilock.lockios.R.drawable.ic_volume_up);
        imageVolumeUp.setPadding(padY, padY, padX, padY);
        volumeView.addView(imageVolumeUp, volumeIconSize, volumeIconSize);
        // One listener instance is registered on both bars; each callback compares the source id
        // so only the matching bar acts.
        SeekBarView.SeekBarListener seekBarListener = new SeekBarView.SeekBarListener() {
            @Override
            public final void onSeekTo(SeekBarView seekBarView) {
                if (seekBarView.getId() == PlayerControlView.this.seekBar.getId()) {
                    MediaControlListener mediaControlListener = PlayerControlView.this.controller;
                    // Progress is handed straight to seekTo, which takes milliseconds, so the
                    // bar's progress is treated in those units.
                    long position = PlayerControlView.this.seekBar.getProgress();
                    // The controller is the service's PlayerController. The seek is skipped below API 21 and when there is no active
                    // controller or no transport controls.
                    ServiceControl.PlayerController controllerCallback = (ServiceControl.PlayerController) mediaControlListener;
                    if (Build.VERSION.SDK_INT >= 21) {
                        MediaController mediaController = controllerCallback.service.activeController;
                        if (mediaController != null && mediaController.getTransportControls() != null) {
                            controllerCallback.service.activeController.getTransportControls().seekTo(position);
                        }
                    }
                }
            }

            @Override
            public final void onVolumeChanged(View v) {
                if (v.getId() == PlayerControlView.this.volumeBar.getId()) {
                    // Stream 3 is STREAM_MUSIC; the progress is cast to int and used directly as
                    // the volume index, and flags 0 requests no system volume UI.
                    PlayerControlView.this.audioManager.setStreamVolume(3, (int) PlayerControlView.this.volumeBar.getProgress(), 0);
                }
            }
        };
        this.seekBar.setOnSeekBarChange(seekBarListener);
        this.volumeBar.setOnSeekBarChange(seekBarListener);
    }

    /**
     * Elapsed text comes from the progress and remaining text from max minus progress, e.g. max
     * 240000 and progress 60000 give 180000; the two formatDuration calls differ only in their
     * flag.
     */
    public final void updateTimeLabels() {
        SeekBarView seekBarView = this.seekBar;
        String formatDuration = ImageUtils.formatDuration(seekBarView.getProgress(), false);
        this.elapsedView.setText(formatDuration);
        String remainingText = ImageUtils.formatDuration(seekBarView.getMax() - seekBarView.getProgress(), true);
        this.remainingView.setText(remainingText);
    }
}
