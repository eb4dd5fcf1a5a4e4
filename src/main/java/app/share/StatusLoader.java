/*
 * Scans the status folder on primary storage and, when mounted, on a memory card, and fills the
 * activity's item list with recent media. It also creates the saved-media folder and publishes it
 * to MediaUtils.saveDir, which saving relies on. All view changes are posted through
 * runOnUiThread, so run can execute on a background thread.
 */
package app.share;

import android.view.View;

import com.briritix.sharesavestatus.MainActivity;

import java.io.File;
import java.util.Collections;
import java.util.Date;

public class StatusLoader implements Runnable {

    public final MainActivity activity;
    public StatusLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String error = null;
        long now = new Date().getTime();
        // Index 0 is the primary app folder; index 1, when present, is the memory card's.
        File[] externalDirs = activity.getExternalFilesDirs(null);
        boolean secondaryFound = true;
        File baseDir;
        String secondaryRoot;
        // A memory card that is not mounted has a null slot.
        if (externalDirs.length > 1 && externalDirs[1] != null) {
            baseDir = externalDirs[1];
            String secondaryPath = externalDirs[1].getAbsolutePath();
            // The volume root is the path up to "Android":
            // "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0/".
            secondaryRoot = secondaryPath.substring(0, secondaryPath.indexOf("Android"));
        } else {
            baseDir = externalDirs[0];
            secondaryRoot = null;
        }
        // The saved folder goes on the memory card when one is mounted, else on primary storage;
        // it is created on first run, and failure ends the scan with an error.
        if (!(activity.saveDir = new File(baseDir, "saved_status")).exists() && !activity.saveDir.mkdir()) {
            error = "Unable to access external storage";
        } else {
            String primaryPath = externalDirs[0].getAbsolutePath();
            String primaryRoot = primaryPath.substring(0, primaryPath.indexOf("Android"));
            MediaUtils.saveDir = activity.saveDir;
            // The list is cleared before scanning, so a repeat run replaces rather than appends.
            activity.items.clear();
            if (secondaryRoot != null && (activity.statusDir = new File(secondaryRoot, activity.statusFolder)).exists()) {
                File[] secondaryFiles = activity.statusDir.listFiles();
                if (secondaryFiles != null) {
                    for (File file : secondaryFiles) {
                        long modified = file.lastModified();
                        // only statuses from the last three days
                        if (!file.getName().equals(".nomedia") && now - modified <= 259200000L) {
                            activity.items.add(new MediaItem(file.getAbsolutePath(), modified));
                        }
                    }
                }
            } else {
                secondaryFound = false;
            }
            // Missing both folders is an error; a missing primary folder is tolerated when the
            // memory card's folder existed.
            if (!(activity.statusDir = new File(primaryRoot, activity.statusFolder)).exists() && !secondaryFound) {
                error = "Unable to find status directory";
            } else {
                // Statuses found only on the memory card leave no primary folder to list.
                File[] files = activity.statusDir.exists() ? activity.statusDir.listFiles() : new File[0];
                if (files == null) {
                    error = "Unable to access status folder";
                } else {
                    for (File file : files) {
                        long modified = file.lastModified();
                        // 259200000 ms is 3 × 24 × 3600 × 1000; .nomedia marker files are skipped.
                        if (!file.getName().equals(".nomedia") && now - modified <= 259200000L) {
                            activity.items.add(new MediaItem(file.getAbsolutePath(), modified));
                        }
                    }
                    if (activity.items.isEmpty()) {
                        error = "No Viewed Status";
                    } else {
                        // Sorted by MediaItem's own ordering, only when something was found.
                        Collections.sort(activity.items);
                    }
                }
            }
        }
        // error holds the last failure set; the grid is refreshed and the spinner hidden on every
        // outcome, while the empty text appears only with a message.
        final String message = error;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.adapter.notifyDataSetChanged();
                activity.gridView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                if (message != null) {
                    activity.emptyText.setText(message);
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
