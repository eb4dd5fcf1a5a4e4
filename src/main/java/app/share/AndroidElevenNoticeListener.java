/*
 * Dialog click handler that finishes MainActivity and then ends the whole process with
 * System.exit(0), whichever button was pressed.
 */
package app.share;

import android.content.DialogInterface;

import com.briritix.sharesavestatus.MainActivity;

public class AndroidElevenNoticeListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public AndroidElevenNoticeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        System.exit(0);
    }
}
