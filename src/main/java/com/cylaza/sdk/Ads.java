/*
 * Wraps an ad SDK for one activity and exposes banner, full-screen interstitial and rewarded-video
 * ads behind a single shared instance. onCreate must run first: it builds a main-looper handler,
 * reads the placement ids from the app config, and queues the first load of each ad type one
 * second later. Loads, retries and destroys are posted through that handler. The SDK callbacks set
 * the loaded flags, forward events to the registered OnAdListener and queue another load after a
 * failure or a close. The show methods check those flags before showing anything, and isAdShow is
 * shared between the interstitial and the reward video.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGExpressAd;
import cn.alletia.nga.ad.NGFullScreenVideoAd;
import cn.alletia.nga.ad.NGRewardVideoAd;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.dislike.NGAdDislike;

import com.cylaza.sdk.utils.UIUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import java.util.List;

import org.json.JSONObject;

/*
 * 广告相关
 */
public class Ads {
	private static final String TAG = "Ads";
	
    /**
     * Created on the first GET call and kept afterwards, so it holds on to the activity passed to
     * onCreate.
     */
    private static Ads _this = null;
	/**
	 * 获得Ads类唯一实例
	 */
	public static Ads GET(){
		if ( _this == null ) {
			_this = new Ads();
		}
		return _this;
	}
	
    
	/**
	 * Activity from onCreate, used by SDK callbacks that have no activity of their own, such as
	 * showing the banner after a load or destroying a full-screen ad on close.
	 */
	private Activity _activity;
	
	/**
	 * Created in onCreate; every other method posts to it or queues messages on it, so none of
	 * them may be called before onCreate.
	 */
	private Handler _handler;
	/**
	 * Each init code and its matching load code run the same load method; the only difference is
	 * that init codes are still handled while paused.
	 */
	private final int MSG_INIT_BANNER_AD = 1001;
	private final int MSG_INIT_INTERSTITIAL_AD = 1002;
	private final int MSG_INIT_REWARDVIDEO_AD =  1004;    
	private final int MSG_LOAD_BANNER_AD = 2001;
	private final int MSG_LOAD_INTERSTITIAL_AD = 2002;
	private final int MSG_LOAD_REWARDVIDEO_AD =  2004;
    /**
     * Set by onPause and cleared by onResume; while it is true the handler requeues load messages
     * instead of running them.
     */
    private boolean isPause = false;
    /**
     * Set in onAdShow and cleared in onAdClose by both the interstitial and the reward listener;
     * showInterstitialAd refuses to show while it is true.
     */
    private boolean isAdShow = false;
    
	//Banner
    private boolean mIsBannerAdLoaded;
    /**
     * Read only when the banner container is first created, so a later change does not move an
     * existing container.
     */
    private AdPosition mBannerAdPosition = AdPosition.BOTTOM;
    private OnAdListener mBannerAdListener;
    /**
     * Once true, showBannerAd only makes the container visible again instead of re-adding the ad
     * view.
     */
    private boolean mIsBannerAdShow = false;
    /**
     * Set by showBannerAd and cleared by hideBannerAd; if a banner load succeeds while it is set,
     * the banner is shown at once.
     */
    private boolean mMustShowBannerAd = false;
	private boolean mIsNeedShowBannerAd = false;
    
	/**
	 * These ids stay null unless onCreate finds the "uc" object; a null or empty id makes the
	 * matching private load method return without loading.
	 */
	private String appId;
	private String mInterstitialAd_PosId; //插屏广告ID
	private String mRewardVideoAd_PosId; //激励视频广告ID
	private String mBannerAd_PosId; //横幅广告ID
	
	//Banner
	private NGExpressAd mBannerAd;
	/**
	 * Inflated by the first banner load from a layout found by name, then reused by every later
	 * load.
	 */
	private FrameLayout mBannerContainer;
	//插屏广告
	private boolean mIsInterstitialAdLoaded;
	private NGFullScreenVideoAd mInterstitialAd;
	private OnAdListener mInterstitialAdListener;
	//激励视频广告
	private boolean mIsRewardVideoAdLoaded; //是否加载激励视频广告成功
	private NGRewardVideoAd mRewardVideoAd; //激励视频广告
	private OnAdListener mRewardVideoAdListener; //激励视频广告回调
	
