// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the pages it is told were destroyed. */
public class PageLifecycleHelper {
    private static final PageLifecycleHelper INSTANCE = new PageLifecycleHelper();
    public final List<Activity> destroyed = new ArrayList<>();

    public static PageLifecycleHelper getInstance() {
        return INSTANCE;
    }

    public void pageDestroyed(Activity page) {
        destroyed.add(page);
    }
}
