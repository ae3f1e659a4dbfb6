// Stand-in for the NG ad SDK's full-screen video ad (ad service, not rebuilt here): showing it plays
// no video and reports show, complete and close in that order.
package cn.alletia.nga.ad;

import android.app.Activity;

public class NGFullScreenVideoAd {
    private final NGMediationManager manager = new NGMediationManager();
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onSkippedVideo();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public NGMediationManager getMediationManager() {
        return manager;
    }

    public void showFullScreenVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
