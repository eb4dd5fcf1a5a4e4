package app.share;

import android.util.Log;

import com.briritix.sharesavestatus.SplitActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class AdLoadListener implements AdListener {

    public final SplitActivity activity;
    public AdLoadListener(SplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("add_error", adError.getErrorMessage());
    }
}
