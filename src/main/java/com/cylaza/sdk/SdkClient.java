/*
 * Adapts the proxy's ISdkClient callbacks to this module's singletons. Creating the Activity
 * starts App, Pay and Ads in that order. Lifecycle events go to App and Ads, exit goes to App,
 * payments go to Pay, and every ad call goes to Ads. Application-level callbacks and the remaining
 * Activity events go only to the base class. App and Pay keep the Activity given to onCreate, so
 * onCreate(Activity) must come before any pay, exit or ad call.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

public class SdkClient extends ISdkClient {

	@Override
	public void onCreate(Application app)
	{
		super.onCreate(app);
	}
	@Override
	public void attachBaseContext(Application app,Context context)
	{
		super.attachBaseContext(app, context);
	}
	@Override
	public void onCreate(Activity activity)
	{
		super.onCreate(activity);
		// App.onCreate registers the SDK receiver and schedules the delayed login. Pay.onCreate
		// writes the provider value that Pay.pay requires, so a payment before this point fails
		// with "暂未开通".
		App.GET().onCreate(activity);
		Pay.GET().onCreate(activity);
		Ads.GET().onCreate(activity);
	}
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPause(Activity activity)
	{
		// Unlike most overrides here, onPause, onResume and onDestroy do not call super, so the
		// base class gets no share of these events.
		App.GET().onPause(activity);
		Ads.GET().onPause(activity);
	}
	@Override
	public void onResume(Activity activity)
	{
		App.GET().onResume(activity);
		Ads.GET().onResume(activity);
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		// App.onDestroy forwards to its Activity overload using the Activity it saved in onCreate.
		App.GET().onDestroy();
		Ads.GET().onDestroy();
	}
	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	@Override
	public void onActive(Activity activity)
	{
		super.onActive(activity);
	}
	@Override
	public void onMoreGame(Activity activity)
	{
		super.onMoreGame(activity);
	}

	@Override
	public void onExit( Activity activity, OnExitListener listener )
	{
		// App stores the listener on the UI thread, and the SDK's exit-confirm or exit-cancel
		// event then answers it.
		App.GET().onExit(activity,listener);
	}
	@Override
	public void pay( Activity activity, String payId, PayOrder order,  OnPayListener listener )
	{
		// Pay keeps payId only in its preferences file. The SDK request carries the order's own
		// id.
		Pay.GET().pay(activity,payId,order,listener);
	}

	@Override
	public void check_pay( Activity activity, String payId, PayOrder order,  OnPayListener listener )
	{
		Pay.GET().check_pay(activity,payId,order,listener);
	}

	@Override
	public boolean isMusicEnable( Activity activity )
	{
		return super.isMusicEnable(activity);
	}

	@Override
	public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
		// Each ad method passes its arguments straight through to Ads and keeps no state in this
		// class.
		Ads.GET().loadRewardVideoAd(activity, listener);
	}

	@Override
	public boolean isRewardVideoAdLoaded(Activity activity) {
		return Ads.GET().isRewardVideoAdLoaded(activity);
	}

	@Override
	public void showRewardVideoAd(Activity activity) {
	    Ads.GET().showRewardVideoAd(activity);
	}

	@Override
	public void destroyRewardVideoAd(Activity activity) {
		Ads.GET().destroyRewardVideoAd(activity);
	}

	@Override
	public void loadInterstitialAd(Activity activity, OnAdListener listener) {
		Ads.GET().loadInterstitialAd(activity, listener);
	}

	@Override
	public boolean isInterstitialAdLoaded(Activity activity) {
		return Ads.GET().isInterstitialAdLoaded(activity);
	}

	@Override
	public void showInterstitialAd(Activity activity) {
	    Ads.GET().showInterstitialAd(activity);
	}

	@Override
	public void destroyInterstitialAd(Activity activity) {
		Ads.GET().destroyInterstitialAd(activity);
	}

	@Override
	public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
		Ads.GET().loadBannerAd(activity, position, listener);
	}

	@Override
	public boolean isBannerAdLoaded(Activity activity) {
		return Ads.GET().isBannerAdLoaded(activity);
	}

	@Override
	public void showBannerAd(Activity activity) {
	    Ads.GET().showBannerAd(activity);
	}

	@Override
	public void hideBannerAd(Activity activity) {
		Ads.GET().hideBannerAd(activity);
	}

	@Override
	public void destroyBannerAd(Activity activity) {
		Ads.GET().destroyBannerAd(activity);
	}
}
