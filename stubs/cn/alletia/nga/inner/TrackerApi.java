// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.content.Context;

import java.util.Map;

/** One channel's tracker: events, pages, global properties, account and OAID switches. */
public interface TrackerApi {
    ChannelType getChannel();

    String getPageSpmUrl(Object page);

    void init(Context app);

    void setGlobalPropertyProvider(GlobalPropertyProvider provider);

    void recordEvent(TrackEvent event);

    void updatePageStatus(Object page, PageStatusSource status);

    void updatePageName(Object page, String pageName);

    void updatePageProperties(Object page, Map<String, String> properties);

    void pageAppear(Object page, boolean isActivity);

    void updateNextPageUtparam(String nextPageUtparam);

    void addTpkItem(String eventKey, String args, String tpkArg1);

    void updateCustomProperties(String pageName, Map<String, String> properties);

    void turnOnRealTimeDebug(Map<String, String> params);

    void setOaidCollectionEnabled(boolean enabled);

    String getPageSpmPre(Object page);

    String getGlobalProperty(String key);

    void updatePageUtparam(Object page, String utparam);

    void updateUserAccount(String usernick, String openId, String openSid);

    void updateNextPageProperties(Map<String, String> properties);

    void setAutoPageCollectionEnabled(boolean enabled);

    boolean isChannelSupported();

    UtApiAdapter getAdapter();

    Map<String, String> getPageAllProperties(Object page);

    void updatePageUrl(Object page, String url);

    void removeGlobalProperty(String key);

    void setGlobalProperties(Map<String, String> properties);

    void setCuspDedupByGp(boolean enabled);

    void pageDestroyed(Object page);

    void updatePageKey(Object page, String key);

    void setUserId(String userId);

    void setGlobalProperty(String key, String value);

    void updateSessionProperties(Map<String, String> properties);

    void setUserInfoReportEnabled(boolean enabled);

    boolean isOaidCollectionEnabled();

    String getPageSpmCnt(Object page);

    void agreeToGetOaid();

    void reportUserInfo(String mobile);

    void setOversizeFieldSplitEnabled(boolean enabled);

    void userRegister(String openId);

    void setCuspDeduplicationEnabled(boolean enabled);

    void skipPage(Object page);

    void pageAppearByName(String pageName);

    void pageDisappear(Object page);

    void setRealTimeDebugKey(String key);

    void updateNextPageObject(Object page);

    void pageDisappearByName(String pageName);
}
