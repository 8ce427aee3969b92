/*
 * Payload of the version check: the force-upgrade version string and a nested AppInfo holding the
 * version, intro and download URL. With no setters, both levels are filled only by JSON parsing,
 * so getAppInfo returns null when the reply has no appInfo object.
 */
package com.obmeren.client.res;

/**
 * data of CheckUpdateRes: {"forceUpgradeVersion":...,"appInfo":{"version","intro","downloadUrl"}}
 */
public class CheckUpdateData {
    private String forceUpgradeVersion;
    private AppInfo appInfo;

    public String getForceUpgradeVersion() {
        return forceUpgradeVersion;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static class AppInfo {
        private String version;
        private String intro;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getIntro() {
            return intro;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
