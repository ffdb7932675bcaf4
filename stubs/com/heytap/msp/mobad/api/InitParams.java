// Stand-in for the Heytap (Oppo) mobile ad SDK init parameters (not served by the registry).
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