	//Banner
	private NGAdBase.ExpressAdListener mBannerAdLoadListener = new NGAdBase.ExpressAdListener() {

		@Override
		public void onError(int code, String message) {
			Log.d(TAG, "banner load fail: " + "errCode: " + code + ", errMsg: " + message);
			if (mBannerAdListener != null) mBannerAdListener.onAdFailed(message);
			// The retry comes 30 s later; the wrapper queues nothing if a banner load is already
			// pending, so repeated errors do not stack up retries.
			sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30 * 1000);
		}

		@Override
		public void onExpressAdLoad(List<NGExpressAd> ads) {
			// Only the first ad in the list is kept.
			if (ads != null && ads.size() > 0) {
				Log.d(TAG, "banner load success");
				mIsBannerAdLoaded = true;
				mBannerAd = ads.get(0);
				if (mBannerAdListener != null) mBannerAdListener.onAdLoaded();
				
				// A show requested before the ad arrived is carried out here.
				if (mMustShowBannerAd) {
					showBannerAd(_activity);
				}
			} else {
				// A null or empty list is retried like an error, but the listener is not told.
				Log.d(TAG, "banner load success, but list is null");
				sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30 * 1000);
			}
		}

	};
	private NGExpressAd.ExpressAdInteractionListener mBannerAdInteractionListener = new NGExpressAd.ExpressAdInteractionListener() {

		@Override
		public void onAdClicked(View view, int type) {
			if (mBannerAdListener != null) mBannerAdListener.onAdOpening();
		}

		@Override
		public void onAdShow(View view, int type) {
			if (mBannerAdListener != null) mBannerAdListener.onAdOpened();
		}

	};
	private NGAdDislike.DislikeInteractionCallback mBannerAdDislikeCallback = new NGAdDislike.DislikeInteractionCallback() {

		@Override
		public void onShow() {
			
		}

		@Override
		public void onSelected(int position, String value, boolean enforce) {
			//用户选择不喜欢原因后，移除广告展示
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
            Log.d(TAG, "banner closed");
            if (mBannerAdListener != null) mBannerAdListener.onAdClosed();
            mIsBannerAdShow = false;
            // The loaded flag of the dismissed ad stays set until the next load starts, and
            // mMustShowBannerAd is untouched, so the replacement is shown as soon as it loads.
            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 60 * 1000);
		}

		@Override
		public void onCancel() {

		}

	};
	
	//插屏广告
	private NGAdBase.FullScreenVideoAdListener mInterstitialAdLoadListener = new NGAdBase.FullScreenVideoAdListener() {

		@Override
		public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
			Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
			// This callback can arrive alongside the load callback; both store the same kind of
			// reference, but only the load callback sets the flag and notifies the listener.
			mInterstitialAd = ad;
		}

		@Override
		public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
			Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
			mIsInterstitialAdLoaded = true;
			mInterstitialAd = ad;
			if (mInterstitialAdListener != null) mInterstitialAdListener.onAdLoaded();
		}

		@Override
		public void onError(int code, String message) {
			Log.d(TAG, "InterstitialFull onError code = " + code + " msg = " + message);
			if (mInterstitialAdListener != null) mInterstitialAdListener.onAdFailed(message);
			// The retry uses the init code, which the handler maps to the same load; unlike the
			// load code, it also runs while paused.
			sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 30 * 1000);
		}
	};
	private NGFullScreenVideoAd.FullScreenVideoAdInteractionListener mInterstitialAdInteractionListener = new NGFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

		@Override
		public void onAdShow() {
			Log.d(TAG, "InterstitialFull onAdShow");
	        isAdShow = true;
			if (mInterstitialAdListener != null) mInterstitialAdListener.onAdOpened();
		}

		@Override
		public void onAdVideoBarClick() {
			Log.d(TAG, "InterstitialFull onAdVideoBarClick");
			if (mInterstitialAdListener != null) mInterstitialAdListener.onAdOpening();
		}

		@Override
		public void onVideoComplete() {
			Log.d(TAG, "InterstitialFull onVideoComplete");
		}

		@Override
		public void onSkippedVideo() {
			Log.d(TAG, "InterstitialFull onSkippedVideo");
		}

		@Override
		public void onAdClose() {
			Log.d(TAG, "InterstitialFull onAdClose");
	        isAdShow = false;
			// destroyInterstitialAd is only posted, so the ad is released after this callback
			// returns, and the listener hears onAdClosed first.
			destroyInterstitialAd(_activity);
			if (mInterstitialAdListener != null) mInterstitialAdListener.onAdClosed();
            // This flag is also cleared here because destroyInterstitialAd clears it only when a
            // mediation manager exists.
            mIsInterstitialAdLoaded = false;
            //加载下一条广告
            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
		}
	};
	
	//激励广告
	private NGAdBase.RewardVideoAdListener mRewardVideoAdLoadListener = new NGAdBase.RewardVideoAdListener() {

		@Override
		public void onRewardVideoCached(NGRewardVideoAd ad) {
			Log.i(TAG, "reward cached success 2");
            mRewardVideoAd = ad;
		}

		@Override
		public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
			Log.i(TAG, "reward load success");
			mRewardVideoAd = ad;
			mIsRewardVideoAdLoaded = true;
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdLoaded();
		}

		@Override
		public void onError(int code, String message) {
			Log.i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdFailed(message);

			sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 30 * 1000);
		}

	};
	private NGRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {

		@Override
		public void onAdShow() {
	        Log.i(TAG, "reward show");
            isAdShow = true;
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdOpened();
		}

		@Override
		public void onAdVideoBarClick() {
	        Log.i(TAG, "reward click");
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdOpening();
		}

		@Override
		public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
			//奖励回调
			Log.i(TAG, "reward onRewardArrived");
			// Only a valid reward is passed on; rewardType and extraInfo are not. The listener
			// always gets an empty name and 0.
			if (isRewardValid && mRewardVideoAdListener != null) mRewardVideoAdListener.onAdRewarded("", 0);
		}

		@Override
		public void onSkippedVideo() {
			Log.i(TAG, "reward onSkippedVideo");
		}

		@Override
		public void onVideoComplete() {
			Log.i(TAG, "reward onVideoComplete");
			// Completion is forwarded separately from the reward, which arrives through
			// onRewardArrived.
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdCompleted();
		}

		@Override
		public void onVideoError() {
			Log.i(TAG, "reward onVideoError");
			// This failure is only reported; no reload is queued here.
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdFailed("play error");
		}

		@Override
		public void onAdClose() {
	        Log.i(TAG, "reward close");
            isAdShow = false;
			if (mRewardVideoAdListener != null) mRewardVideoAdListener.onAdClosed();
            mIsRewardVideoAdLoaded = false;
			// Posted, so the release happens after the listener's onAdClosed, and the next load
			// follows 3 s later.
			destroyRewardVideoAd(_activity);
			
			//加载下一条广告
            sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 3000);
		}

	};
	
	
    /**
          * Activity onCreate
     */
    public void onCreate(Activity activity){
    	_activity = activity;
    	
    	// The handler uses the activity's main looper, so every posted load, show and destroy runs
    	// on the UI thread.
    	_handler = new Handler(activity.getMainLooper()) {
            public void handleMessage(Message msg) {
                // For example, a MSG_LOAD_REWARDVIDEO_AD that arrives while paused is queued again
                // 30 s later, and again each time until onResume clears isPause.
                super.handleMessage(msg);
                //暂停时只处理初始化消息，其余消息延后处理
                if (isPause
                        && msg.what != MSG_INIT_BANNER_AD
                        && msg.what != MSG_INIT_INTERSTITIAL_AD
                        && msg.what != MSG_INIT_REWARDVIDEO_AD) {
                    //等待一段时间后重试
                    _handler.sendEmptyMessageDelayed(msg.what, 30 * 1000);
                    return;
                }
                // The loads use the activity captured by onCreate, not whatever _activity holds
                // later.
                switch (msg.what) {
                case MSG_INIT_BANNER_AD:
                case MSG_LOAD_BANNER_AD:
                    loadBannerAd(activity);
                    break;
                case MSG_INIT_INTERSTITIAL_AD:
                case MSG_LOAD_INTERSTITIAL_AD:
                    loadInterstitialAd(activity);
                    break;
                case MSG_INIT_REWARDVIDEO_AD:
                case MSG_LOAD_REWARDVIDEO_AD:
                    loadRewardVideoAd(activity);
                    break;
                }
            }
        };
        
    	//读取SDK配置
		try {
			// If the JSON fails to parse, the exception is only printed and all ids stay null, so
			// no ad ever loads.
			JSONObject json = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			if ( json.optJSONObject("uc") != null ) {
				this.appId = json.getJSONObject("uc").optString("appid", "");
				this.mInterstitialAd_PosId = json.getJSONObject("uc").optString("interstitialad_posid", "");
				this.mRewardVideoAd_PosId = json.getJSONObject("uc").optString("rewardvideoad_posid", "");
				this.mBannerAd_PosId = json.getJSONObject("uc").optString("bannerad_posid", "");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		//初始化广告
        sendEmptyMessageDelayed(MSG_INIT_BANNER_AD, 1000);
        // All three first loads run 1 s after onCreate; init codes are used so they still run even
        // if the activity pauses within that second.
        sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD, 1000);
    }
    
    /**
          * Activity onPause
     */
    public void onPause(Activity activity){
    	isPause = true;
    }
    
    /**
          * Activity onResume
     */
    public void onResume(Activity activity){
    	isPause = false;
    }
    
    /**
          * Activity onDestroy
     */
    public void onDestroy(){
    	// Queued loads and retries hold the activity; they are dropped before the ads are destroyed.
    	_handler.removeCallbacksAndMessages(null);
    	/* 销毁广告 */
    	this.destroyBannerAd(_activity);
    	// These destroy runnables are posted after the queue was cleared, so they still run.
    	this.destroyInterstitialAd(_activity);
    	this.destroyRewardVideoAd(_activity);
    }
    
	private void sendEmptyMessageDelayed(int what, long delayMillis) {
        // Only one message per code can be pending; for example, if a 30 s retry is already
        // queued, a 3 s reload request for the same code is dropped.
        if (!_handler.hasMessages(what)) {
            _handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
	
	
	/**
	 * 加载Banner广告
	 */
    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener l) {
    	// Only the position and listener are stored; loading is driven by the handler messages, so
    	// the position takes effect only if it is set before the container is first created.
    	mBannerAdPosition = position;
    	mBannerAdListener = l;
    }
    
	private void loadBannerAd(final Activity activity) {
    	// Without a banner placement id, nothing loads and no retry is queued.
    	if (TextUtils.isEmpty(mBannerAd_PosId)) {
            return;
        }
        // The load is posted even when the caller is already on the handler thread, so it runs on
        // a later loop pass.
        _handler.post(new Runnable() {
            @Override
            public void run() {
            	Log.e(TAG, "loadBannerAd");
                // Cleared before the request, so isBannerAdLoaded reports false while a reload is
                // in flight.
                mIsBannerAdLoaded = false;
                try {
                	
                	if (mBannerContainer != null) {
                        mBannerContainer.removeAllViews();
                    } else {
                    	View layout = LayoutInflater.from(activity).inflate(
                                activity.getResources().getIdentifier(
                                        "_activity_banner",
                                        "layout",
                                        activity.getPackageName()),
                                null);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 0;
                        // TOP gives TOP|CENTER_HORIZONTAL; BOTTOM or any other position places the
                        // banner at the bottom, centred.
                        layoutParams.gravity = (mBannerAdPosition == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                        activity.addContentView(layout, layoutParams);
                        mBannerContainer = layout.
                                findViewById(activity.getResources().getIdentifier("banner_container",
                                        "id",
                                        activity.getPackageName()));
                    }
                    // The requested image size is 320 by 50 dp, converted to pixels for this
                    // activity.
                    AdPlacement adPlacement = new AdPlacement.Builder()
                            .setCodeId(mBannerAd_PosId)
                            .setImageAcceptedSize(
                                    UIUtil.dp2px(activity, 320),
                                    UIUtil.dp2px(activity, 50))
                            .build();
                    NGAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adPlacement, mBannerAdLoadListener);
                } catch (Exception e) {
                    // A failure here is only printed; no retry is queued, so banners stop until
                    // another load message arrives.
                    e.printStackTrace();
                }
            }
        });
    }
    
    
	/**
	 * 加载插屏广告
	 */
	public void loadInterstitialAd(Activity activity, OnAdListener l){
    	// Only the listener is stored; the interstitial loads on the handler schedule whether or
    	// not this is called.
    	mInterstitialAdListener = l;
    }
	
	private void loadInterstitialAd(final Activity activity) {
    	if (TextUtils.isEmpty(mInterstitialAd_PosId)) {
            return;
        }
    	
        _handler.post(new Runnable() {
            @Override
            public void run() {
            	Log.e(TAG, "loadInterstitialAd");
                // Cleared before the request so a show cannot use an ad that is being replaced.
                mIsInterstitialAdLoaded = false;
                //横屏传2，竖屏传1
                AdPlacement adPlacement = new AdPlacement.Builder()
                            .setCodeId(mInterstitialAd_PosId)
                            .setOrientation(SdkProxy.isLandscape(activity) ? 2 : 1)
                            .build();
                NGAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                        adPlacement,
                        mInterstitialAdLoadListener);
            }
        });
    }
    
    
	/**
	 * 加载激励视频
	 */
	public void loadRewardVideoAd(Activity activity, OnAdListener l){
    	// Only the listener is stored; reward videos load on the handler schedule regardless.
    	mRewardVideoAdListener = l;
    }
	
	private void loadRewardVideoAd(final Activity activity) {
    	// Without a reward placement id, nothing loads and no retry is queued.
    	if (TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            return;
        }
    	
    	_handler.post(new Runnable() {
            @Override
            public void run() {
            	Log.e(TAG, "loadRewardVideoAd");
                mIsRewardVideoAdLoaded = false;
                //横屏传2，竖屏传1
                AdPlacement adPlacement = new AdPlacement.Builder()
                            .setCodeId(mRewardVideoAd_PosId)
                            .setOrientation(SdkProxy.isLandscape(activity) ? 2 : 1)
                            .build();
                NGAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
                        adPlacement,
                        mRewardVideoAdLoadListener);
            }
        });
    }
	
	
	/**
	 * 展示Banner广告
	 */
	public void showBannerAd(final Activity activity){
        _handler.post(new Runnable() {
            @Override
            public void run() {
            	// The request is posted, so a banner loaded by an earlier posted runnable is
            	// already visible here.
            	Log.e(TAG, "showBannerAd " + mIsBannerAdLoaded);
            	// Set even when nothing is loaded yet, so a later successful load shows the banner
            	// itself.
            	mMustShowBannerAd = true;
                if (isBannerAdLoaded(activity)) {
                	if (mIsBannerAdShow) {
                		mBannerContainer.setVisibility(View.VISIBLE);
                	} else {
                		mBannerAd.setExpressInteractionListener(mBannerAdInteractionListener);
    		            mBannerAd.setDislikeCallback(activity, mBannerAdDislikeCallback);
    		            mBannerAd.uploadDislikeEvent("mediation_dislike_event");
    	                View bannerView = mBannerAd.getExpressAdView();
    	                // If there is no view or no container, nothing is shown and
    	                // mIsBannerAdShow stays false, so the next call tries again.
    	                if (bannerView != null && mBannerContainer != null) {
    	                    mBannerContainer.removeAllViews();
    	                    mBannerContainer.addView(bannerView);
    	                    mBannerContainer.setVisibility(View.VISIBLE);
    	                    mIsBannerAdShow = true;
    	                }
                	}
                }
            }
        });
    }
	
	
	/**
	 * 隐藏Banner广告
	 */
    public void hideBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
            	Log.d(TAG, "hideBannerAd");
            	// Cleared so a banner that finishes loading later does not reappear.
            	mMustShowBannerAd = false;
                if (mBannerContainer != null) {
                	// The container is hidden but keeps its ad view, so showBannerAd can make it
                	// visible again without re-adding it.
                	mBannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }
    
    
    /**
	 * 销毁Banner广告
	 */
    public void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
            	Log.d(TAG, "destroyBannerAd");
            	// The ad object is released and the loaded flag cleared, so showBannerAd waits for
            	// the next load. The container stays as it is.
            	mIsBannerAdShow = false;
            	mIsBannerAdLoaded = false;
                if (mBannerAd != null) {
                	mBannerAd.destroy();
                	mBannerAd = null;
                }
            }
        });
    }
    
	
	/**
	 * 是否加载完成Banner广告
	 */
	public boolean isBannerAdLoaded(Activity activity) {
		// This reports only the flag; the ad object may already have been released by a posted
		// destroy.
		return mIsBannerAdLoaded;
	}
	
	
	/**
	 * 展示插屏广告
	 */
	public void showInterstitialAd(final Activity activity){
		Log.e(TAG, "showInterstitialAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is shown while Pay.GET().IsPaying() returns true, and no retry is made.
				if (Pay.GET().IsPaying()) {
                    return;
                }
				// This stops an interstitial from opening while another full-screen ad is on
				// screen.
				if (isAdShow) {
                    return;
                }
				if (mInterstitialAd != null && isInterstitialAdLoaded(activity)) {
					mInterstitialAd.setFullScreenVideoAdInteractionListener(mInterstitialAdInteractionListener);
		            // If there is no mediation manager or it is not ready, the call silently does
		            // nothing and the loaded flag stays set.
		            if (mInterstitialAd.getMediationManager() != null) {
		            	if (mInterstitialAd.getMediationManager().isReady()) {
		            		mInterstitialAd.showFullScreenVideoAd(activity);
		            	}
		            }
				}
			}
		});
	}
		
	
	/**
	 * 销毁插屏广告
	 */
	public void destroyInterstitialAd(final Activity activity) {
		_handler.post(new Runnable() {
            @Override
            public void run() {
            	// The ad is released and the flag cleared only when a mediation manager exists;
            	// otherwise both are left as they are.
            	if (mInterstitialAd != null) {
	            	if (mInterstitialAd.getMediationManager() != null) {
	            		mInterstitialAd.getMediationManager().destroy();
	            		mInterstitialAd = null;
	            		mIsInterstitialAdLoaded = false;
	            	}
            	}
            }
        });
	}
	
	
	/**
	 * 是否加载完成插屏广告
	 */
	public boolean isInterstitialAdLoaded(Activity activity) {
		return mIsInterstitialAdLoaded;
	}
	
	
	/**
	 * 展示激励视频广告
	 */
	public void showRewardVideoAd(final Activity activity){
		Log.e(TAG, "showRewardVideoAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the interstitial, this show does not check isAdShow or the payment state.
				if (isRewardVideoAdLoaded(activity)) {
					mRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
		            if (mRewardVideoAd.getMediationManager() != null) {
		            	if (mRewardVideoAd.getMediationManager().isReady()) {
		            		mRewardVideoAd.showRewardVideoAd(activity);
		            	}
		            }
				}
			}
		});
	}
	
	
	/**
	 * 销毁激励广告
	 */
	public void destroyRewardVideoAd(final Activity activity) {
		_handler.post(new Runnable() {
            @Override
            public void run() {
            	if (mRewardVideoAd != null) {
	            	if (mRewardVideoAd.getMediationManager() != null) {
	            		// As with the interstitial, the reference and flag are reset only when a
	            		// mediation manager exists.
	            		mRewardVideoAd.getMediationManager().destroy();
	            		mRewardVideoAd = null;
	            		mIsRewardVideoAdLoaded = false;
	            	}
            	}
            }
        });
	}
	
	
	/**
	 * 是否加载完成激励广告
	 */
	public boolean isRewardVideoAdLoaded(Activity activity) {
		// True from onRewardVideoAdLoad until the ad closes, is destroyed, or a new load begins.
		return mIsRewardVideoAdLoaded;
	}
}
