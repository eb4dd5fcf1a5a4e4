/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: nothing is
 * fetched; a load gives a blank ad at once.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50), RECTANGLE_HEIGHT_250(250);

    /** The ad's height in dp. */
    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
