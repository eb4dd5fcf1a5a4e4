package app.share;

import android.view.View;

import com.briritix.sharesavestatus.ViewSavedActivity;

/**
 * Lists the saved folder off the main thread, then shows the result on it.
 */
public class SavedFilesLoader implements Runnable {

    public final ViewSavedActivity activity;
    public SavedFilesLoader(ViewSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String message = activity.loadSavedFiles();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.statusAdapter.notifyDataSetChanged();
                activity.progressBar.setVisibility(View.GONE);
                if (message != null) {
                    activity.emptyText.setText(message);
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
