/*
 * Posted by SwipeHintView's handler; starts the bar bounce and text fade together, only while
 * state is 1 and shown.
 */
package app.notice;

public final class HintRunnable implements Runnable {
    public HintRunnable(SwipeHintView hintView) {
        this.view = hintView;
    }

    public final SwipeHintView view;

    @Override
    public final void run() {
        SwipeHintView swipeHintView = this.view;
        if (swipeHintView.state == 1 && swipeHintView.shown) {
            swipeHintView.bounceAnimator.start();
            swipeHintView.fadeAnimator.start();
        }
    }
}
