// Stand-in for the NG ad SDK's app settings (ad service, not rebuilt here): keeps the app id and name.
package cn.alletia.nga.config;

public class NGAdConfig {
    public String appId;
    public String appName;

    public static class Builder {
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
