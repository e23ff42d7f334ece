/*
 * Builds a group header row with a white title at the start, a clear button at the end and an
 * expand button just before it. Showing either button's label restores the other's icon.
 * Confirming either button reaches the StackedCard held by the StackedCardListener passed to
 * setClearAppResult, so that listener must be set before any confirm. Title and button sizes
 * derive from display width.
 */
package app.notice;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.ClearAllButton;
import app.lock.ui.Ios1TextView;
import app.util.ImageUtils;

public final class NotificationGroupView extends RelativeLayout {
    public final ClearAllButton clearAllButton;
    public final ClearAllButton expandButton;

    public NotificationGroupView(Context context) {
        super(context);
        int displayWidth=getResources().getDisplayMetrics().widthPixels;
        this.titleView=new Ios1TextView(context);
        this.titleView.setText(R.string.notification_center);
        this.titleView.setTextColor(Color.WHITE);
        // Title text is 5% of display width, with start and end margins of width/20 and width/50:
        // at 1080 px that is 54 px text and margins of 54 and 21 px.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5f*displayWidth/100);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(displayWidth/20, 0,displayWidth/50,0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(titleView,layoutParams);
        // Buttons are 9.1% of display width tall with 2.7% side margins, which is 98 and 29 px at
        // 1080.
        int buttonHeight = (int)(9.1f*displayWidth/100);
        int horizontalMargin = (int)(displayWidth*2.7f/100);
        this.clearAllButton = new ClearAllButton(context);
        // An id is needed because the expand button's START_OF rule refers to this view by id.
        this.clearAllButton.setId(1212);
        this.clearAllButton.enterClearMode();
        this.clearAllButton.setLayoutClearResult(new ClearAllButton.ClearListener() {
            @Override
            public void onLabelShown() {
                // Each button's onLabelShown restores the other's icon, so only one shows its
                // alternate state at a time.
                expandButton.restoreIcon();
            }

            @Override
            public void onConfirm() {
                // Expands the stack before asking the card's swipe listener to clear all.
                StackedCard stackedCard = ((StackedCardListener) clearAppListener).card;
                stackedCard.showStack();
                stackedCard.swipeListener.clearAll();
            }
        });
        LayoutParams clearAllParams=new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        clearAllParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearAllParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        clearAllParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        this.addView(this.clearAllButton, clearAllParams);
        this.expandButton = new ClearAllButton(context);
        // Unlike the clear button, this one stays out of clear mode and shows its own icon and
        // label text.
        this.expandButton.clearMode = false;
        this.expandButton.icon.setImageResource(R.drawable.ic_show_all_notification);
        this.expandButton.label.setText(R.string.show_less_notification);
        Ios1TextView label = this.expandButton.label;
        // End padding is 2.7% of the smaller screen dimension, 29 px at 1080.
        label.setPadding(0,0, (int)(ImageUtils.getMinScreenDimension(this.expandButton.getContext())*2.7f/100),0);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Lays the label out after the icon inside the button.
        labelParams.addRule(END_OF, this.expandButton.icon.getId());
        this.expandButton.addView(label, labelParams);
        this.expandButton.setLayoutClearResult(new ClearAllButton.ClearListener() {
            @Override
            public void onLabelShown() {
                clearAllButton.restoreIcon();
            }

            @Override
            public void onConfirm() {
                // Confirming expand only opens the stack; nothing is cleared.
                StackedCard stackedCard = ((StackedCardListener) clearAppListener).card;
                stackedCard.showStack();
            }
        });
        LayoutParams expandParams=new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        expandParams.addRule(RelativeLayout.CENTER_VERTICAL);
        expandParams.addRule(RelativeLayout.START_OF, this.clearAllButton.getId());
        expandParams.setMargins(horizontalMargin, 0, 0, 0);
        this.addView(this.expandButton, expandParams);
    }




    public void setName(String name){
        this.titleView.setText(name);
        // Renaming the group also takes the expand button out of clear mode.
        this.expandButton.exitClearMode();
    }
    public final Ios1TextView titleView;

    public interface ClearAppListener {}
    public ClearAppListener clearAppListener;
    public void setClearAppResult(ClearAppListener clearAppListener){
        this.clearAppListener = clearAppListener;
    }

}
