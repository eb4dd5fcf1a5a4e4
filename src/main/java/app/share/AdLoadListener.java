/*
 * Sets adLoaded on whichever of two screens built this listener once an ad finishes loading;
 * clicks and impressions are ignored, and load errors are only logged under the tag "add_error".
 */
package app.share;

import android.util.Log;

import com.briritix.sharesavestatus.SplitActivity;
import com.briritix.sharesavestatus.ViewSavedActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class AdLoadListener implements AdListener {

    /**
     * Exactly one of these two fields is non-null, chosen by the constructor used; onAdLoaded
     * relies on that to pick which screen to flag.
     */
    public final SplitActivity activity;
    public final ViewSavedActivity savedActivity;
    public AdLoadListener(SplitActivity activity) {
        this.activity = activity;
        savedActivity = null;
    }

    public AdLoadListener(ViewSavedActivity activity) {
        this.activity = null;
        savedActivity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity != null) {
            activity.adLoaded = true;
        } else {
            savedActivity.adLoaded = true;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("add_error", adError.getErrorMessage());
    }
}
