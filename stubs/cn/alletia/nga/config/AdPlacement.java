// Stand-in for the NG ad SDK's ad slot settings (ad service, not rebuilt here): keeps what it is given.
package cn.alletia.nga.config;

public class AdPlacement {
    public String codeId;
    public int width;
    public int height;
    /** 1 portrait, 2 landscape. */
    public int orientation = 1;

    public static class Builder {
        private final AdPlacement placement = new AdPlacement();

        public Builder setCodeId(String codeId) {
            placement.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            placement.width = width;
            placement.height = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            placement.orientation = orientation;
            return this;
        }

        public AdPlacement build() {
            return placement;
        }
    }
}
