/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: nothing is
 * fetched; a load gives a blank ad at once.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    public boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // As wide as its container, as high as its size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        config.listener.onAdLoaded(this);
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfigBuilder {

        public AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {

        public final AdListener listener;

        public AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
