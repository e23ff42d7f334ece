/*
 * Relative layout that draws a ten-key numeric pad with a hint line, PIN dots and a cancel/clear
 * button, and collects taps into a digit string. Each key is an ImageView whose id is 100 plus its
 * digit, so onClick gets the digit back by subtracting KEY_0. setPassSize has to be called before
 * any tap counts: passLength starts at 0, and onClick appends only while the input length differs
 * from it. When the string reaches passLength it goes to resultListener; clearInput or setPassSize
 * empties it again.
 */
package app.lock.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.notice.PasscodeListener;
import app.notice.PinDotsView;

import com.lanravik.ilock.lockios.R;

/**
 * Custom "PIN pad" interface
 */
public final class PinPadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Reads cancel while the input is empty and clear once a digit has been entered; its clicks go
     * to a ClearOrCancelListener.
     */
    public final Ios1TextView cancelButton;
    /**
     * Digits entered so far, as text; appending stops once it reaches passLength.
     */
    public final StringBuilder input = new StringBuilder();
    public final PinDotsView dotsView;
    public final Ios1TextView hintText;
    /**
     * Receives the finished PIN; while it is null every key tap is ignored.
     */
    public PasscodeListener resultListener;

    /**
     * Used both as the start index when deleting the input and as the dot count for an empty
     * entry.
     */
    public static final int EMPTY = 0;

    public PinPadView(Context context) {
        super(context);

        // Setting a click listener makes the pad clickable, so taps that miss every key are
        // handled here by PinPadTapBlocker.INSTANCE.
        setOnClickListener(PinPadTapBlocker.INSTANCE);

        //putting a stub view for alignment
        final int width = getResources().getDisplayMetrics().widthPixels,
                keyWidth = 19 * width / 100,
                keyVerticalMargin = width / 24,
                keyHorizontalMargin = width/13;

        // The stub is centered in the pad with id 22 so key 5 can align its bottom to it. On a
        // 1080 px wide screen the stub is 83 by 270 px, and each key is 205 px with 45 px vertical
        // and 83 px horizontal margins.
        View stub = new View(context);
        stub.setId(22);
        LayoutParams stubLayoutParams = new LayoutParams(keyHorizontalMargin,
                width *25/100);
        stubLayoutParams.addRule(CENTER_IN_PARENT);
        addView(stub, stubLayoutParams);

        ImageView num5 = createKey(IDs.KEY_5, R.drawable.num5);
        LayoutParams num5Params = new LayoutParams(keyWidth, keyWidth);
        num5Params.addRule(CENTER_HORIZONTAL);
        num5Params.addRule(ALIGN_BOTTOM, stub.getId());
        // Only key 5 has margins; RelativeLayout adds an anchor's margins when placing views
        // beside it, so these set the gaps between columns and rows.
        num5Params.setMargins(keyHorizontalMargin, keyVerticalMargin, keyHorizontalMargin, keyVerticalMargin);
        addView(num5, num5Params);

        // Keys 4 and 6 sit on either side of key 5 and share its top edge.
        ImageView num4 = createKey(IDs.KEY_4, R.drawable.num4);
        LayoutParams num4Params = new LayoutParams(keyWidth, keyWidth);
        num4Params.addRule(START_OF, num5.getId());
        num4Params.addRule(ALIGN_TOP, num5.getId());
        addView(num4, num4Params);

        ImageView num6 = createKey(IDs.KEY_6, R.drawable.num6);
        LayoutParams num6Params= new LayoutParams(keyWidth, keyWidth);
        num6Params.addRule(END_OF, num5.getId());
        num6Params.addRule(ALIGN_TOP, num5.getId());
        addView(num6, num6Params);

        // The top row goes above key 5 and the bottom row below it, each row using key 5 for its
        // columns.
        ImageView num2 = createKey(IDs.KEY_2, R.drawable.num2);
        LayoutParams num2Params = new LayoutParams(keyWidth, keyWidth);
        num2Params.addRule(CENTER_HORIZONTAL);
        num2Params.addRule(ABOVE, num5.getId());
        addView(num2, num2Params);

        ImageView num1 = createKey(IDs.KEY_1, R.drawable.num1);
        LayoutParams num1Params = new LayoutParams(keyWidth, keyWidth);
        num1Params.addRule(START_OF, num5.getId());
        num1Params.addRule(ABOVE, num5.getId());
        addView(num1, num1Params);

        ImageView num3 = createKey(IDs.KEY_3, R.drawable.num3);
        LayoutParams num3Params = new LayoutParams(keyWidth, keyWidth);
        num3Params.addRule(END_OF, num5.getId());
        num3Params.addRule(ABOVE, num5.getId());
        addView(num3, num3Params);

        ImageView num8 = createKey(IDs.KEY_8, R.drawable.num8);
        LayoutParams num8Params = new LayoutParams(keyWidth, keyWidth);
        num8Params.addRule(CENTER_HORIZONTAL);
        num8Params.addRule(BELOW, num5.getId());
        addView(num8, num8Params);

        ImageView num7 = createKey(IDs.KEY_7, R.drawable.num7);
        LayoutParams num7Params = new LayoutParams(keyWidth, keyWidth);
        num7Params.addRule(START_OF, num5.getId());
        num7Params.addRule(BELOW, num5.getId());
        addView(num7, num7Params);

        ImageView num9 = createKey(IDs.KEY_9, R.drawable.num9);
        LayoutParams num9Params = new LayoutParams(keyWidth, keyWidth);
        num9Params.addRule(END_OF, num5.getId());
        num9Params.addRule(BELOW, num5.getId());
        addView(num9, num9Params);

        ImageView num0 = createKey(IDs.KEY_0, R.drawable.num0);
        LayoutParams num0Params = new LayoutParams(keyWidth, keyWidth);
        num0Params.addRule(CENTER_HORIZONTAL);
        num0Params.addRule(BELOW, num8.getId());
        // Key 0 needs its own top margin because its anchor, key 8, has none.
        num0Params.setMargins(0, keyVerticalMargin, 0, 0);
        addView(num0, num0Params);

        LinearLayout titleView = new LinearLayout(context);//display the top title
        titleView.setOrientation(LinearLayout.VERTICAL);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The title column fills the space above the top row and centers the hint and dots inside
        // it.
        titleLayoutParams.addRule(ABOVE,num2.getId());
        titleLayoutParams.setMargins(0,0,0,width/50);
        addView(titleView,titleLayoutParams);

        hintText = new Ios1TextView(context);
        hintText.setTextColor(Color.BLACK);
        // Text size scales with screen width: 4.8 percent gives about 52 px on a 1080 px screen.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.8F * width / 100.0F);
        hintText.setText(R.string.enter_passcode);
        LinearLayout.LayoutParams hintTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        hintTextParams.setMargins(0,0,0,width/36);
        titleView.addView(hintText,hintTextParams);
        dotsView = new PinDotsView(context);
        dotsView.setDark(true);
        titleView.addView(dotsView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        cancelButton = new Ios1TextView(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.4F / 100.0F);
        cancelButton.setGravity(Gravity.CENTER);

        LayoutParams cancelButtonParams = new LayoutParams(keyWidth, keyWidth);
        // The button is placed right of key 5, in the column of keys 6 and 9, and pinned to the
        // pad's bottom with a margin of 6 percent of the width.
        cancelButtonParams.addRule(END_OF, num5.getId());
        cancelButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        cancelButtonParams.setMargins(0, 0, 0, width * 6 / 100);
        addView(cancelButton, cancelButtonParams);

        cancelButton.setOnClickListener(new ClearOrCancelListener(this));
    }

    /**
     * Builds one key: the digit drawable tinted black, a pressed/normal background that fades for
     * 400 ms when leaving a state, and this pad as its click listener. The id has to be KEY_0 plus
     * the digit, because onClick derives the digit from it.
     */
    public final ImageView createKey(int id, int drawable) {
        ImageView num = new ImageView(getContext());
        num.setImageResource(drawable);
        num.setId(id);
        num.setColorFilter(Color.BLACK);
        StateListDrawable selector = new StateListDrawable();
        selector.setExitFadeDuration(400);
        // The pressed state has to be added before the empty state set, because StateListDrawable
        // uses the first entry that matches and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.bg_num_phone_drak_press));
        selector.addState(new int[]{},
                getResources().getDrawable(R.drawable.bg_num_phone_drak_nomal));
        num.setBackground(selector);
        num.setOnClickListener(this);
        return num;
    }
    /**
     * Empties the digits and puts the button and dots back to their empty state; passLength and
     * resultListener are kept.
     */
    public final void clearInput() {
        input.delete(EMPTY, input.length());
        cancelButton.setText(R.string.cancel);
        dotsView.setNumber(EMPTY);
    }
    @Override
    public final void onClick(View v) {
        // Taps are dropped while no listener is set or the PIN is full, so after a full entry
        // further taps do nothing until the input is emptied.
        if (resultListener != null && input.length() != passLength) {
            // Example: key 7 has id 107, so 107 - 100 appends the digit 7 as text.
            input.append(v.getId() - IDs.KEY_0);
            // The label changes only on the first digit; clearInput and setPassSize change it back
            // to cancel.
            if (input.length() == 1)cancelButton.setText(R.string.clear);
            dotsView.setNumber(input.length());
            // The listener is called once per full entry, and the input is not emptied here.
            if (input.length() == passLength) {
                resultListener.onPassEntered(input.toString());
            }
        }
    }

    /**
     * Required PIN length; while it is 0 no tap is accepted.
     */
    public int passLength;

    public void setPassSize(int length) {
        passLength = length;
        dotsView.setSize(passLength);
        input.delete(EMPTY, input.length());
        cancelButton.setText(R.string.cancel);
    }

    public void setViewPassResult(PasscodeListener listener) {
        resultListener = listener;
    }

    /**
     * status is a string resource id, not literal text.
     */
    public void setTextStatus(int status) {
        hintText.setText(status);
    }

    /**
     * Key view ids, each 100 plus its digit, which onClick depends on; the stub's id 22 lies
     * outside this range.
     */
    private static final class IDs {
        static final int KEY_1 = 101;
        static final int KEY_2 = 102;
        static final int KEY_3 = 103;
        static final int KEY_4 = 104;
        static final int KEY_5 = 105;
        static final int KEY_6 = 106;
        static final int KEY_7 = 107;
        static final int KEY_8 = 108;
        static final int KEY_9 = 109;
        static final int KEY_0 = 100;
    }
}
