/*
 * Adapts the tracker interface to the UT SDK. Nearly every method gets the SDK singleton (usually
 * its tracker) and forwards its arguments. On an exception it passes the error to ErrorReporter
 * with channel UT and a context string, and returns an empty string or empty map where a value is
 * expected. recordEvent is the main path: it first runs refreshGlobalProperties, then chooses a
 * hit builder from the event_type param and sends the built hit. refreshGlobalProperties diffs the
 * provider's map against globalProperties and issues set and remove calls for the differences. The
 * provider field and the globalProperties map, locked on itself, are the only instance state;
 * several switches with no UT counterpart only log.
 */
package cn.alletia.nga.inner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * UT 通道 {@link TrackerApi} 实现：事件、页面、账号、全局参数与调试调用委托给 UT SDK，
 * 异常统一经 {@link ErrorReporter} 上报（{@code channel=UT}）。
 */
public class UtRecordApi implements TrackerApi {

    /** 日志 TAG。 */
    public static final String TAG = "UTRecordApi";

    /** 事件记录开关。 */
    public static boolean ENABLED = true;

    /** 实时调试注册页地址。 */
    public static final String REGISTER_URL = "https://market.example/app/register.html?debug_id=DEBUG_ID&logHost=https://log.example&LogCloud&host=h5.example";

    /** 用户 ID 全局参数键。 */
    public static final String USER_ID_KEY = "user_id";

    /** 调试开关（恒为 false）。 */
    public static final boolean DEBUG_FLAG = false;

    /** {@code page_name} 字段键。 */
    private static final String PAGE_NAME = "page_name";
    /** {@code action_id} 字段键。 */
    private static final String ACTION_ID = "action_id";
    /** {@code event_type} 字段键。 */
    private static final String EVENT_TYPE = "event_type";

    /** UT 通道动态全局参数提供者（{@link #setGlobalPropertyProvider} 登记）。 */
    public volatile GlobalPropertyProvider provider;

    /**
     * 已写入的动态全局参数键 → 上次写入的值，供 {@link #refreshGlobalProperties()} 去重，
     * 并清理提供者已撤销的 key。以自身为锁。
     */
    public final Map<String, String> globalProperties = new HashMap<>();

