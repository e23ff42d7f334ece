/*
 * Draws the bottom swipe bar and an initially invisible hint text, and runs a repeating hint
 * animation while the screen is on. setScreen(true) moves state to 1 and posts HintRunnable after
 * 1700 ms; the runnable starts bounceAnimator and fadeAnimator together if state is still 1 and
 * shown is true, and bounceAnimator's end listener posts it again, forming a loop.
 * setScreen(false) calls hide, which moves state to 2, cancels both sets, drops pending posts and
 * eases both views back to rest.
 */
package app.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.lock.ui.Ios1TextView;
import app.util.ImageUtils;
import com.lanravik.ilock.lockios.R;

public final class SwipeHintView extends RelativeLayout {
    /**
     * Created with the constructing thread's Looper, so the view must be built on a thread that
     * has one, normally the UI thread.
     */
    public final Handler handler = new Handler();
    public final HintRunnable animationRunnable = new HintRunnable(this);
    public final AnimatorSet bounceAnimator;
    public final AnimatorSet fadeAnimator;
    public final View swipeBar;
    public final Ios1TextView hintText;
    /**
     * 0 before any setScreen call, 1 while the hint loop is active, 2 after hide; guards against
     * starting the loop twice or hiding twice.
     */
    public int state = 0;
    /**
     * Last value passed to setScreen; HintRunnable also requires it, so a pending post does
     * nothing once the screen is off.
     */
    public boolean shown;

    public SwipeHintView(Context context) {
        super(context);
        int minW = ImageUtils.getMinScreenDimension(context);
        this.swipeBar = new View(context);
        this.swipeBar.setBackgroundResource(R.drawable.bg_v_open);
        // Bar is 35.7% by 1.3% of minW (385 by 14 px at 1080), bottom-centred by rules 14 and 12
        // with a 23 px bottom margin.
        RelativeLayout.LayoutParams barParams =
                new RelativeLayout.LayoutParams((int) ((35.7f * minW) / 100.0f),
                        (int) ((1.3f * minW) / 100.0f));
        barParams.addRule(14);
        barParams.addRule(12);
        barParams.setMargins(0, 0, 0, (int) ((2.2f * minW) / 100.0f));
        addView(this.swipeBar, barParams);
        this.hintText = new Ios1TextView(context);
        this.hintText.setText(R.string.swipe_up_to_unlock);
        this.hintText.setTextColor(-1);
        // Starts invisible; only fadeAnimator and hide change its alpha.
        this.hintText.setAlpha(0.0f);
        this.hintText.setTextSize(0, (3.4f * minW) / 100.0f);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.addRule(14);
        textParams.addRule(12);
        textParams.setMargins(0, 0, 0, minW / 25);
        addView(this.hintText, textParams);
        // Offsets use integer division, so each is truncated to whole pixels.
        float upY = (-minW) * 3 / 100;
        // With minW = 1080, upY = -3240 / 100 = -32, so the bar rises 32 px.
        ObjectAnimator up =
                ObjectAnimator.ofPropertyValuesHolder(this.swipeBar,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, upY));
        up.setDuration(1100L);
        up.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator down =
                ObjectAnimator.ofPropertyValuesHolder(this.swipeBar,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, upY, 0.0f));
        down.setDuration(1000L);
        // Starts exactly when up ends, so one bounce lasts 2100 ms.
        down.setStartDelay(1100L);
        down.setInterpolator(new LinearInterpolator());
        this.bounceAnimator = new AnimatorSet();
        this.bounceAnimator.playTogether(up, down);
        this.bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator anim) {
                super.onAnimationEnd(anim);
                // Re-arms the loop, so each cycle is 2100 ms of bounce plus a 1700 ms pause. It
                // also fires on cancel, which is why hide removes callbacks after cancelling.
                handler.postDelayed(animationRunnable, 1700L);
            }
        });
        // Text rises 5% of minW (-54 px at 1080) and is not brought back, but each run restarts
        // from 0 because the start value is explicit.
        ObjectAnimator textRise =
                ObjectAnimator.ofPropertyValuesHolder(this.hintText,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f,
                                (-minW) * 5 / 100));
        textRise.setDuration(1100L);
        textRise.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator textFadeIn =
                ObjectAnimator.ofPropertyValuesHolder(this.hintText,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        textFadeIn.setDuration(900L);
        textFadeIn.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator textFadeOut =
                ObjectAnimator.ofPropertyValuesHolder(this.hintText,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        textFadeOut.setDuration(1000L);
        // Fade-out begins when the rise ends, so the text fades in over 900 ms while rising and
        // fades out over the next 1000 ms, in step with the bar's descent.
        textFadeOut.setStartDelay(1100L);
        textFadeOut.setInterpolator(new LinearInterpolator());
        this.fadeAnimator = new AnimatorSet();
        this.fadeAnimator.playTogether(textRise, textFadeIn, textFadeOut);
    }

    public void setScreen(boolean on) {
        this.shown = on;
        if (on) {
            // Skips posting when already active, so repeated calls don't start parallel loops.
            if (this.state != 1) {
                this.state = 1;
                this.handler.postDelayed(this.animationRunnable, 1700L);
            }
        } else {
            hide();
        }
    }

    public final void hide() {
        if (this.state != 2) {
            this.state = 2;
            if (this.bounceAnimator.isRunning()) {
                this.bounceAnimator.cancel();
            }
            if (this.fadeAnimator.isRunning()) {
                this.fadeAnimator.cancel();
            }
            // Must follow the cancels: cancelling fires onAnimationEnd, which posts the runnable
            // again.
            this.handler.removeCallbacks(this.animationRunnable);
            ViewPropertyAnimator animate = this.swipeBar.animate();
            // Returns both views to rest over 300 ms from wherever the cancel left them.
            animate.translationY(0.0f).setDuration(300L)
                    .withEndAction(null).start();
            this.hintText.animate().translationY(0.0f).alpha(0.0f).setDuration(300L).start();
        }
    }
}
