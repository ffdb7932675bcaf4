// Stand-in for the Heytap (Oppo) splash ad parameters (not served by the registry).
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public static class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
