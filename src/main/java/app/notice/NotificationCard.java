/*
 * Builds one swipeable lock-screen notification row with an icon, title, time, message and
 * optional thumbnail, plus a Clear button parked past the card's end. SwipeLayout sorts each touch
 * into a tap, a horizontal swipe or a vertical scroll. Swipes move the row and the button live
 * through dragBy and then settle through expand or collapse; taps go to launchItem, or close an
 * open card. bindData must run before touches arrive, because expand, launchItem and updateTime
 * read item. callback and touchController are not set here and must be assigned before use. All
 * sizes are percentages of scWidth, so the layout scales with the screen.
 */
package app.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lockscreen.LockScreenView;
import app.lock.ui.Ios0TextView;
import app.lock.ui.Ios1TextView;
import app.lock.ui.Ios2TextView;
import app.lock.ui.TouchControlScrollView;
import app.util.ImageUtils;
import com.lanravik.ilock.lockios.R;
import notifications.AppEntry;
import notifications.NotificationItem;
import wallpaper.NotificationResultListener;

import java.util.Calendar;

public class NotificationCard extends RelativeLayout {
    public final ImageView icon;
    public final Ios2TextView titleView;
    public final Ios0TextView messageView;
    public final Ios0TextView timeView;
    public final ImageView imageView;
    public final Ios1TextView clearButton;

    /**
     * Distance the row slides left when open, which is also the button's resting offset while
     * hidden.
     */
    public final int swipeWidth;
    /**
     * True only while the card rests slid open; set by expand and cleared by collapse.
     */
    public boolean open;
    /**
     * Scroll container whose touch handling SwipeLayout turns off during a horizontal swipe; it
     * must be set before the first move event.
     */
    public TouchControlScrollView touchController;
    public final SwipeLayout swipeLayout;

    /**
     * Set by bindData and still null before it runs.
     */
    public NotificationItem item;
    /**
     * Gives dismissItem and launchItem their connector, and StackedCard its itemViews and
     * clearAllAction.
     */
    public NotificationListBuilder callback;
    public ClearAllAction swipeListener;

    public interface SwipeListener {
    }

