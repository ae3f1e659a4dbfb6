/*
 * Splash screen shown before the game's launcher Activity. It fills in the app icon and name,
 * opens the proxy's protocol screen, and after RESULT_OK initialises the ad SDK, starts it and
 * loads a splash ad into mSplashContainer. Every failure path, and the ad's close callback, ends
 * in closeAd. closeAd launches the main Activity and finishes only when canCloseAd is already
 * true. onResume sets that flag and onPause clears it, so leaving the screen, for example after an
 * ad click, defers the switch until the user comes back.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.ad.NGSplashAd;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.config.NGAdConfig;

import com.cylaza.sdk.utils.UIUtil;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    protected static final String TAG = "SplashActivity";
    private static final int CHECK_PROTOCOL_REQUEST_CODE = 10002;
    // 开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3500;
    private NGSplashAd mSplashAd;
    private NGAdBase.SplashAdListener mNGSplashAdListener;
    private NGSplashAd.SplashAdListener mNGSplashInteractionListener;
    private RelativeLayout rootView;
    private FrameLayout mSplashContainer;
    private String appId;
    private String splashId;
    /**
     * The flag shared by closeAd, onResume and onPause. A switch to the game needs both a close
     * signal and a resumed screen, in either order.
     */
    private boolean canCloseAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are looked up by name at runtime, so the host app must ship
        // resources with exactly these names.
        setContentView(getResources().getIdentifier("_activity_splash", "layout", getPackageName()));
        mSplashContainer = findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));

        ImageView iv_game_icon = findViewById(getResources().getIdentifier("tv_game_icon", "id", getPackageName()));
        final TextView tv_game_name = findViewById(getResources().getIdentifier("tv_game_name", "id", getPackageName()));
        iv_game_icon.setImageResource(SdkProxy.getAppIcon());
        tv_game_name.setText(SdkProxy.getAppName());

        try {
            JSONObject aj = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee"));
            // getJSONObject throws rather than returning null when "uc" is missing. appId then
            // stays null, which initAdSdk treats the same as an empty appId.
            if(aj.getJSONObject("uc") != null){
                JSONObject uc = aj.getJSONObject("uc");
                appId = uc.optString("appid","");
                splashId = uc.optString("splash_posid","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkProtocol();

    }

    private void checkProtocol() {
        // The result comes back in onActivityResult under CHECK_PROTOCOL_REQUEST_CODE.
        SdkProxy.setAppInfo("protocol", "true");
        SdkProxy.openProtocol(this, CHECK_PROTOCOL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_PROTOCOL_REQUEST_CODE) {
            // Only an accepted protocol starts the ad flow. Any other result finishes the splash
            // without launching the game.
            if (resultCode == RESULT_OK) {
                init();
            } else {
                finish();
            }
        }
    }
    private void init() {
        initAdSdk();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            initAdSdk();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }


    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initAdSdk();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * 初始化sdk
     */
    private void initAdSdk() {
        // With no appId there are no ads. closeAd then switches at once if the screen has resumed;
        // otherwise it sets the flag so the next onResume switches.
        if (TextUtils.isEmpty(appId)) {
            // 判断app_id是否写入，没有写入的情况下，直接关闭引导页加载主页面
            closeAd();
            return;
        }
        NGAdSdk.init(SplashActivity.this, new NGAdConfig.Builder().setAppId(appId).setAppName(SdkProxy.getAppName()).build(), new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "init success ");
                // Loading starts only after both init and start succeed. Either failure goes
                // straight to the game.
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "start success: " + NGAdSdk.isSdkReady());
                        // 加载开屏广告
                        fetchAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "start fail:  code = " + code + " msg = " + msg);
                        // Setting the flag first makes the following closeAd switch immediately,
                        // without waiting for an onResume.
                        canCloseAd = true;
                        closeAd();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "init fail:  code = " + code + " msg = " + msg);
                canCloseAd = true;
                closeAd();
            }
        });

    }

    /**
     * 加载开屏广告
     */
    public void fetchAd() {
        // Asks for a creative the size of the full screen in pixels. The load gets AD_TIME_OUT,
        // 3500 ms, before it reports failure.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(splashId)
                .setImageAcceptedSize(UIUtil.getScreenWidthInPx(SplashActivity.this), UIUtil
                        .getScreenHeightInPx(SplashActivity.this))
                .build();
        NGAdBase adNative = NGAdSdk.getAdManager().createAdNative(this);
        // Both listeners must exist before loadSplashAd, which takes mNGSplashAdListener here and
        // later receives mNGSplashInteractionListener through onSplashRenderSuccess.
        initListeners();
        adNative.loadSplashAd(adPlacement, mNGSplashAdListener, AD_TIME_OUT);
    }
    private void initListeners() {
        // 开屏广告加载监听
        mNGSplashAdListener = new NGAdBase.SplashAdListener() {

            @Override
            public void onSplashLoadSuccess(NGSplashAd splashAd) {
                // 加载开屏广告成功
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(NGAdError error) {
                // 加载开屏广告失败
                Log.d(TAG, "splash load fail"+", errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                closeAd();
            }

            @Override
            public void onSplashRenderSuccess(NGSplashAd splashAd) {
                // 开屏广告渲染成功
                Log.d(TAG, "splash render success");
                if (splashAd != null) {
                    // Kept so onDestroy can release its mediation manager.
                    mSplashAd = splashAd;
                    if (splashAd.getMediationManager() != null
                            && splashAd.getMediationManager().isReady()) {
                        // Attached before the view is shown, so the close callback that ends the
                        // splash is already in place.
                        splashAd.setSplashAdListener(mNGSplashInteractionListener);
                        View splashView = splashAd.getSplashView();
                        // A View can have only one parent, so it is detached before being added to
                        // the container.
                        UIUtil.removeFromParent(splashView);
                        mSplashContainer.removeAllViews();
                        mSplashContainer.addView(splashView);
                    }
                }
            }

            @Override
            public void onSplashRenderFail(NGSplashAd splashAd, NGAdError error) {
                //开屏渲染失败
                Log.d(TAG, "splash render fail"+", errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                closeAd();
            }
        };

        mNGSplashInteractionListener = new NGSplashAd.SplashAdListener() {


            @Override
            public void onSplashAdShow(NGSplashAd splashAd) {
                //开屏广告展示
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(NGSplashAd splashAd) {
                //开屏广告点击
                Log.d(TAG, "splash click");
            }

            @Override
            public void onSplashAdClose(NGSplashAd splashAd, int closeType) {

                // 开屏广告关闭，closeType: 1 意味着点击跳过 2 意味着倒计时结束 3 意味着点击跳转
                if (closeType == 1) {
                    Log.d(TAG, "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d(TAG, "开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d(TAG, "点击跳转");
                }

                // Every close type ends the splash the same way.
                closeAd();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否该跳转到主页面
        if (canCloseAd) {
            toggleMainActivity();
            finish();
        }

        canCloseAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, closeAd only sets the flag, and the switch waits for onResume.
        canCloseAd = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only an ad that reached render success, since mSplashAd is set nowhere else.
        if (mSplashAd != null && mSplashAd.getMediationManager() != null) {
            mSplashAd.getMediationManager().destroy();
        }
    }

    /**
     * For example, a close event that arrives while an ad's landing screen is in front only sets
     * the flag, and onResume then launches the game. A close event on a resumed screen finds the
     * flag already true and launches at once.
     */
    protected void closeAd() {
        if(canCloseAd){
            toggleMainActivity();
            finish();
        }else {
            canCloseAd = true;
        }
    }

    protected void toggleMainActivity() {

        try {
            // The launcher class name comes from the proxy at runtime. If loading it throws, the
            // exception is printed and the callers still call finish().
            startActivity(new Intent(this,Class.forName(SdkProxy.getLauncher(SplashActivity.this))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
