// Stand-in for the Vivo ad SDK splash parameters (not served by the registry).
package com.vivo.mobilead.splash;

public class SplashAdParams {
    public static class Builder {
        public Builder(String posId) {
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