    public NotificationCard(Context context) {
        super(context);
        // Every size below is a share of scWidth; with 1080, the margin is 32, the icon is 109 and
        // iconMargin is 29.
        int scWidth = ImageUtils.getMinScreenDimension(context);

        //swipe layout
        swipeLayout = new SwipeLayout(context);
        // The id lets the clear button, and a StackedCard's bars, align to this row through
        // RelativeLayout rules.
        swipeLayout.setId(1111);
        swipeLayout.setOrientation(LinearLayout.HORIZONTAL);
        swipeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The corner radius is 18% of scWidth, which is 194.4 px at 1080.
        swipeLayout.setBackground(ImageUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), 18 * scWidth / 100f));

        int margin = 3 * scWidth / 100;
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setMargins(margin, 0, margin, 0);

        addView(swipeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //icon
        int iconSize = (int) ((10.1f * scWidth) / 100f);
        int iconMargin = (int) ((2.7f * scWidth) / 100f);
        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        swipeLayout.addView(icon, iconParams);

        //text area
        RelativeLayout cardBody = new RelativeLayout(context);
        LinearLayout.LayoutParams cardBodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 5/4 of iconMargin in integer math; with 29 that is 145/4 = 36.
        cardBodyParams.setMargins(0, iconMargin * 5 / 4, iconMargin * 5 / 4, iconMargin * 5 / 4);
        swipeLayout.addView(cardBody, cardBodyParams);

        //time
        timeView = new Ios0TextView(context);
        // Ids 122 to 125 let sibling rules such as START_OF and BELOW refer to these views inside
        // cardBody.
        timeView.setId(122);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scWidth * 3.1f / 100);
        timeView.setTextColor(Color.parseColor("#90272011"));
        LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Time sits at the end of the body, and its bottom is lined up with the title (id 123).
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        cardBody.addView(timeView, timeParams);
        timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 123);

        //title
        titleView = new Ios2TextView(context);
        titleView.setId(123);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scWidth * 3.7f / 100f);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleTextParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title fills only up to the start of the time, so a long title is cut with an
        // ellipsis before the timestamp.
        titleTextParams.addRule(RelativeLayout.START_OF, timeView.getId());
        // Keeps a gap between the time and the body's end edge, about 29 px at 1080.
        timeParams.setMargins(0, 0, (int) ((2.7f * scWidth) / 100f), 0);
        cardBody.addView(titleView, titleTextParams);

        //bm
        int thumbSize = (int) ((8.5f * scWidth) / 100f);
        imageView = new ImageView(context);
        imageView.setId(125);
        LayoutParams thumbParams = new LayoutParams(thumbSize, thumbSize);
        // The thumbnail sits under the title at the end; the message below it stops at the
        // thumbnail's start.
        thumbParams.addRule(RelativeLayout.BELOW, titleView.getId());
        thumbParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        cardBody.addView(imageView, thumbParams);

        //message
        messageView = new Ios0TextView(context);
        messageView.setId(124);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scWidth * 3.7f / 100f);
        messageView.setTextColor(Color.BLACK);
        // Long messages are cut to four lines, ending in an ellipsis.
        messageView.setMaxLines(4);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, timeView.getId());
        messageParams.addRule(RelativeLayout.START_OF, imageView.getId());
        messageParams.setMargins(0, 0, (int) ((2.7f * scWidth) / 100f / 2), 0);
        cardBody.addView(messageView, messageParams);

        // At 1080, clearWidth is 245 and swipeWidth is 245 + 29 = 274.
        int clearWidth = (int) (scWidth * 22.7f / 100f);
        swipeWidth = iconMargin + clearWidth;
        //clear button
        clearButton = new Ios1TextView(context);
        clearButton.setBackground(ImageUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), 18 * scWidth / 100f));
        clearButton.setTextColor(Color.parseColor("#90272011"));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scWidth * 3.7f / 100f);
        clearButton.setText(R.string.clear);
        clearButton.setGravity(Gravity.CENTER);
        // The button is shifted further than its own width, so it starts out of sight until a
        // swipe pulls it in.
        clearButton.setTranslationX(swipeWidth);

        LayoutParams clearButtonParams = new LayoutParams(clearWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // Aligning the top and bottom to the row makes the button exactly as tall as the row.
        clearButtonParams.addRule(ALIGN_TOP, swipeLayout.getId());
        clearButtonParams.addRule(ALIGN_BOTTOM, swipeLayout.getId());
        clearButtonParams.addRule(ALIGN_PARENT_END);
        addView(clearButton, clearButtonParams);
        clearButton.setOnClickListener(new ItemClickListener(this));

        swipeLayout.swipeListener = new SwipeListener() {
        };

    }

    /**
     * Only items marked isClear can be opened; any other item snaps back through collapse. Both
     * animations take 220 ms: the row moves to -swipeWidth and the button returns to its laid-out
     * place at the end.
     */
    public void expand() {
        if (item.isClear) {
            open = true;
            swipeLayout.animate().translationX(-swipeWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            clearButton.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            collapse();
        }
    }

    /**
     * open is cleared at once, before the 220 ms animation ends.
     */
    public void collapse() {
        open = false;
        swipeLayout.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        clearButton.animate().translationX(swipeWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Follows the finger during a swipe. Rightward drags, and any drag on an already open card,
     * are ignored. The button moves in by the drag and stops at 0. The row follows the finger up
     * to swipeWidth, then moves at a third of the speed. With swipeWidth 274: a drag of -100 puts
     * the button at 174 and the row at -100; a drag of -400 puts the button at 0 and the row at
     * -274 + (-126/3) = -316.
     */
    public void dragBy(float deltaX) {
        if (deltaX > 0 || open) {
            return;
        }
        float x = swipeWidth + deltaX;
        clearButton.setTranslationX(x < 0 ? 0 : x);
        float absX = Math.abs(deltaX);
        swipeLayout.setTranslationX(absX <= swipeWidth ? deltaX : -swipeWidth + (deltaX + swipeWidth) / 3);
    }

    /**
     * The card is not removed here; the service is asked by local broadcast, with item.key as the
     * id. callback.connector must be a NotificationResultListener, or the cast throws.
     */
    public void dismissItem() {
        // callback is the builder of this card's group; its connector reaches the service.
        NotificationResultListener controller = (NotificationResultListener) callback.connector;
        Intent intent = new Intent("com.lanravik.ilock.lockios.action_notification");
        intent.putExtra("data_service", 40);
        intent.putExtra("data_pkg", item.key);
        LocalBroadcastManager.getInstance(controller.service).sendBroadcast(intent);
    }

    public void launchItem() {
        // The page is reached through the connector's owner, so the connector must be a
        // NotificationResultListener.
        LockScreenView page = ((NotificationResultListener) callback.connector).owner.notificationView;
        // The item is stored on the page first, so it is already in place when handleAction runs.
        page.pendingItem = item;
        page.handleAction(LockScreenView.ACTION_NOTIFICATION);
    }

    /**
     * Falls back to appEntry.appLabel when the title is null or empty. An empty message becomes "".
     */
    public final void bindData(AppEntry appEntry, NotificationItem boundItem) {
        // The icon is loaded at the same 10.1% size as the icon view.
        ImageUtils.loadIcon(icon, appEntry, (int) ((10.1f * ImageUtils.getMinScreenDimension(getContext())) / 100f));
        String contentTitle = boundItem.title;

        if (contentTitle == null || contentTitle.isEmpty()) {
            contentTitle = appEntry.appLabel;
        }
        titleView.setText(contentTitle);
        // item is stored before updateTime and the thumbnail task, because both read it.
        item = boundItem;
        String contentMessage = boundItem.content;
        if (contentMessage == null || contentMessage.isEmpty()) {
            contentMessage = "";
        }
        messageView.setText(contentMessage);
        updateTime();
        // The thumbnail is decoded on its own thread. The Handler is bound to the calling thread's
        // Looper, so bindData must run on a Looper thread, normally the UI thread, to get the
        // result back there.
        if (item.bitmapPath != null) {
            imageView.setVisibility(VISIBLE);
            new Thread(new ThumbnailLoadTask(this, item, new Handler(new ImageLoadHandler(NotificationCard.this)))).start();
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Shows "now" under one minute, a relative hour or minute count under nine hours, and
     * otherwise a day label followed by HH:mm.
     */
    public final void updateTime() {
        long time = item.time;
        StringBuilder sb = new StringBuilder();
        if (System.currentTimeMillis() - time < 60000) {
            sb.append(getContext().getString(R.string.now));
        } else if (System.currentTimeMillis() - time < 9 * 3600 * 1000) {//less than 9 hours
            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            now.setTimeInMillis(time);
            int sentHour = now.get(Calendar.HOUR_OF_DAY);
            minute = minute - now.get(Calendar.MINUTE);
            // Clock hours are compared rather than elapsed time. Across midnight the difference is
            // wrapped: now 01:10 and sent 23:50 gives 1 - 23 + 24 = 2h.
            if (currentHour != sentHour) {
                int hours = currentHour - sentHour;
                if (hours < 0) {
                    //sent before midnight
                    hours += 24;
                }
                sb.append(hours).append("h ").append(getContext().getString(R.string.ago));
            } else {
                // Same hour: the minute fields are subtracted; now 14:35 and sent 14:05 gives
                // 30min.
                sb.append(minute).append("min ").append(getContext().getString(R.string.ago));
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            // From here on, calendar holds the send time, so the later hour, minute and weekday
            // reads describe the notification.
            calendar.setTimeInMillis(time);
            String day = null;
            int sendDay = calendar.get(Calendar.DAY_OF_YEAR);
            // Sent in an earlier year: today is counted on from the end of that year.
            if (sendDay > currentDay) {
                // Adds the length of the sending year (365 or 366). Sent on day 364 and read on
                // day 2 of the next year gives 2 + 365 = 367, which is 3 days apart.
                currentDay += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            if (sendDay == currentDay) {
                day = getContext().getString(R.string.today);
            } else {
                if (currentDay - sendDay == 1) {
                    day = getContext().getString(R.string.yesterday);
                } else if (currentDay - sendDay > 7) {
                    day = ImageUtils.formatDate(getContext(), time);
                } else {
                    // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7, so default covers
                    // Sunday.
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case 2:
                            day = getContext().getString(R.string.mon_camel);
                            break;
                        case 3:
                            day = getContext().getString(R.string.tue_camel);
                            break;
                        case 4:
                            day = getContext().getString(R.string.wed_camel);
                            break;
                        case 5:
                            day = getContext().getString(R.string.thu_camel);
                            break;
                        case 6:
                            day = getContext().getString(R.string.fri_camel);
                            break;
                        case 7:
                            day = getContext().getString(R.string.sat_camel);
                            break;
                        default:
                            day = getContext().getString(R.string.sun_camel);
                            break;
                    }
                }
            }
            sb.append(day).append(" ");

            //hour, minute
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Pads to two digits, so 9:05 is shown as 09:05.
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour).append(":");

            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
        }
        timeView.setText(sb.toString());
    }

    /**
     * Inner class, so it reaches its card through NotificationCard.this.
     */
    public final class SwipeLayout extends LinearLayout {

        public SwipeLayout(Context context) {
            super(context);
        }

        /**
         * 0 means the gesture is still undecided after ACTION_DOWN.
         */
        public int gesture; // 1 swipe(x axis), 2 scroll(y axis)

        public float downX;
        public float downY;
        public SwipeListener swipeListener;

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    gesture = 0;
                    // Raw screen coordinates are used because they do not change when the row
                    // itself is translated during the drag.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (gesture == 0) {//event down vua xong
                        float diffX = Math.abs(event.getRawX() - downX);
                        float diffY = Math.abs(event.getRawY() - downY);
                        // Nothing is decided until the finger moves more than 30 px on either
                        // axis; the larger axis wins, and a tie counts as a swipe.
                        if (diffX > 30 || diffY > 30) {//moved beyond threshold
                            //xac dinh swipe or scroll
                            if (diffX >= diffY) {//vuot
                                gesture = 1;
                                // Stops the surrounding list from scrolling while the row is
                                // swiped sideways.
                                touchController.setTouchEnabled(false);
                            } else {//scroll
                                touchController.setTouchEnabled(true);
                                gesture = 2;
                            }
                        }
                    } else if (gesture == 1) {
                        // The delta is measured from the press point, so dragBy always gets the
                        // total displacement.
                        float deltaX = event.getRawX() - downX;
                        //swipe view
                        NotificationCard.this.dragBy(deltaX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Scrolling is turned back on at every release, whatever the gesture was.
                    touchController.setTouchEnabled(true);
                    // A tap closes an open card, otherwise it runs launchItem.
                    if (gesture == 0) {//su kien click
                        NotificationCard card = NotificationCard.this;
                        if (card.open) {
                            card.collapse();
                        } else {
                            card.launchItem();
                        }
                        return true;
                    } else if (gesture == 1) {//swipe
                        NotificationCard card = NotificationCard.this;
                        float deltaX = event.getRawX() - downX;
                        if (card.open) {//mo ra
                            if (Math.abs(deltaX) > card.swipeWidth / 3) {//dragged far enough, close
                                card.collapse();
                                return true;
                            }
                        } else {//dong lai
                            if (deltaX <= 0) {
                                if (Math.abs(deltaX) < card.swipeWidth / 3) {//neu tha tay o khoang cach nao do thi khong change state
                                    //return to closed
                                    card.collapse();
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                        // expand still collapses the card when its item is not clearable.
                        card.expand();
                    }
                    break;
            }
            return true;
        }

    }
}
