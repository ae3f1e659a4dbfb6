// Stand-in for the NG ad SDK's reward video ad (ad service, not rebuilt here): showing it plays no
// video and reports show, complete, a valid reward and close in that order.
package cn.alletia.nga.ad;

import android.app.Activity;
import android.os.Bundle;

public class NGRewardVideoAd {
    private final NGMediationManager manager = new NGMediationManager();
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public NGMediationManager getMediationManager() {
        return manager;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }
}
