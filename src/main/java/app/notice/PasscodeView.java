/*
 * Builds a numeric passcode screen inside a RelativeLayout: ten digit keys, a title with a dot
 * indicator, a lock icon and a cancel/clear label. Each key's view id is 100 plus its digit.
 * onClick turns a tap back into that digit and appends it to entered; once passSize digits are
 * held, it hands the string to the listener. Taps are ignored until a listener is set and
 * setPassSize gives a non-zero length. layoutViews rebuilds the tree for portrait or landscape
 * from the same view objects, and reset or setPassSize clears an entry for a new attempt.
 */
package app.notice;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.Ios1TextView;
import app.util.ImageUtils;
import app.util.LockPrefs;

public final class PasscodeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Digits typed so far. Its length drives the dots and is compared with passSize to detect a
     * full entry.
     */
    public final StringBuilder entered = new StringBuilder();
    public final ImageView key0;
    public final ImageView key1;
    public final ImageView key2;
    public final ImageView key3;
    public final ImageView key4;
    public final ImageView key5;
    public final ImageView key6;
    public final ImageView key7;
    public final ImageView key8;
    public final ImageView key9;
    /**
     * Receives the finished entry; while null, onClick ignores every tap.
     */
    public PasscodeListener listener;
    public final ImageView lockIcon;
    public final Ios1TextView titleText;
    public final LinearLayout contentLayout;
    public final LinearLayout passcodeLayout;
    /**
     * Required entry length. The default 0 makes onClick ignore taps, because an empty entry
     * already counts as full.
     */
    public int passSize;
    public final Ios1TextView cancelButton;
    /**
     * Invisible view the key grid is positioned around; it has a view id so RelativeLayout rules
     * can refer to it.
     */
    public final View keypadAnchor;
    public final PinDotsView passDots;

    /**
     * Detaches every view first and re-adds the same instances with new rules. The lock icon and
     * passcodeLayout move between this view and contentLayout across orientations, and Android
     * refuses to add a view that still has a parent, so both removeAllViews calls must come before
     * any addView.
     */
    public final void layoutViews(boolean portrait) {
        removeAllViews();
        contentLayout.removeAllViews();
        int[] effectiveSize = LockPrefs.getScreenMetrics(getContext());
        int unitSize = ImageUtils.getMinScreenDimension(getContext());
        // All sizes derive from the smaller screen dimension; for 1080 px, keys are 205 px square,
        // spacing is 45 px and margin is 83 px.
        int buttonSize = (unitSize * 19) / 100;
        int spacing = unitSize / 24;
        int margin = unitSize / 13;

        if (portrait) {
            int lockSize = unitSize / 10;
            RelativeLayout.LayoutParams lockLayout = new RelativeLayout.LayoutParams(lockSize, lockSize);
            lockLayout.setMargins(0, (unitSize / 18) + effectiveSize[2], 0, 0);
            // Rule 14 is CENTER_HORIZONTAL. Later rules use the platform constants 2 ABOVE, 3
            // BELOW, 6 ALIGN_TOP, 8 ALIGN_BOTTOM, 13 CENTER_IN_PARENT, 16 START_OF and 17 END_OF.
            lockLayout.addRule(14);
            addView(lockIcon, lockLayout);
            RelativeLayout.LayoutParams anchorLayout = new RelativeLayout.LayoutParams(margin, (unitSize * 25) / 100);
            // The anchor is centered and a quarter of the unit tall, and key5 aligns to its
            // bottom, so key5's bottom edge sits one eighth of the unit below screen center.
            anchorLayout.addRule(13);
            addView(keypadAnchor, anchorLayout);
            RelativeLayout.LayoutParams key5Layout = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            key5Layout.addRule(14);
            key5Layout.addRule(8, keypadAnchor.getId());
            // key5's margins are what separate it from the keys placed around it, since
            // RelativeLayout counts the anchor view's margins when placing its neighbours.
            key5Layout.setMargins(margin, spacing, margin, spacing);
            // Each params object returned by LayoutHelper.addViewWithParams is filled in for the
            // next key, so that key's rules are complete before the following call receives it.
            // Keys 1 to 9 form a 3x3 grid around key5.
            RelativeLayout.LayoutParams key4Layout = LayoutHelper.addViewWithParams(this, key5, key5Layout, buttonSize, buttonSize);
            key4Layout.addRule(16, key5.getId());
            key4Layout.addRule(6, key5.getId());
            RelativeLayout.LayoutParams key6Layout = LayoutHelper.addViewWithParams(this, key4, key4Layout, buttonSize, buttonSize);
            key6Layout.addRule(17, key5.getId());
            key6Layout.addRule(6, key5.getId());
            RelativeLayout.LayoutParams key2Layout = LayoutHelper.addViewWithParams(this, key6, key6Layout, buttonSize, buttonSize);
            key2Layout.addRule(14);
            key2Layout.addRule(2, key5.getId());
            RelativeLayout.LayoutParams key1Layout = LayoutHelper.addViewWithParams(this, key2, key2Layout, buttonSize, buttonSize);
            key1Layout.addRule(16, key5.getId());
            key1Layout.addRule(2, key5.getId());
            RelativeLayout.LayoutParams key3Layout = LayoutHelper.addViewWithParams(this, key1, key1Layout, buttonSize, buttonSize);
            key3Layout.addRule(17, key5.getId());
            key3Layout.addRule(2, key5.getId());
            RelativeLayout.LayoutParams key8Layout = LayoutHelper.addViewWithParams(this, key3, key3Layout, buttonSize, buttonSize);
            key8Layout.addRule(14);
            key8Layout.addRule(3, key5.getId());
            RelativeLayout.LayoutParams key7Layout = LayoutHelper.addViewWithParams(this, key8, key8Layout, buttonSize, buttonSize);
            key7Layout.addRule(16, key5.getId());
            key7Layout.addRule(3, key5.getId());
            RelativeLayout.LayoutParams key9Layout = LayoutHelper.addViewWithParams(this, key7, key7Layout, buttonSize, buttonSize);
            key9Layout.addRule(17, key5.getId());
            key9Layout.addRule(3, key5.getId());
            RelativeLayout.LayoutParams key0Layout = LayoutHelper.addViewWithParams(this, key9, key9Layout, buttonSize, buttonSize);
            key0Layout.addRule(14);
            key0Layout.addRule(3, key8.getId());
            key0Layout.setMargins(0, spacing, 0, 0);
            RelativeLayout.LayoutParams titleLayout = LayoutHelper.addViewWithParams(this, key0, key0Layout, -1, -1);
            // passcodeLayout is anchored below the lock icon and above the top key row, with a
            // small bottom gap.
            titleLayout.addRule(3, lockIcon.getId());
            titleLayout.addRule(2, key2.getId());
            titleLayout.setMargins(0, 0, 0, unitSize / 50);
            addView(passcodeLayout, titleLayout);
            RelativeLayout.LayoutParams cancelLayout = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            // Rule 17 with 12 (ALIGN_PARENT_BOTTOM) puts the cancel label past the middle column's
            // end, pinned to the bottom edge with a 6% gap.
            cancelLayout.addRule(17, key5.getId());
            cancelLayout.addRule(12);
            cancelLayout.setMargins(0, 0, 0, (unitSize * 6) / 100);
            addView(cancelButton, cancelLayout);
        } else {
            // Horizontal inset for the grid, from the first two metrics entries. For example, 1080
            // and 2340 give (1170 - 781) / 2 = 194 px; a zero or negative result falls back to
            // margin.
            int extraSpacing = (((effectiveSize[1] / 2) - ((effectiveSize[0] * 941) / 1300)) / 2);
            if (extraSpacing <= 0) extraSpacing = margin;
            RelativeLayout.LayoutParams anchorLayout = new RelativeLayout.LayoutParams(margin, spacing);
            // 15 CENTER_VERTICAL and 21 ALIGN_PARENT_END pin the anchor at the middle of the end
            // edge; it is only spacing tall and separates keys 6 and 9. Later rules add 18
            // ALIGN_START and 19 ALIGN_END.
            anchorLayout.addRule(15);
            anchorLayout.addRule(21);
            anchorLayout.setMargins(0, 0, extraSpacing, 0);
            addView(keypadAnchor, anchorLayout);
            RelativeLayout.LayoutParams key6Layout = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            // The right column 3, 6, 9 is stacked against the anchor: 6 sits above it, 3 sits
            // above 6 with a spacing gap, and 9 sits below it.
            key6Layout.addRule(19, keypadAnchor.getId());
            key6Layout.addRule(2, keypadAnchor.getId());
            RelativeLayout.LayoutParams key3Layout = LayoutHelper.addViewWithParams(this, key6, key6Layout, buttonSize, buttonSize);
            key3Layout.addRule(19, keypadAnchor.getId());
            key3Layout.addRule(2, key6.getId());
            key3Layout.setMargins(0, 0, 0, spacing);
            RelativeLayout.LayoutParams key9Layout = LayoutHelper.addViewWithParams(this, key3, key3Layout, buttonSize, buttonSize);
            key9Layout.addRule(19, keypadAnchor.getId());
            key9Layout.addRule(3, keypadAnchor.getId());
            RelativeLayout.LayoutParams key2Layout = LayoutHelper.addViewWithParams(this, key9, key9Layout, buttonSize, buttonSize);
            // The middle column 2, 5, 8 and then the left column 1, 4, 7 each take the top of a
            // key to their right and sit margin px before its start.
            key2Layout.addRule(6, key3.getId());
            key2Layout.addRule(16, key3.getId());
            key2Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams key5Layout = LayoutHelper.addViewWithParams(this, key2, key2Layout, buttonSize, buttonSize);
            key5Layout.addRule(6, key6.getId());
            key5Layout.addRule(16, key6.getId());
            key5Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams key8Layout = LayoutHelper.addViewWithParams(this, key5, key5Layout, buttonSize, buttonSize);
            key8Layout.addRule(6, key9.getId());
            key8Layout.addRule(16, key9.getId());
            key8Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams key0Layout = LayoutHelper.addViewWithParams(this, key8, key8Layout, buttonSize, buttonSize);
            // 0 sits under 8, aligned to its start edge, so it stays in the middle column.
            key0Layout.addRule(18, key8.getId());
            key0Layout.addRule(3, key8.getId());
            key0Layout.setMargins(0, spacing, 0, 0);
            RelativeLayout.LayoutParams key1Layout = LayoutHelper.addViewWithParams(this, key0, key0Layout, buttonSize, buttonSize);
            key1Layout.addRule(6, key2.getId());
            key1Layout.addRule(16, key2.getId());
            key1Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams key4Layout = LayoutHelper.addViewWithParams(this, key1, key1Layout, buttonSize, buttonSize);
            key4Layout.addRule(6, key5.getId());
            key4Layout.addRule(16, key5.getId());
            key4Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams key7Layout = LayoutHelper.addViewWithParams(this, key4, key4Layout, buttonSize, buttonSize);
            key7Layout.addRule(16, key5.getId());
            key7Layout.addRule(6, key8.getId());
            key7Layout.setMargins(0, 0, margin, 0);
            RelativeLayout.LayoutParams titleLayout = LayoutHelper.addViewWithParams(this, key7, key7Layout, -1, -2);
            // contentLayout ends at the start of the left key column and holds the lock icon above
            // passcodeLayout.
            titleLayout.addRule(16, key1.getId());
            titleLayout.setMargins(0, (unitSize * 8) / 100, extraSpacing, 0);
            addView(this.contentLayout, titleLayout);
            int lockSize = unitSize / 10;
            LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(lockSize, lockSize);
            lockParams.setMargins(0, unitSize / 18, 0, 0);
            contentLayout.addView(lockIcon, lockParams);
            LinearLayout.LayoutParams passcodeParams = new LinearLayout.LayoutParams(-1, -1);
            passcodeParams.setMargins(0, 0, 0, unitSize / 50);
            contentLayout.addView(passcodeLayout, passcodeParams);
            RelativeLayout.LayoutParams cancelLayout = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            // The cancel label shares key 0's top and key 9's end edge, placing it in the row of
            // 0, under 9.
            cancelLayout.addRule(6, key0.getId());
            cancelLayout.addRule(19, key9.getId());
            addView(cancelButton, cancelLayout);
        }
    }

    public PasscodeView(Context context) {
        super(context);
        setOnClickListener(NoOpClickListener.INSTANCE);
        int screenHeight = ImageUtils.getMinScreenDimension(getContext());
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.lockIcon = new ImageView(getContext());
        // Fixed ids 23 and 22 let the RelativeLayout rules refer to the icon and the anchor; they
        // differ from the key ids 100 to 109.
        this.lockIcon.setId(23);
        this.lockIcon.setImageResource(R.drawable.ic_lock);
        this.keypadAnchor = new View(getContext());
        this.keypadAnchor.setId(22);
        this.key5 = createKey(IOS_KEYBOARD_BUTTON_ID_FIVE, R.drawable.num5);
        this.key4 = createKey(IOS_KEYBOARD_BUTTON_ID_FOUR, R.drawable.num4);
        this.key6 = createKey(IOS_KEYBOARD_BUTTON_ID_SIX, R.drawable.num6);
        this.key2 = createKey(IOS_KEYBOARD_BUTTON_ID_TWO, R.drawable.num2);
        this.key1 = createKey(IOS_KEYBOARD_BUTTON_ID_ONE, R.drawable.num1);
        this.key3 = createKey(IOS_KEYBOARD_BUTTON_ID_THREE, R.drawable.num3);
        this.key8 = createKey(IOS_KEYBOARD_BUTTON_ID_EIGHT, R.drawable.num8);
        this.key7 = createKey(IOS_KEYBOARD_BUTTON_ID_SEVEN, R.drawable.num7);
        this.key9 = createKey(IOS_KEYBOARD_BUTTON_ID_NINE, R.drawable.num9);
        this.key0 = createKey(IOS_KEYBOARD_BUTTON_ID_ZERO, R.drawable.num0);
        this.passcodeLayout = new LinearLayout(getContext());
        this.passcodeLayout.setOrientation(LinearLayout.VERTICAL);
        this.passcodeLayout.setGravity(Gravity.CENTER);
        this.titleText = new Ios1TextView(getContext());
        this.titleText.setTextColor(-1);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.8f * screenHeight) / 100.0f);
        this.titleText.setText(R.string.enter_passcode);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.setMargins(0, 0, 0, screenHeight / 36);
        this.passcodeLayout.addView(this.titleText, titleParams);
        this.passDots = new PinDotsView(getContext());
        this.passcodeLayout.addView(this.passDots, -1, -2);
        this.cancelButton = new Ios1TextView(getContext());
        this.cancelButton.setText(R.string.cancel);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.4f * screenHeight) / 100.0f);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setOnClickListener(new ClearTextClickListener(this));
        // Called last because it reads every final view field set above; the view starts in the
        // portrait arrangement.
        layoutViews(true);
    }

    /**
     * Creates one key whose id encodes its digit. The pressed state is added before the empty
     * state set, which matches any state, because the list uses its first matching entry; in
     * reverse order the pressed image would never show. Releasing a key fades out over 400 ms.
     */
    public final ImageView createKey(int id, int drawableResId) {
        ImageView key = new ImageView(getContext());
        key.setImageResource(drawableResId);
        key.setId(id);
        StateListDrawable bg = new StateListDrawable();
        bg.setExitFadeDuration(400);
        bg.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.bg_num_phone_press));
        bg.addState(new int[0], getResources().getDrawable(R.drawable.bg_num_phone_nomal));
        key.setBackground(bg);
        key.setOnClickListener(this);
        return key;
    }

    public final void reset() {
        this.entered.delete(0, this.entered.length());
        this.cancelButton.setText(R.string.cancel);
        this.passDots.setNumber(0);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored with no listener or once the entry is full, so onPassEntered fires once
        // per entry until reset or setPassSize clears it.
        if (this.listener != null && this.entered.length() != this.passSize) {
            // The digit is the key id minus 100 and is appended as decimal text, e.g. key 7 with
            // id 107 adds "7".
            this.entered.append(view.getId() - IOS_KEYBOARD_BUTTON_ID_ZERO);
            if (this.entered.length() == 1) {
                this.cancelButton.setText(R.string.clear);
            }
            this.passDots.setNumber(this.entered.length());
            if (this.entered.length() == this.passSize) {
                this.listener.onPassEntered(this.entered.toString());
            }
        }
    }

    /**
     * Sets the required length and starts a fresh entry; the length is also passed to
     * passDots.setSize.
     */
    public void setPassSize(int size) {
        this.passSize = size;
        this.passDots.setSize(size);
        this.entered.delete(0, this.entered.length());
        this.cancelButton.setText(R.string.cancel);
    }

    public void setTextStatus(int resId) {
        this.titleText.setText(resId);
    }

    public void setViewPassResult(PasscodeListener listener) {
        this.listener = listener;
    }

    // Key view ids are 100 plus the digit they enter
    private static final int IOS_KEYBOARD_BUTTON_ID_FIVE = 105;
    private static final int IOS_KEYBOARD_BUTTON_ID_FOUR = 104;
    private static final int IOS_KEYBOARD_BUTTON_ID_SIX = 106;
    private static final int IOS_KEYBOARD_BUTTON_ID_TWO = 102;
    private static final int IOS_KEYBOARD_BUTTON_ID_ONE = 101;
    private static final int IOS_KEYBOARD_BUTTON_ID_THREE = 103;
    private static final int IOS_KEYBOARD_BUTTON_ID_EIGHT = 108;
    private static final int IOS_KEYBOARD_BUTTON_ID_SEVEN = 107;
    private static final int IOS_KEYBOARD_BUTTON_ID_NINE = 109;
    /**
     * onClick subtracts this base from a key's id, so the ten ids must stay 100 to 109 and must
     * not collide with ids 22 and 23.
     */
    private static final int IOS_KEYBOARD_BUTTON_ID_ZERO = 100;
}
