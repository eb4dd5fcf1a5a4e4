/*
 * Dialog click handler that finishes the SplashSplitActivity it was given; the button index is
 * ignored, so any button it is attached to closes the screen.
 */
package app.share;

import android.content.DialogInterface;

import com.briritix.sharesavestatus.SplashSplitActivity;

public class CancelSplitListener implements DialogInterface.OnClickListener {

    public final SplashSplitActivity activity;
    public CancelSplitListener(SplashSplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