    /** 将页面状态映射为 UT 页面状态，无对应项时返回 null。 */
    public static UtPageStatus parseStatus(PageStatusSource status) {
        // Looks up the UT enum constant with the same name as the status. Any Throwable yields
        // null: an unknown name, a null status or a null name. updatePageStatus treats that null
        // as "no mapping".
        try {
            return UtPageStatus.valueOf(status.getStatusName());
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public ChannelType getChannel() {
        return ChannelType.UT;
    }

    @Override
    public String getPageSpmUrl(Object page) {
        // The tracker query takes an Activity, so any other page object gets "" without touching
        // the SDK.
        if (!(page instanceof Activity)) {
            Logger.debug(TAG, "getPageSpmUrl skipped: non-Activity page object, page=" + page);
            return "";
        }
        try {
            final String spmUrl = UtSdk.getInstance().getTracker().getPageSpmUrl((Activity) page);
            // A null from the tracker becomes "", so this method returns a non-null string on
            // every path, including the error path.
            return spmUrl != null ? spmUrl : "";
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "getPageSpmUrl", null, null);
            return "";
        }
    }

    /**
     * Left empty because each method calls UtSdk.getInstance() itself, so there is no per-instance
     * setup.
     */
    @Override
    public void init(Context app) {
    }

    /**
     * 登记动态全局参数提供者。
     *
     * <p>UT 无原生动态全局参数：每次 {@link #recordEvent} 时由 {@link #refreshGlobalProperties()}
     * 调用提供者，并把与上次值的差量同步为 UT 全局参数。
     */
    @Override
    public void setGlobalPropertyProvider(GlobalPropertyProvider provider) {
        // A volatile write, so the next refresh on any thread sees the new provider. Passing null
        // stops refreshes, but keys already pushed stay in UT and in globalProperties.
        this.provider = provider;
        Logger.info(TAG, "registerDynamicGlobalProperty on UT channel (simulated via per-event "
                + "gp refresh, UT has no native dynamic global property), provider=" + provider);
    }

    @Override
    public void recordEvent(TrackEvent event) {
        // ENABLED is static and shared by all instances. When it is off, or the event is null, the
        // call returns before global properties are refreshed.
        if (!ENABLED || event == null)
            return;
        // 记录事件前同步动态全局参数
        refreshGlobalProperties();
        // These reads sit outside the try block. Any exception from them, such as a
        // ClassCastException for a non-String value, reaches the caller instead of ErrorReporter.
        Map params = event.getParams();
        String pageName = (String) params.get(PAGE_NAME);
        String actionId = (String) params.get(ACTION_ID);
        String eventType = (String) params.get(EVENT_TYPE);
        // A missing event_type becomes "" so the equals and startsWith checks below cannot throw.
        // "" matches no branch and ends in the unknown-type warning.
        if (eventType == null) {
            eventType = "";
        }
        try {
            // 按 event_type 选择对应的 UT 构建器
            HitBuilders.HitBuilder builder;
            Map<String, String> hit;
            // "ctrl" builds a control hit from page and action, and all params become hit
            // properties.
            if ("ctrl".equals(eventType)) {
                builder = new ControlHitBuilder(pageName, actionId);
                builder.setProperties(params);
                hit = builder.build();
            } else if ("expose".equals(eventType)) {
                // The expose builder gets params both in its constructor and again through
                // setProperties; the numeric constant and empty strings are fixed arguments.
                builder = new ExposeHitBuilder(pageName, 2201, actionId, "", "", params);
                builder.setProperties(params);
                hit = builder.build();
            } else if ("other".equals(eventType)) {
                // "other" uses the SDK's generic custom builder with actionId as its event and the
                // page set separately, bypassing the shared builder variable.
                HitBuilders.CustomHitBuilder customBuilder = new HitBuilders.CustomHitBuilder(actionId);
                customBuilder.setEventPage(pageName);
                customBuilder.setProperties(params);
                hit = customBuilder.build();
            } else if ("developer".equals(eventType)) {
                builder = new DeveloperHitBuilder(pageName, actionId);
                builder.setProperties(params);
                hit = builder.build();
            } else if (eventType.startsWith("CustomEventId:")) {
                String eventId;
                if (event instanceof CustomTrackEvent) {
                    eventId = ((CustomTrackEvent) event).getEventId();
                } else {
                    // 去掉 "CustomEventId:" 前缀
                    eventId = eventType.substring(14);
                }
                Map eventParams;
                // Only IDs 1010 and 1023 get a copy with _original_eid added. Copying leaves the
                // event's own params map unchanged, while other IDs pass params directly.
                if (!"1010".equals(eventId) && !"1023".equals(eventId)) {
                    eventParams = params;
                } else {
                    // 1010、1023 事件另带原始事件 ID
                    eventParams = new HashMap<>(params);
                    eventParams.put("_original_eid", eventId);
                }
                HitBuilders.HitBuilder customEventBuilder = new CustomEventHitBuilder(eventId, pageName, actionId);
                customEventBuilder.setProperties(eventParams);
                hit = customEventBuilder.build();
            } else {
                // Unknown types are logged and dropped without sending, although global properties
                // were already refreshed above.
                Logger.warn(TAG, "record skip, unknown event_type: " + eventType);
                return;
            }
            // Every branch that reaches here has set hit. Send failures are reported with
            // pageName, actionId and params as context.
            UtSdk.getInstance().getTracker().send(hit);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, pageName, actionId, params);
        }
    }

