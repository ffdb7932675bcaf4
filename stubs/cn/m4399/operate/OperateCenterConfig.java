// Stand-in for the 4399 operate SDK config (not served by the registry).
package cn.m4399.operate;

import android.content.Context;

/**
 * Only the game key and orientation are kept; the builder's context and its other settings are
 * dropped.
 */
public class OperateCenterConfig {
    public enum PopLogoStyle {POPLOGOSTYLE_ONE}

    public enum PopWinPosition {POS_LEFT}

    public String gameKey;
    public int orientation;

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setGameKey(String v) {
            config.gameKey = v;
            return this;
        }

        public Builder setDebugEnabled(boolean v) {
            return this;
        }

        public Builder setOrientation(int v) {
            config.orientation = v;
            return this;
        }

        public Builder setSupportExcess(boolean v) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle v) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition v) {
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}
