// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

public class UtAdapterImpl implements UtApiAdapter {
    public final UtRecordApi api;

    public UtAdapterImpl(UtRecordApi api) {
        this.api = api;
    }
}
