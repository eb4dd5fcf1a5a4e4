package app.share;

import android.view.View;

import com.briritix.sharesavestatus.SplitActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes the selected clips off the main thread, then drops them from the grid and leaves
 * selection mode on it.
 */
public class DeleteTask implements Runnable {

    public final SplitActivity activity;
    // Taken on the main thread, which may change the selection while this runs.
    public final List<String> selectedPaths;
    public DeleteTask(SplitActivity activity) {
        this.activity = activity;
        selectedPaths = new ArrayList<>(SplitActivity.selectedPaths);
    }

    @Override
    public void run() {
        int result = 0;
        for (String path : selectedPaths) {
            result += MediaUtils.deleteFile(path);
        }
        final int deleteResult = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.clearSelection();
                Iterator<MediaItem> iterator = SplitActivity.mediaItems.iterator();
                while (iterator.hasNext()) {
                    if (!new File(iterator.next().path).exists()) {
                        iterator.remove();
                    }
                }
                activity.mediaAdapter.notifyDataSetChanged();
                activity.progressBar.setVisibility(View.GONE);
                activity.showToast(deleteResult == 0 ? "Deleted successfully" : "Deleting error");
            }
        });
    }
}
