// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** The host's UT settings; the host fills the fields, a null Boolean means "not declared". */
public class TrackingConfig {
    public String appVersion;
    public String channel;
    public boolean logEnabled;
    public String appKey;
    public String appSecret;
    public Boolean secureSign;
    public Boolean auditEnabled;
    public Boolean realtimeEnabled;
    public Boolean oldDeviceEnabled;
    public Boolean oaidEnabled;
    public UploadMode uploadMode;
    public String collectorDomain;
    public String secondarySignSecret;
    public Boolean httpServiceDeclared;

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Boolean getSecureSign() {
        return secureSign;
    }

    public Boolean getAuditEnabled() {
        return auditEnabled;
    }

    public Boolean getRealtimeEnabled() {
        return realtimeEnabled;
    }

    public Boolean getOldDeviceEnabled() {
        return oldDeviceEnabled;
    }

    public Boolean getOaidEnabled() {
        return oaidEnabled;
    }

    public UploadMode getUploadMode() {
        return uploadMode;
    }

    public String getCollectorDomain() {
        return collectorDomain;
    }

    public String getSecondarySignSecret() {
        return secondarySignSecret;
    }

    public Boolean getHttpServiceDeclared() {
        return httpServiceDeclared;
    }
}
