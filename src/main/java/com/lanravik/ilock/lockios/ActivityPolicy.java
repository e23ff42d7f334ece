/*
 * Shows the policy consent screen. Tapping the policy text opens the policy page in a browser, and
 * the OK button stores the root view's window y position and fades in a ViewPolicy consent card.
 * onCreate initializes MobileAds and IronSource, sets the layout and wires both click handlers. It
 * also gives the card a PolicyCallback whose onClose fades the card out and hides it.
 */
package com.lanravik.ilock.lockios;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.lanravik.ilock.lockios.custom.ViewPolicy;

import app.util.LockPrefs;

public class ActivityPolicy extends AppCompatActivity {
    public View policyRoot;
    public ViewPolicy policyDialog;


    public void openPolicyLink(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://policy.example/2022/03/ilock-screen-policy.html?m=1"
                    .replace("HTTPS", "https")));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ActivityPolicy.this, getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    public void openPolicyDialog(View view) {
        int[] loc = new int[2];
        policyRoot.getLocationInWindow(loc);
        // Only the y coordinate is kept, in the third slot, with 0 in the width and height slots.
        // ActivitySplash fills those two slots with its root size and leaves the third 0.
        LockPrefs.saveLocation(new int[]{0, 0, loc[1]}, this);

        // Only a GONE card is faded in, so taps while it shows do nothing. The checkbox is cleared
        // so each showing starts unticked.
        if (policyDialog.getVisibility() == View.GONE) {
            policyDialog.checkBox.setChecked(false);
            policyDialog.setVisibility(View.VISIBLE);
            policyDialog.animate().alpha(1.0f).setDuration(300).withEndAction(null).start();
        }
    }

    public ActivityPolicy() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both SDKs are started here because ActivitySplash routes to this screen before its own
        // ad path would initialize them.
        MobileAds.initialize(this);
        IronSource.init(this,getString(R.string.ads_irc));
        setContentView(R.layout.activity_policy);
        policyRoot = findViewById(R.id.rm_main);
        findViewById(R.id.tv_policy).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ActivityPolicy.this.openPolicyLink(view);
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ActivityPolicy.this.openPolicyDialog(view);
            }
        });
        policyDialog = findViewById(R.id.dialog_policy);
        // The dialog starts transparent. openPolicyDialog fades it in over 300 ms, and onClose fades it
        // out and hides it only after the animation ends.
        policyDialog.setAlpha(0.0f);
        policyDialog.setPolicyResult(new PolicyCallback() {
            public void onClose() {
                policyDialog.animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
                    public void run() {
                        policyDialog.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
    }

    /**
     * The consent card's callback. Its listeners reach the screen through activity, and decline or
     * cancel closes the card as onClose does.
     */
    public abstract class PolicyCallback implements ViewPolicy.PolicyResult {
        public final ActivityPolicy activity = ActivityPolicy.this;

        public void onDeclined() {
            onClose();
        }
    }

}
