// Stand-in for the NG ad SDK's "dislike" feedback type (ad service, not rebuilt here).
package cn.alletia.nga.dislike;

public class NGAdDislike {
    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
