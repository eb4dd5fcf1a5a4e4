/*
 * Static helpers that save status files, share them through the system chooser, show toasts and
 * delete files. Saving runs a file copy on an AsyncTask and reports the outcome by toast when it
 * completes; sharing first passes through a preference counter that every few shares offers to add
 * promotional text. The static fields are shared state: saveDir must be set (StatusLoader does
 * this) before saving, appContext is overwritten by each save and share call and read later by the
 * tasks' toasts, and accentColor is read by MediaAdapter.
 */
package app.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.briritix.sharesavestatus.R;
import com.briritix.sharesavestatus.ViewSavedActivity;

import b.b.k.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    public static Context appContext;
    public static int accentColor = Color.parseColor("#04C0D1");
    public static boolean directToast = false;
    public static File saveDir;

    // returns 0 on success, 1 if a file was not found, 2 on I/O error, 3 on any other error
    public static int copyFile(File inFile, File outFile) {

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            // The whole source is transferred in one call starting at offset 0; FileOutputStream
            // truncates an existing destination first, so a file of the same name is replaced.
            inChannel = new FileInputStream(inFile).getChannel();
            outChannel = new FileOutputStream(outFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 1;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return 2;
        } catch (Exception ex) {
            // Unlike the two cases above, this path prints no trace.
            return 3;
        } finally {
            // Both channels are closed whether the copy returned or failed; a close error is only
            // printed and does not change the returned code.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static void saveMediaToFolder(Context context, Uri thisUri) {
        appContext = context;
        // The destination keeps the source file's name inside saveDir, so saving the same status
        // twice overwrites the earlier copy; the Uri must carry a file-system path.
        File tmp = new File(thisUri.getPath());
        new SingleSaveTask().execute(tmp, new File(saveDir, tmp.getName()));
    }

    /**
     * Copies several {source, destination} pairs in the background and reports one toast for the
     * whole batch.
     */
    public static class SaveTask extends AsyncTask<File[], Void, Void> {

        /**
         * Sum of copyFile codes; it stays 0 only when every copy succeeded.
         */
        public int result;

        @Override
        public Void doInBackground(File[]... jobs) {
            // Summed, so a single failed copy is not hidden by a later success.
            for (File[] job : jobs) {
                // Example: three pairs returning 0, 1 and 0 sum to 1, which shows "Something went
                // wrong".
                result += MediaUtils.copyFile(job[0], job[1]);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The toast uses appContext as it stands when the task finishes, which a share or save
            // started meanwhile may have replaced.
            if (result == 0) {
                MediaUtils.showToast(appContext, "Selected Status media saved");
            } else {
                MediaUtils.showToast(appContext, "Something went wrong");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Copies one file, given as source then destination, and toasts the result on completion.
     */
    public static class SingleSaveTask extends AsyncTask<File, Void, Void> {

        public int result;

        @Override
        public Void doInBackground(File... files) {
            result = MediaUtils.copyFile(files[0], files[1]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (result == 0) {
                MediaUtils.showToast(appContext, "Status media saved");
            } else {
                MediaUtils.showToast(appContext, "Something went wrong");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public static void promptAndShare(final Context context, final Uri uri, final MediaType type) {
        // The "promote" counter drives prompting: 0 means never prompt, a missing value starts at
        // 1, and each multiple of 5 shows the prompt.
        SharedPreferences counter = context.getSharedPreferences("promote", Context.MODE_PRIVATE);
        final int promoteCount = counter.getInt("promote", 1);

        if (promoteCount == 0) {
            launchShareIntent(context, uri, type, false);
        } else {

            final SharedPreferences.Editor editor = counter.edit();

            // Trace from a fresh start: shares at 1 to 4 raise the count to 5, and share 5
            // prompts. Yes stores 6, so the next prompt comes at 10 after four shares; Later
            // stores 8, reaching 10 after two shares; Never stores 0 and ends all prompts.
            if (promoteCount % 5 == 0) {

                // Only the three button handlers write the counter and launch the share, so the
                // share waits for the user's choice.
                g.a builder = new g.a(context);
                builder.a.h = "Would you like to tell your friends you're using this app while sharing this?";
                builder.a.i = "Yes";
                builder.a.j = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", promoteCount + 1);
                        editor.apply();
                        MediaUtils.launchShareIntent(context, uri, type, true);
                    }
                };

                builder.a.k = "Later";
                builder.a.l = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", promoteCount + 3);
                        editor.apply();
                        MediaUtils.launchShareIntent(context, uri, type, false);
                    }
                };

                builder.a.m = "Never";
                builder.a.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", 0);
                        editor.apply();
                        MediaUtils.launchShareIntent(context, uri, type, false);
                    }
                };

                builder.a().show();
            } else {
                editor.putInt("promote", promoteCount + 1);
                editor.apply();
                MediaUtils.launchShareIntent(context, uri, type, false);
            }
        }
    }

    /**
     * Same counter rules as promptAndShare on the same preference key, so single and multiple
     * shares advance one shared count.
     */
    public static void promptAndShareMultiple(final Context context, final List<String> uris) {
        SharedPreferences counter = context.getSharedPreferences("promote", Context.MODE_PRIVATE);
        final int promoteCount = counter.getInt("promote", 1);

        if (promoteCount == 0) {
            launchMultiShareIntent(context, uris, false);
        } else {
            final SharedPreferences.Editor editor = counter.edit();

            if (promoteCount % 5 == 0) {
                g.a builder = new g.a(context);
                builder.a.h = "Would you like to tell your friends you're using this app while sharing this?";
                builder.a.i = "Yes";
                builder.a.j = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", promoteCount + 1);
                        editor.apply();
                        MediaUtils.launchMultiShareIntent(context, uris, true);
                    }
                };

                builder.a.k = "Later";
                builder.a.l = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", promoteCount + 3);
                        editor.apply();
                        MediaUtils.launchMultiShareIntent(context, uris, false);
                    }
                };

                builder.a.m = "Never";
                builder.a.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("promote", 0);
                        editor.apply();
                        MediaUtils.launchMultiShareIntent(context, uris, false);
                    }
                };

                builder.a().show();
            } else {
                editor.putInt("promote", promoteCount + 1);
                editor.apply();
                launchMultiShareIntent(context, uris, false);
            }
        }
    }

    public static void launchShareIntent(Context context, Uri uri, MediaType type, boolean addPromo) {
        appContext = context;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Any type other than Image is sent as video/mp4.
        shareIntent.setType(type == MediaType.Image ? "image/jpeg" : "video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (addPromo) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_media_promo));
        }
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public static void launchMultiShareIntent(Context context, List<String> uris, boolean promo) {
        appContext = context;

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets one intent carry images and videos together.
        shareIntent.setType("*/*");

        //add mimeTypes to filter
        String[] mimeTypes = { "image/*", "video/*" };
        shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        if(promo) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_media_promo));
        }

        ArrayList<Uri> fileUris = new ArrayList<Uri>();

        // Each string is parsed as a Uri; an empty list still launches the chooser, with no
        // streams.
        for(String uri : uris) {
            fileUris.add(Uri.parse(uri));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * With directToast false, a BadTokenException from the toast falls back to a dialog showing
     * the same message; with it true the exception propagates to the caller.
     */
    public static void showToast(Context context, String message) {
        if (directToast) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            try {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } catch (WindowManager.BadTokenException e) {
                g.a builder = new g.a(context);
                builder.a.h = message;
                builder.a.i = "OK";
                builder.a.j = null;
                builder.a().show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the file was deleted and 1 otherwise, including when delete returned false
     * for a missing file or threw.
     */
    public static int deleteFile(String path) {
        boolean del = false;
        try {
            del = new File(path).delete();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("del_file", ex.getMessage());
        }
        return (del ? 0 : 1);
    }

    public static void openSavedView(Context context) {
        Intent gotoSaved = new Intent(context, ViewSavedActivity.class);
        context.startActivity(gotoSaved);
    }
}
