/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: nothing is
 * fetched; a load gives a blank ad at once.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
