// Stand-in for the older caller-ID SDK version's application object (com.calldorado.android.CalldoradoApplication),
// which no registry serves: one instance a process holding that version's configs, each answering plain defaults.
package com.calldorado.android;

import android.content.Context;

import com.calldorado.data.CarouselIconResources;
import com.calldorado.data.ColorCustomization;

public class CalldoradoApplication {
    private static CalldoradoApplication instance;

    private final ClientConfig clientConfig = new ClientConfig();
    private final Config config = new Config();
    private final ColorCustomization colorCustomization = new ColorCustomization();
    private final CarouselIconResources carouselIconResources = new CarouselIconResources();

    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) {
            instance = new CalldoradoApplication();
        }
        return instance;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public Config getConfig() {
        return config;
    }

    public ColorCustomization getColorCustomization() {
        return colorCustomization;
    }

    public CarouselIconResources getCarouselIconResources() {
        return carouselIconResources;
    }

    public String getSdkVersion() {
        return "";
    }

    public boolean useEeaOptin() {
        return false;
    }

    /** That version's ad and carousel settings. */
    public static class Config {
        private int interstitialTimeoutCount;

        public int getInterstitialRetryLimit() {
            return 0;
        }

        public int getInterstitialTimeoutCount() {
            return interstitialTimeoutCount;
        }

        public void setInterstitialTimeoutCount(int count) {
            this.interstitialTimeoutCount = count;
        }

        /** The carousel's item order; none given. */
        public String getCarouselItemOrder() {
            return "";
        }
    }
}
