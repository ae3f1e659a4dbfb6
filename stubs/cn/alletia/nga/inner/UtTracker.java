// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The UT tracker. It keeps each hit it is sent, holds the global properties and each page's
 * properties, and notes every other call in calls as "method:arg,arg".
 */
public class UtTracker {
    public final List<Map<String, String>> sent = new ArrayList<>();
    public final Map<String, String> globalProperties = new HashMap<>();
    public final Map<Object, Map<String, String>> pageProperties = new HashMap<>();
    public final List<String> calls = new ArrayList<>();

    private void call(String method, Object... args) {
        calls.add(method + ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public void send(Map<String, String> hit) {
        sent.add(new HashMap<>(hit));
    }

    /** The stand-in assigns no SPM codes. */
    public String getPageSpmUrl(Activity page) {
        return null;
    }

    public String getPageSpmPre(Activity page) {
        return null;
    }

    public Map<String, String> getPageAllProperties(Activity page) {
        return pageProperties.get(page);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        pageProperties.computeIfAbsent(page, p -> new HashMap<>()).putAll(properties);
    }

    public String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public void updatePageStatus(Object page, UtPageStatus status) {
        call("updatePageStatus", page, status);
    }

    public void updatePageName(Object page, String name) {
        call("updatePageName", page, name);
    }

    public void pageAppearForPage(Object page) {
        call("pageAppearForPage", page);
    }

    public void pageAppearWithOptions(Object page, Object options, boolean isActivity) {
        call("pageAppearWithOptions", page, options, isActivity);
    }

    public void pageAppearWithName(Object page, String name) {
        call("pageAppearWithName", page, name);
    }

    public void pageDisappear(Object page) {
        call("pageDisappear", page);
    }

    public void skipPage(Object page) {
        call("skipPage", page);
    }

    public void updateNextPageUtparam(String utparam) {
        call("updateNextPageUtparam", utparam);
    }

    public void updatePageUtparam(Object page, String utparam) {
        call("updatePageUtparam", page, utparam);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        call("updateNextPageProperties", properties);
    }

    public void updateCustomProperties(String pageName, Map<String, String> properties) {
        call("updateCustomProperties", pageName, properties);
    }

    public void updatePageUrl(Object page, Uri url) {
        call("updatePageUrl", page, url);
    }

    public void addTpkItem(TpkItem item) {
        call("addTpkItem", item.eventKey, item.args, item.tpkArg);
    }
}
