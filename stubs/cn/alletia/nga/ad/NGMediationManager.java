// Stand-in for the NG ad SDK's per-ad mediation handle (ad service, not rebuilt here): an ad is ready
// until it is destroyed.
package cn.alletia.nga.ad;

public class NGMediationManager {
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }
}
