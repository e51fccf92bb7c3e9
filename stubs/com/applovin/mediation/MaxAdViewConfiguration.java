// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType { ANCHORED }

    private final AdaptiveType adaptiveType;
    private final int adaptiveWidth;

    private MaxAdViewConfiguration(AdaptiveType type, int width) {
        this.adaptiveType = type;
        this.adaptiveWidth = width;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType type = AdaptiveType.ANCHORED;
        private int width = -1;

        public Builder setAdaptiveType(AdaptiveType type) {
            this.type = type;
            return this;
        }

        public Builder setAdaptiveWidth(int width) {
            this.width = width;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(type, width);
        }
    }
}
