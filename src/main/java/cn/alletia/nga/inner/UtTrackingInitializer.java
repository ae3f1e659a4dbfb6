/*
 * Brings up the UT tracking channel once per process. init applies the host's compliance and OAID
 * switches, picks the HTTPS transport mode, and writes the outer channel's mode, domain and
 * signer. It then builds the UT collector with an anonymous config that reads from the host
 * TrackingConfig. The order matters: applyChannelConfig's self-check line prints httpServiceMode,
 * which configureHttps sets just before it. Most steps wrap their calls in catch-all handlers and
 * log a degraded state instead of failing, so a missing or older UT artifact disables only the
 * affected feature.
 */
package cn.alletia.nga.inner;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class UtTrackingInitializer implements TrackingChannelInitializer {
    /**
     * Set only after the collector is built and auto page tracking is off; if init throws, this
     * stays false and a later init call runs every step again.
     */
    public static volatile boolean initialized;
    /**
     * Keeps this initial label until configureHttps or setHttpService overwrites it;
     * applyChannelConfig prints it in its self-check line.
     */
    public static String httpServiceMode = "未置";
    public static final String SPDY_AGENT_CLASS = "org.android.spdy.SpdyAgent";
    public static final String TAG = "UtTrackingInitializer";

    @Override
    public ChannelType getType() {
        return ChannelType.UT;
    }

    @Override
    public boolean isCollectorDisabled() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isChannelAvailable() {
        return ChannelSupport.isAvailable(getType());
    }

    @Override
    public void onPreInit(Context context, TrackingConfig config) {
    }

    @Override
    public void init(Context context, final TrackingConfig config) {
        if (!initialized) {
            try {
                // Accepts an Application or any Context whose application context is an
                // Application; anything else makes the cast throw, and the catch below logs it.
                Application app = (Application) (context instanceof Application ? context : context.getApplicationContext());
                applyComplianceSwitches(config);
                setOaidEnabled(config);
                configureHttps(config);
                applyChannelConfig(app, config);
                Logger.info(TAG, "UT init begin (collector construction: setAppApplicationInstance) preInitialized=" + PreInitState.isPreInitialized() + " thread=" + Thread.currentThread().getName());
                // The config object reads appVersion, channel and the log flag from config on each
                // call, and it reports crash handling as disabled with no crash listener.
                UtSdk.getInstance().setAppApplicationInstance(app, new UtApplicationConfig() {
                    @Override
                    public String getAppVersion() {
                        return config.getAppVersion();
                    }

                    @Override
                    public String getChannel() {
                        return config.getChannel();
                    }

                    @Override
                    public CrashCaughtListener getCrashListener() {
                        return null;
                    }

                    @Override
                    public boolean isLogEnabled() {
                        return config.isLogEnabled();
                    }

                    @Override
                    public boolean isAliyunOs() {
                        return false;
                    }

                    @Override
                    public boolean isCrashHandlerDisabled() {
                        return true;
                    }

                    // Example: an empty secret gives PlainRequestAuth(appKey); a secret with
                    // secureSign null or TRUE gives the three-argument SignedRequestAuth with
                    // true; only an explicit FALSE selects the two-argument form.
                    @Override
                    public RequestAuth getRequestAuth() {
                        String appKey = config.getAppKey();
                        String appSecret = config.getAppSecret();
                        if (TextUtils.isEmpty(appSecret)) {
                            return new PlainRequestAuth(appKey);
                        }
                        return !Boolean.FALSE.equals(config.getSecureSign()) ? new SignedRequestAuth(appKey, appSecret, true) : new SignedRequestAuth(appKey, appSecret);
                    }
                });
                UtSdk.getInstance().turnOffAutoPageTrack();
                // Set after turnOffAutoPageTrack, so a throw there still counts as a failed init.
                initialized = true;
                Logger.info(TAG, "UT init success (collector constructed, autoPageTrack off) preInitialized=" + PreInitState.isPreInitialized() + " thread=" + Thread.currentThread().getName());
                // Runs after initialized is set and has its own catch, so a plugin failure leaves
                // the channel initialized.
                registerKeyFallbackPlugin();
            } catch (Throwable t) {
                Logger.error(TAG, "UT channel init failed: " + t);
            }
        }
    }

    public final void registerKeyFallbackPlugin() {
        try {
            UtSdk.getInstance().registerPlugin(new PrimaryKeyFallbackPlugin());
            Logger.info(TAG, "主键兜底盖印插件已注册（仅补缺主键事件，不覆盖已有值）");
        } catch (Throwable t) {
            Logger.warn(TAG, "主键兜底盖印插件注册失败（降级：缺主键事件族仍无主键）: " + t);
        }
    }

    /**
     * A null switch counts as off, so apply always receives plain booleans; if this UT build lacks
     * ComplianceSwitches, the throw is logged and UT keeps its defaults.
     */
    public final void applyComplianceSwitches(TrackingConfig config) {
        Boolean audit = config.getAuditEnabled();
        Boolean realtime = config.getRealtimeEnabled();
        Boolean oldDevice = config.getOldDeviceEnabled();
        boolean auditOn = audit != null && audit.booleanValue();
        boolean realtimeOn = realtime != null && realtime.booleanValue();
        boolean oldDeviceOn = oldDevice != null && oldDevice.booleanValue();
        try {
            ComplianceSwitches.apply(auditOn, realtimeOn, oldDeviceOn);
        } catch (Throwable t) {
            Logger.warn(TAG, "UTExtendSwitch compliance switches unavailable on this UT version (degraded, kept UT default): " + t);
        }
    }

    /**
     * Unlike the compliance switches, a null flag skips the call entirely and leaves UT's own OAID
     * default in place.
     */
    public final void setOaidEnabled(TrackingConfig config) {
        Boolean flag = config.getOaidEnabled();
        if (flag != null) {
            try {
                OaidManager.setEnabled(flag.booleanValue());
                Logger.info(TAG, "OAID collection set by host: enabled=" + flag);
            } catch (Throwable t) {
                Logger.warn(TAG, "UTExtendSwitch.setOaidEnable unavailable on this UT version (degraded, kept UT default): " + t);
            }
        }
    }

    /**
     * Each step stores its name in step before running. If a step throws, that name is reported;
     * "无" means every step finished. The summary is logged at info only when all steps finished
     * and the restored artifact is present; otherwise it is logged at warn.
     */
    public final void applyChannelConfig(Context context, TrackingConfig config) {
        UploadMode mode = config.getUploadMode();
        String domain = config.getCollectorDomain();
        // Probed before the try, so its result reaches the summary even when channel setup throws.
        boolean hasOuter = RestoredArtifactProbe.isPresent();
        OuterChannelConfig channel;
        // name of the step in progress, reported when a step throws
        String step = "还原件探测";
        boolean modeFromMarker = false;
        boolean domainBuiltIn = false;
        boolean domainSet = false;
        boolean flavorSet = false;
        boolean modeSet = false;
        try {
            channel = OuterChannelConfig.getInstance();
            // A mode declared by the host wins; only a null mode falls back to the seeded marker
            // mode.
            if (mode == null && UploadModeMarker.isPresent(context)) {
                mode = UploadModeMarker.seededMode;
                modeFromMarker = true;
            }
            // Modes that use the outer leg need a domain, so an empty one is replaced by the
            // built-in endpoint and flagged; the summary then marks it "(内置)".
            if ((mode == UploadMode.INNER_AND_OUTER || mode == UploadMode.OUTER_ONLY) && TextUtils.isEmpty(domain)) {
                domain = "log-tracking.example";
                domainBuiltIn = true;
            }
            // With no declared or seeded mode, setMode is skipped and whatever mode the channel
            // already holds stays in effect.
            if (mode != null) {
                ChannelMode channelMode = toChannelMode(mode);
                step = "模式位";
                channel.setMode(context, channelMode);
                modeSet = true;
                Logger.info(TAG, "UT 上报通道模式位=" + mode + " → " + channelMode);
            }
            // The domain is written even when mode is null, for example when the host declares a
            // domain but no mode.
            if (!TextUtils.isEmpty(domain)) {
                step = "收数域";
                channel.setDomain(context, domain);
                domainSet = true;
                Logger.info(TAG, "UT 弹外腿收数域=" + domain + "（官方腿不切域，仍走 UT 默认 adashx）");
                if (domainBuiltIn) {
                    Logger.info(TAG, "弹外腿域宿主未声明，取本线内置端点 " + domain + "（宿主显式配域或改 INNER_ONLY 即撤回）");
                }
            }
            // The secondary signer always uses the three-argument SignedRequestAuth with the main
            // appKey; without a secret, signing stays at the artifact's default.
            String secret = config.getSecondarySignSecret();
            if (!TextUtils.isEmpty(secret)) {
                step = "副本加签";
                channel.setSignAuth(new SignedRequestAuth(config.getAppKey(), secret, true));
                flavorSet = true;
                Logger.info(TAG, "UT 弹外腿独立加签已装配（BASE 三参 → 报文 x-t=2；官方腿与 appKey 均不变）");
                // step becomes "无" only after every step has finished, and the summary relies on
                // that.
                step = "无";
            } else {
                step = "无";
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "宿主未换用 ut-analytics diablo 件或件版本过低，弹外腿不生效，官方腿不受影响，失败步=" + step + ": " + t);
        }
        // Example: if setDomain throws, step is "收数域" and that is reported. If every step finished
        // but the artifact is absent, "还原件缺席" is reported.
        String steps = !"无".equals(step) ? step : hasOuter ? "无" : "还原件缺席";
        String line = "埋点装配自检 还原件=" + (hasOuter ? "在位" : "缺席") + " 模式位=" + describeModeStatus(mode, modeFromMarker, modeSet) + " 收数域=" + describeDomainStatus(domain, domainBuiltIn, domainSet) + " 副本加签=" + describeFlavor(flavorSet) + " 官方腿=" + httpServiceMode + " 失败=" + steps;
        // Both conditions are needed: a run where every step finished but the artifact is absent
        // still logs at warn.
        if ("无".equals(step) && hasOuter) {
            Logger.info(TAG, line);
        } else {
            Logger.warn(TAG, line + "（判法：./gradlew :app:dependencyInsight --configuration debugRuntimeClasspath --dependency ut-analytics 看选中值有无 -diablo 段，裸件在仲裁里优先于带后缀的还原件）");
        }
    }

    /**
     * Maps the host upload mode to a channel mode; any value outside the three listed cases yields
     * null.
     */
    public static ChannelMode toChannelMode(UploadMode mode) {
        switch (mode) {
            case INNER_ONLY:
                return ChannelMode.ADASHX_ONLY;
            case INNER_AND_OUTER:
                return ChannelMode.BOTH;
            case OUTER_ONLY:
                return ChannelMode.DIABLO_ONLY;
            default:
                return null;
        }
    }

    /**
     * Not set with a null mode means nothing was written and the stored mode stays in use; not set
     * with a mode means a throw came before or inside setMode.
     */
    public static String describeModeStatus(UploadMode mode, boolean fromMarker, boolean set) {
        if (set) {
            return "已写(" + (fromMarker ? "播种 " : "声明 ") + mode + ")";
        }
        return mode == null ? "沿用已落盘" : "未写";
    }

    /**
     * Works like describeModeStatus: a non-empty domain that was not written points to a throw
     * before or during setDomain.
     */
    public static String describeDomainStatus(String domain, boolean builtIn, boolean set) {
        if (set) {
            return domain + (builtIn ? "(内置)" : "(宿主)");
        }
        return TextUtils.isEmpty(domain) ? "未声明" : "未写";
    }

    /**
     * Depends only on whether applyChannelConfig installed the secondary signer.
     */
    public static String describeFlavor(boolean set) {
        return set ? "独立(x-t=2)" : "构件缺省(x-t=3)";
    }

    /**
     * Three cases by the declared flag: TRUE forces the HTTP service without probing tnet; an
     * explicit FALSE leaves UT routing alone and only records that; null probes tnet and forces
     * the HTTP service only when tnet is absent.
     */
    public static void configureHttps(TrackingConfig config) {
        Boolean declared = config.getHttpServiceDeclared();
        if (Boolean.TRUE.equals(declared)) {
            setHttpService("宿主声明置真（不探测 tnet）", "https(宿主声明)");
        } else if (Boolean.FALSE.equals(declared)) {
            // Recorded so the summary shows the choice was declared by the host, not found by
            // probing.
            httpServiceMode = "未置(宿主显式)";
            Logger.warn(TAG, "官方腿传输形态：宿主显式声明不置位，保厂商默认选路；tnet 缺席时官方腿发不出去是宿主自己的选择（org.android.spdy.SpdyAgent 在位判定被跳过）");
        } else if (tnetPresent()) {
            httpServiceMode = "tnet";
            Logger.info(TAG, "官方腿传输形态：未声明＋tnet 在场（org.android.spdy.SpdyAgent），保持 UT 默认选路，不置 isHttpService");
        } else {
            setHttpService("未声明：宿主未集成 tnet（org.android.spdy.SpdyAgent 缺席）", "https(tnet缺席)");
        }
    }

    /**
     * Any Throwable from the probe counts as absent, and in the null-declared case that leads to
     * forcing the HTTP service.
     */
    public static boolean tnetPresent() {
        try {
            return TnetProbe.isPresent();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * httpServiceMode takes the success label only after setHttpService(true) returns; on a throw
     * it records the failure label instead, so the summary shows the real outcome.
     */
    public static void setHttpService(String basis, String mode) {
        try {
            UtServiceConfig.getInstance().setHttpService(true);
            httpServiceMode = mode;
            Logger.warn(TAG, "官方腿传输形态：" + basis + "，置 isHttpService=true 让弹内腿走 HTTPS 出口（单向位，本进程内不回退）");
        } catch (Throwable t) {
            httpServiceMode = "未置(置位失败)";
            Logger.warn(TAG, "置官方腿 HTTPS 形态失败（宿主未换 ut-analytics diablo 件？），官方腿保持默认: " + t);
        }
    }
}
