/*
 * Turns a touch stream into vertical swipe results for a SwipeCallback. onTouch tracks the latest
 * step and schedules a settle check on release, while a GestureDetector reports drags and flings.
 * A fling decides the outcome at once and clears dragging, so the settle check that follows 100 ms
 * later does nothing. A drag released without a fling is judged by its distance against a quarter
 * of screen width.
 */
package app.notice;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * custom handles touch and swipe gestures.
 * Requires minimum length for vertical swipe to register actions, based on screen size
 *
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener{
    /**
     * what to do on critical state changes
     */
    public interface SwipeCallback{
        void onDrag(float dragY);
        void onSwipeUp();
        void onSwipeDown();
        void onGestureAborted();
        void onCancel();
    }

    public final SwipeCallback callback;
    public final GestureDetector gestureDetector;

    public final Handler handler;
    public final int screenWidth;

    public SwipeDismissTouchListener(Context context, SwipeCallback callback) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        this.callback = callback;
        // Created on the constructing thread's looper, where settleTask later runs.
        this.handler = new Handler();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
    }

    public float lastY;
    /**
     * Holds the movement of the latest MOVE step only; onFling uses it to check that the finger
     * was still heading the same way.
     */
    public float deltaY;
    public float totalDragY;
    public boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            // A new touch cancels any pending settle check from the previous gesture and resets
            // the drag state.
            handler.removeCallbacks(this.settleTask);
            lastY = motionEvent.getRawY();
            dragging = false;
            totalDragY = 0f;
        }else if(motionEvent.getAction()== MotionEvent.ACTION_UP){
            // The delay lets the detector, which sees this UP event right after, handle a fling
            // first.
            handler.postDelayed(this.settleTask, 100);
        }else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
            deltaY = motionEvent.getRawY() - lastY;
            lastY = motionEvent.getRawY();
        }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
            this.callback.onGestureAborted();
        }
        this.gestureDetector.onTouchEvent(motionEvent);
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    public final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if(!dragging) return;
            // The threshold uses integer division: width 1080 gives 270, so a drag of 300 swipes
            // down, -300 swipes up and 200 cancels.
            if(totalDragY > screenWidth / 4){
                callback.onSwipeDown();
                return;
            }
            if(totalDragY < -screenWidth /4){
                callback.onSwipeUp();
                return;
            }
            callback.onCancel();
        }
    };

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(!SwipeDismissTouchListener.this.dragging) SwipeDismissTouchListener.this.dragging = true;
            // Distance is measured from the down event, not summed from scroll steps.
            SwipeDismissTouchListener.this.totalDragY = e2.getRawY() - e1.getRawY();
            SwipeDismissTouchListener.this.callback.onDrag(SwipeDismissTouchListener.this.totalDragY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            SwipeDismissTouchListener.this.dragging = false;
            float dragY = e2.getRawY() - e1.getRawY();
            // Over 100 px, a fling counts only if the latest step agrees with its direction: dragY
            // 150 with deltaY -3 cancels instead of swiping down.
            if(Math.abs(dragY) > 100) {
                if (dragY > 0) {
                    if(SwipeDismissTouchListener.this.deltaY >= 0) {
                        SwipeDismissTouchListener.this.callback.onSwipeDown();
                        return true;
                    }
                }else{
                    if(SwipeDismissTouchListener.this.deltaY <= 0) {
                        SwipeDismissTouchListener.this.callback.onSwipeUp();
                        return true;
                    }
                }
                SwipeDismissTouchListener.this.callback.onCancel();
                return true;
            }
            // Short flings cancel and are reported as not handled.
            SwipeDismissTouchListener.this.callback.onCancel();
            return false;
        }
    }
}
