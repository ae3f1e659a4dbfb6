// Stand-in for the NG ad SDK's ad loader (an ad service that is not rebuilt here). A slot without a
// code id fails; any other load answers at once with a placeholder ad, in the order the SDK's
// listeners are called: splash load then render, express list, video load then cached.
package cn.alletia.nga.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.alletia.nga.config.AdPlacement;

import java.util.Collections;
import java.util.List;

public class NGAdBase {
    private final Context context;

    public NGAdBase(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashLoadFail(NGAdError error);

        void onSplashRenderSuccess(NGSplashAd ad);

        void onSplashRenderFail(NGSplashAd ad, NGAdError error);
    }

    public interface ExpressAdListener {
        void onError(int code, String message);

        void onExpressAdLoad(List<NGExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);

        void onFullScreenVideoCached(NGFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    /** A plain placeholder for the ad's creative: one solid block with the word "AD". */
    private View placeholder(int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static boolean noCode(AdPlacement placement) {
        return placement.codeId == null || placement.codeId.isEmpty();
    }

    public void loadSplashAd(AdPlacement placement, SplashAdListener listener, int timeout) {
        if (noCode(placement)) {
            listener.onSplashLoadFail(new NGAdError(-1, "no code id"));
            return;
        }
        NGSplashAd ad = new NGSplashAd(placeholder(Color.rgb(40, 90, 160)));
        listener.onSplashLoadSuccess(ad);
        listener.onSplashRenderSuccess(ad);
    }

    public void loadBannerExpressAd(AdPlacement placement, ExpressAdListener listener) {
        if (noCode(placement)) {
            listener.onError(-1, "no code id");
            return;
        }
        listener.onExpressAdLoad(Collections.singletonList(new NGExpressAd(placeholder(Color.rgb(200, 120, 20)))));
    }

    public void loadFullScreenVideoAd(AdPlacement placement, FullScreenVideoAdListener listener) {
        if (noCode(placement)) {
            listener.onError(-1, "no code id");
            return;
        }
        NGFullScreenVideoAd ad = new NGFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached(ad);
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        if (noCode(placement)) {
            listener.onError(-1, "no code id");
            return;
        }
        NGRewardVideoAd ad = new NGRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
