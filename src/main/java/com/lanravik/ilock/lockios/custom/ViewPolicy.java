/*
 * Builds the policy consent view in code: a translucent full-size backdrop holds a white card with
 * the message, the checkbox and a right-aligned decline/accept row. Each interaction goes to its
 * own listener object, which is given this view and can reach checkBox, textView and callback
 * through the public fields. callback stays null until setPolicyResult is called.
 */
package com.lanravik.ilock.lockios.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravik.ilock.lockios.R;

import app.lock.ui.IgnoreClickListener;
import app.lock.ui.PolicyAcceptListener;
import app.lock.ui.PolicyCancelListener;
import app.lock.ui.PolicyCheckListener;
import app.lock.ui.PolicyDeclineListener;

/**
 * The consent card of the policy screen over a dim backdrop: the policy text, the agree box, and
 * decline and accept. A tap on the backdrop cancels; a tap on the card body does nothing.
 */
public class ViewPolicy extends FrameLayout {
    public CompoundButton checkBox;
    /** The accept control, faded until the box is checked. */
    public TextView textView;
    public PolicyResult callback;

    public interface PolicyResult {
        void onClose();
    }

    public ViewPolicy(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp in pixels: at density 2.75 it is 44 px. It sets the card and button padding and,
        // doubled, the side margins.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // Alpha 0x99 draws the backdrop at about 60% black over what lies behind.
        setBackgroundColor(0x99000000);
        setOnClickListener(new PolicyCancelListener(this));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        // Without a listener of its own, a tap on the card would fall through to the clickable
        // backdrop and cancel. The listener consumes the tap instead.
        card.setOnClickListener(IgnoreClickListener.INSTANCE);

        TextView message = new TextView(context);
        message.setText(R.string.policy_message);
        message.setTextColor(0xFF333333);
        card.addView(message);

        checkBox = new CheckBox(context);
        checkBox.setText(R.string.policy_agree);
        checkBox.setTextColor(0xFF333333);
        checkBox.setOnCheckedChangeListener(new PolicyCheckListener(this));
        card.addView(checkBox);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView decline = new TextView(context);
        decline.setText(R.string.policy_decline);
        decline.setTextColor(0xFF555555);
        decline.setPadding(pad, pad, pad, pad);
        decline.setOnClickListener(new PolicyDeclineListener(this));
        buttons.addView(decline);
        textView = new TextView(context);
        textView.setText(R.string.policy_accept);
        // Alpha 0x60 makes accept look disabled. Its click listener is set whether or not the box
        // is checked.
        textView.setTextColor(Color.parseColor("#60555555"));
        textView.setPadding(pad, pad, pad, pad);
        textView.setOnClickListener(new PolicyAcceptListener(this));
        buttons.addView(textView);
        card.addView(buttons);

        // The card is centred, and its width fills the parent less 32 dp on each side.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(pad * 2, 0, pad * 2, 0);
        addView(card, params);
    }

    public void setPolicyResult(PolicyResult result) {
        callback = result;
    }
}
