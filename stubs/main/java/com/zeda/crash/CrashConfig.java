/*
 * Stand-in for the ZD crash-reporting SDK (com.zeda.crash): its settings, made by a Builder.
 */
package com.zeda.crash;

public class CrashConfig {
    boolean showLog;
    HandleExceptionCallback callback;
    int sleepSecond;
    int platform;
    String sdkVersion;

    public static class Builder {
        private final CrashConfig config = new CrashConfig();

        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            config.callback = callback;
            return this;
        }

        // time left to the app to finish its work before the process dies
        public Builder setSleepSecond(int sleepSecond) {
            config.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            config.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return config;
        }
    }
}
