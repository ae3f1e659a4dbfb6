// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** An event with its own event id. */
public interface CustomTrackEvent extends TrackEvent {
    String getEventId();
}
