// Stand-in for the Vivo ad SDK ad parameters (not served by the registry).
package com.vivo.mobilead.unified.base;

public class AdParams {
    public static class Builder {
        public Builder(String posId) {
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