    @Override
    public void updatePageStatus(Object page, PageStatusSource status) {
        // A null status is ignored silently; a status with no UT mapping is logged as a warning.
        if (status == null) return;
        final UtPageStatus utStatus = parseStatus(status);
        if (utStatus == null) {
            Logger.warn(TAG, "updatePageStatus skip, no UTPageStatus mapping for " + status);
            return;
        }
        try {
            UtSdk.getInstance().getTracker().updatePageStatus(page, utStatus);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e,
                    page != null ? page.toString() : "null", null, null);
        }
    }

    @Override
    public void updatePageName(Object page, String pageName) {
        try {
            UtSdk.getInstance().getTracker().updatePageName(page, pageName);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updatePageName", pageName, null);
        }
    }

    @Override
    public void updatePageProperties(Object page, Map<String, String> properties) {
        try {
            // Errors carry the fixed context "updatePagePropertiesForPageObject" plus the
            // properties map.
            UtSdk.getInstance().getTracker().updatePageProperties(page, properties);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updatePagePropertiesForPageObject", null, properties);
        }
    }

    @Override
    public void pageAppear(Object page, boolean isActivity) {
        try {
            // isActivity picks the SDK's page-appear call. Other page objects go through
            // pageAppearWithOptions with null options and false.
            if (isActivity) {
                UtSdk.getInstance().getTracker().pageAppearForPage(page);
            } else {
                UtSdk.getInstance().getTracker().pageAppearWithOptions(page, null, false);
            }
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "pageAppearForPageObject", null, null);
        }
    }

    @Override
    public void updateNextPageUtparam(String nextPageUtparam) {
        try {
            UtSdk.getInstance().getTracker().updateNextPageUtparam(nextPageUtparam);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updateNextPageUtparam", null, null);
        }
    }

    @Override
    public void addTpkItem(String eventKey, String args, String tpkArg1) {
        try {
            // Builds a TpkItem from the three strings and hands it to the tracker. Failures are
            // reported with eventKey as context.
            TpkItem tpkItem = new TpkItem();
            tpkItem.setEventKey(eventKey);
            tpkItem.setArgs(args);
            tpkItem.setTpkArg(tpkArg1);
            UtSdk.getInstance().getTracker().addTpkItem(tpkItem);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "addTPKItem", eventKey, null);
        }
    }

    @Override
    public void updateCustomProperties(String pageName, Map<String, String> properties) {
        try {
            UtSdk.getInstance().getTracker().updateCustomProperties(pageName, properties);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, pageName, null, properties);
        }
    }

    @Override
    public void turnOnRealTimeDebug(Map<String, String> params) {
        try {
            UtSdk.getInstance().turnOnRealTimeDebug(params);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "turnOnRealTimeDebug", null, params);
        }
    }

    @Override
    public void setOaidCollectionEnabled(boolean enabled) {
        // 旧版 UT 无此接口，调用失败只记日志
        try {
            OaidManager.setOaidCollectionEnabled(enabled);
            Logger.info(TAG, "setOaidCollectionEnabled applied on UT channel, enabled=" + enabled);
        } catch (Throwable t) {
            Logger.warn(TAG, "setOaidCollectionEnabled unavailable on this UT version "
                    + "(需要 ut-analytics 6.5.12.33-compliance 及以后), enabled=" + enabled + ": " + t);
        }
    }

    @Override
    public String getPageSpmPre(Object page) {
        if (!(page instanceof Activity)) {
            Logger.debug(TAG, "getPageSpmPre skipped: non-Activity page object, page=" + page);
            return "";
        }
        try {
            final String spmPre = UtSdk.getInstance().getTracker().getPageSpmPre((Activity) page);
            return spmPre != null ? spmPre : "";
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "getPageSpmPre", null, null);
            return "";
        }
    }

    @Override
    public String getGlobalProperty(String key) {
        try {
            // A null value becomes "". In this method's error report, the key fills the first
            // context slot and the method name the second.
            final String value = UtSdk.getInstance().getTracker().getGlobalProperty(key);
            return value != null ? value : "";
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, key, "getGlobalProperty", null);
            return "";
        }
    }

    @Override
    public void updatePageUtparam(Object page, String utparam) {
        try {
            UtSdk.getInstance().getTracker().updatePageUtparam(page, utparam);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updatePageUtparam", null, null);
        }
    }

    @Override
    public void updateUserAccount(String usernick, String openId, String openSid) {
        try {
            // The interface takes usernick first, but the SDK call takes openId first. Any
            // Throwable here, Exception included, triggers the two-argument fallback, and the
            // first error is discarded.
            UtSdk.getInstance().updateUserAccount(openId, usernick, openSid);
        } catch (Throwable t) {
            // 三参版本不可用时退回两参版本
            try {
                // Only a failure of this fallback is reported, and only if it is an Exception.
                UtSdk.getInstance().updateUserAccountCompat(openId, usernick);
            } catch (Exception e) {
                ErrorReporter.report(ChannelType.UT, e, "updateUserAccount", null, null);
            }
        }
    }

    @Override
    public void updateNextPageProperties(Map<String, String> properties) {
        try {
            UtSdk.getInstance().getTracker().updateNextPageProperties(properties);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updateNextPageProperties", null, properties);
        }
    }

    @Override
    public void setAutoPageCollectionEnabled(boolean enabled) {
        // UT 只能关闭自动页面采集
        if (enabled) {
            // Nothing re-enables page tracking here; true only logs. false calls
            // turnOffAutoPageTrack.
            Logger.debug(TAG, "setAutoPageCollectionEnabled(true) no-op on UT channel (\u65e0\u5f00\u542f API)");
            return;
        }
        try {
            UtSdk.getInstance().turnOffAutoPageTrack();
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "turnOffAutoPageTrack", null, null);
        }
    }

    @Override
    public boolean isChannelSupported() {
        // Support is decided by ChannelSupport for the UT channel.
        return ChannelSupport.isSupported(getChannel());
    }

    @Override
    public UtApiAdapter getAdapter() {
        // Returns a new adapter wrapping this instance on every call.
        return new UtAdapterImpl(this);
    }

    @Override
    public Map<String, String> getPageAllProperties(Object page) {
        // Only Activity pages are queried. A null from the SDK, an exception and a non-Activity
        // page all end with the immutable empty map.
        if (page instanceof Activity) {
            try {
                Map<String, String> properties = UtSdk.getInstance().getTracker().getPageAllProperties((Activity) page);
                return properties == null ? Collections.emptyMap() : properties;
            } catch (Exception e) {
                ErrorReporter.report(ChannelType.UT, e, "getPageAllProperties", null, null);
            }
        } else {
            Logger.debug(TAG, "getPageAllProperties skipped: non-Activity page object, page=" + page);
        }
        return Collections.emptyMap();
    }

    @Override
    public void updatePageUrl(Object page, String url) {
        try {
            // Uri.parse throws on a null url, and that exception is reported with the url as
            // context.
            UtSdk.getInstance().getTracker().updatePageUrl(page, Uri.parse(url));
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updatePageUrl", url, null);
        }
    }

    @Override
    public void removeGlobalProperty(String key) {
        try {
            UtSdk.getInstance().getTracker().removeGlobalProperty(key);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, key, null, null);
        }
    }

    @Override
    public void setGlobalProperties(Map<String, String> properties) {
        // A null or empty map is a no-op. Each entry goes through setGlobalProperty on its own, so
        // a failing key is reported alone and the rest are still written.
        if (properties == null || properties.isEmpty()) return;
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            setGlobalProperty(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setCuspDedupByGp(boolean enabled) {
        Logger.debug(TAG, "setCuspDedupByGpEnabled no-op on UT channel (UT 单 Map 平铺每 key 只一份、"
                + "无全量枚举 API 可构 gp 快照), enabled=" + enabled);
    }

    @Override
    public void pageDestroyed(Object page) {
        try {
            // The Activity cast is inside the try, so a non-Activity page fails here and is
            // reported.
            PageLifecycleHelper.getInstance().pageDestroyed((Activity) page);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "pageDestroyed", null, null);
        }
    }

    @Override
    public void updatePageKey(Object page, String key) {
        try {
            // The key is applied by calling pageAppearWithName with the page object and the key.
            UtSdk.getInstance().getTracker().pageAppearWithName(page, key);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e,
                    page != null ? page.toString() : "null", null, null);
        }
    }

    @Override
    public void setUserId(String userId) {
        // A null userId is written as "" under user_id rather than removing the key.
        setGlobalProperty(USER_ID_KEY, userId == null ? "" : userId);
    }

    @Override
    public void setGlobalProperty(String key, String value) {
        try {
            UtSdk.getInstance().getTracker().setGlobalProperty(key, value);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, key, null, null);
        }
    }

    @Override
    public void updateSessionProperties(Map<String, String> properties) {
        try {
            UtSdk.getInstance().updateSessionProperties(properties);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "updateSessionProperties", null, properties);
        }
    }

    @Override
    public void setUserInfoReportEnabled(boolean enabled) {
        Logger.debug(TAG, "setUserInfoReportEnabled no-op on UT channel "
                + "(\u5f53\u524d\u5355\u901a\u9053\u5f62\u6001\u4e0b\u672c\u5f00\u5173\u65e0\u751f\u6548\u5bf9\u8c61\uff0c\u4fdd\u7559\u4e3a\u5bf9\u5916\u63a5\u53e3\u517c\u5bb9), enabled="
                + enabled);
    }

    @Override
    public boolean isOaidCollectionEnabled() {
        // 旧版 UT 无此接口时视为未拦截
        try {
            // As in setOaidCollectionEnabled, Throwable covers linkage errors; the fallback only
            // logs and is never reported.
            return OaidManager.isOaidCollectionEnabled();
        } catch (Throwable t) {
            Logger.warn(TAG, "isOaidCollectionEnabled unavailable on this UT version, report not-blocking: " + t);
            return true;
        }
    }

    @Override
    public String getPageSpmCnt(Object page) {
        Logger.debug(TAG, "getPageSpmCnt not accepted on UT channel (UTTracker 无 spmCnt 查询面)");
        // Always "" and never calls the SDK.
        return "";
    }

    @Override
    public void agreeToGetOaid() {
        try {
            // Same pattern as setOaidCollectionEnabled: any Throwable gives a warning log only.
            OaidManager.agreeToGetOaid();
            Logger.info(TAG, "agreeToGetOaid applied on UT channel");
        } catch (Throwable t) {
            Logger.warn(TAG, "agreeToGetOaid unavailable on this UT version "
                    + "(需要 ut-analytics 6.5.12.33-compliance 及以后): " + t);
        }
    }

    @Override
    public void reportUserInfo(String mobile) {
        Logger.debug(TAG, "reportUserInfo no-op on UT channel "
                + "(本通道无原生 mobile 承载语义，故显式 no-op 不静默)");
    }

    @Override
    public void setOversizeFieldSplitEnabled(boolean enabled) {
        Logger.debug(TAG, "setOversizeFieldSplitEnabled no-op on UT channel "
                + "(\u5176\u6cbb\u7406\u76ee\u6807\u3014\u8d85\u957f\u503c\u6574\u6761\u4e22\u5f03\u95f8\u95e8\u3015\u5c5e\u5df2\u9000\u5f79\u901a\u9053\uff0c\u672c\u901a\u9053\u65e0\u8be5\u5f62\u6001), enabled="
                + enabled);
    }

    /**
     * 从提供者拉取动态全局参数，与上次写入的值比较后增量写入 UT；
     * 提供者不再返回的 key 从 UT 中移除。
     */
    public final void refreshGlobalProperties() {
        // The volatile field is read once into a local, so the whole refresh uses one provider
        // even if the setter runs concurrently.
        GlobalPropertyProvider provider = this.provider;
        if (provider == null) {
            return;
        }
        Map<String, String> properties;
        try {
            // A throwing provider is reported and the method returns before taking the lock,
            // leaving UT and the cache untouched.
            properties = provider.getProperties();
        } catch (Throwable t) {
            ErrorReporter.report(ChannelType.UT, t, "refreshDynamicGlobalProperties", null, null);
            return;
        }
        // Locking the map serializes refreshes from recordEvent calls on different threads. The
        // SDK set and remove calls run while the lock is held.
        synchronized (globalProperties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    String key = entry.getKey();
                    // Null keys are skipped and never cached.
                    if (key == null) {
                        continue;
                    }
                    String value = entry.getValue();
                    // Unchanged values cost no SDK call. TextUtils.equals treats two nulls as
                    // equal, so a null value for an uncached key is skipped. Example: cache {a=1},
                    // provider {a=1, b=2}: only b is set.
                    if (TextUtils.equals(globalProperties.get(key), value)) {
                        continue;
                    }
                    // A null value for a cached key removes it from both UT and the cache.
                    if (value == null) {
                        removeGlobalProperty(key);
                        globalProperties.remove(key);
                        continue;
                    }
                    // setGlobalProperty swallows its own exceptions, so the value is cached even
                    // if the SDK call failed, and it is not retried until the value changes.
                    setGlobalProperty(key, value);
                    globalProperties.put(key, value);
                }
            }
            // The second pass drops cached keys the provider no longer returns; a null provider
            // map drops all of them. Example: cache {a=1, b=2}, provider {a=1}: b is removed.
            // Iterator.remove avoids a ConcurrentModificationException.
            if (!globalProperties.isEmpty()) {
                Iterator<String> iterator = globalProperties.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (properties != null && properties.containsKey(key)) {
                        continue;
                    }
                    removeGlobalProperty(key);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void userRegister(String openId) {
        try {
            UtSdk.getInstance().userRegister(openId);
        } catch (Exception e) {
            // Failures are reported with openId as the second context value.
            ErrorReporter.report(ChannelType.UT, e, "userRegister", openId, null);
        }
    }

    @Override
    public void setCuspDeduplicationEnabled(boolean enabled) {
        Logger.debug(TAG, "setCuspDeduplicationEnabled no-op on UT channel "
                + "(UT 平铺 k=v + gp 覆盖 args 自然去重，无分层歧义), enabled=" + enabled);
    }

    @Override
    public void skipPage(Object page) {
        try {
            UtSdk.getInstance().getTracker().skipPage(page);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "skipPage", null, null);
        }
    }

    @Override
    public void pageAppearByName(String pageName) {
        try {
            // The same string is passed as both page object and name; pageDisappearByName passes
            // that string as the page object too.
            UtSdk.getInstance().getTracker().pageAppearWithName(pageName, pageName);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, pageName, null, null);
        }
    }

    @Override
    public void pageDisappear(Object page) {
        try {
            UtSdk.getInstance().getTracker().pageDisappear(page);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, "pageDisAppearForPageObject", null, null);
        }
    }

    @Override
    public void setRealTimeDebugKey(String key) {
        // A null or empty key is ignored. Otherwise the key is sent as a one-entry debug_key map
        // through the same SDK call turnOnRealTimeDebug uses.
        if (key != null && !key.isEmpty()) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("debug_key", key);
                UtSdk.getInstance().turnOnRealTimeDebug(params);
            } catch (Exception e) {
                ErrorReporter.report(ChannelType.UT, e, "turnOnRealTimeDebug", null, null);
            }
        }
    }

    @Override
    public void updateNextPageObject(Object page) {
        try {
            // Despite the method name, this calls pageDisappear on the given page.
            UtSdk.getInstance().getTracker().pageDisappear(page);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e,
                    page != null ? page.toString() : "null", null, null);
        }
    }

    @Override
    public void pageDisappearByName(String pageName) {
        try {
            // Passes the name string as the page object, matching the value pageAppearByName
            // gives.
            UtSdk.getInstance().getTracker().pageDisappear(pageName);
        } catch (Exception e) {
            ErrorReporter.report(ChannelType.UT, e, pageName, null, null);
        }
    }
}
