/*
 * Takes the rewarded ad's earned-reward callback and does nothing with it, so earning a reward
 * changes no state here.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** The settings screen grants nothing per reward: the dismissed ad starts its action. */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public RewardEarnedListener() {
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
    }
}
