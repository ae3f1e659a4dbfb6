// Stand-in for the NG ad SDK's splash ad (ad service, not rebuilt here): once its view is on screen it
// reports the show, and after the countdown it always closes (close type 2, countdown end).
package cn.alletia.nga.ad;

import android.view.View;

public class NGSplashAd {
    public static final int COUNTDOWN_MS = 3000;
    private final NGMediationManager manager = new NGMediationManager();
    private final View view;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(NGSplashAd ad);

        void onSplashAdClick(NGSplashAd ad);

        void onSplashAdClose(NGSplashAd ad, int closeType);
    }

    NGSplashAd(View view) {
        this.view = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onSplashAdShow(NGSplashAd.this);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashAdClose(NGSplashAd.this, 2);
                    }
                }, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public NGMediationManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
