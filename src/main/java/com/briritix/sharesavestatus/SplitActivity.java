/*
 * Cuts a video, given as the launching intent's data URI, into clips of a chosen length, shows
 * them in a grid and lets the user select, share or delete them. onCreate reads the URI and the
 * length, then starts splitVideo once read storage permission is held, either directly or from
 * onRequestPermissionsResult. The public splitVideo runs the private one on a worker thread and
 * keeps only the files it named in splitFileNames. Then, on the UI thread, it fills mediaItems and
 * selects every clip. The grid listeners, clearSelection and the selection-mode methods keep both
 * selection lists and the share and delete items in step.
 */
package com.briritix.sharesavestatus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.a;
import b.b.k.h;

import app.share.AdLoadListener;
import app.share.DeleteTask;
import app.share.MediaAdapter;
import app.share.MediaItem;
import app.share.MediaType;
import app.share.MediaUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SplitActivity extends h{

    /**
     * Set to the current activity in onCreate; toasts, the share call and the viewer intents use
     * it, including from the listeners and from runnables posted by the worker.
     */
    public static Context activityContext;

    /**
     * Set by the worker thread to the "split" folder under the external cache; files from earlier
     * runs can remain in it.
     */
    public static File splitDir;
    /**
     * File names written by the current run, in order; used to pick this run's clips out of the
     * listing of splitDir.
     */
    public static List<String> splitFileNames = new ArrayList<>();
    /**
     * Backing list of the grid adapter, shared by every instance of this activity because it is
     * static; the selection lists index into it.
     */
    public static List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Paths of the selected clips, handed to the share call; kept in step with selectedPositions.
     */
    public static List<String> selectedPaths = new ArrayList<>();

    /**
     * Grid positions of the selected items, held as Integer objects so that single entries are
     * removed by value.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    /**
     * True from the first selection until the count drops to zero; while true, a tap on the grid
     * toggles selection instead of opening a viewer.
     */
    public static boolean selectionMode = false;

    public MediaAdapter mediaAdapter;

    public a actionBar;
    public Menu optionsMenu;

    @Override
    public void onBackPressed() {

        // In selection mode the back key only drops the selection and keeps the activity open.
        if (selectionMode) {
            clearSelection();
        } else {
            f.a();
        }
    }

    /**
     * Unmarks the item at each stored position and empties both lists, so updateSelectionMode sees
     * a count of zero and leaves selection mode before the grid redraws.
     */
    public void clearSelection() {

        for (int position : selectedPositions) {
            mediaItems.get(position).selected = false;
        }
        selectedPaths.clear();
        selectedPositions.clear();
        updateSelectionMode();
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Video to split, read from the launching intent's data in onCreate and copied to a local by
     * the worker before use.
     */
    public static Uri sourceUri;
    /**
     * sourcePath is set only for URIs that are not content URIs; videoExtension is chosen during
     * each split and used for the clip names and the muxer format.
     */
    public String sourcePath, videoExtension;

    /**
     * Clip length in milliseconds, overwritten from the "time" extra in onCreate.
     */
    public static int splitDuration = 30000 ;

    /**
     * Sent to each viewer as the "isNew" extra; the image viewer offers save when it is true and
     * delete when it is false.
     */
    public static boolean
            isNewMedia = true;

    public TextView noSplitTxt, progressTxt;
    public GridView videoGrid;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split);
        
        videoGrid = findViewById(R.id.grid_split_videos);
        noSplitTxt = findViewById(R.id.txt_no_split);
        progressTxt = findViewById(R.id.progress_txt);
        progressBar = findViewById(R.id.progress_bar);
        activityContext=this;

        Intent dataIntent = getIntent();
        sourceUri = dataIntent.getData();
        // With the default of 30000, clips are 30 seconds long less the 50 ms that the private
        // splitVideo trims.
        splitDuration = dataIntent.getIntExtra("time", 30000);

        // The adapter is bound to the static mediaItems list, so the grid changes only when that
        // list is changed and the adapter is notified.
        mediaAdapter = new MediaAdapter(this, mediaItems);
        videoGrid.setAdapter(mediaAdapter);
        videoGrid.setOnItemClickListener(itemClickListener);
        videoGrid.setOnItemLongClickListener(itemLongClickListener);

        actionBar=p();
        actionBar.j("Split & Share");

        // Below Android 6.0, permissions are granted at install, so the split starts at once.
        boolean grantedPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_DENIED) {
                Log.d("permission", "permission denied to READ_EXTERNAL_STORAGE - requesting it");
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                // Request code 1 is matched in onRequestPermissionsResult, which starts the split
                // if the user grants access.
                requestPermissions(permissions, 1);
                grantedPermission = false;
            }

        }

        if(grantedPermission)
            splitVideo();

        // ads
        if(!adsDisabled) {
            // Connectivity broadcasts drive ad loading through networkReceiver; onDestroy
            // unregisters it under the same adsDisabled check.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
            AudienceNetworkAds.initialize(this);
            adView = new AdView(this, getString(R.string.fb_banner_id_split), AdSize.RECTANGLE_HEIGHT_250);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            AdLoadListener adLoadListener = new AdLoadListener(this);
            // The load config is built once and reused for each load that the receiver triggers.
            adLoadConfig = adView.buildLoadAdConfig().withAdListener(adLoadListener).build();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                // The home button acts like back, so it also clears an active selection first.
                onBackPressed();
                break;
            case R.id.menu_itm_del:
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new DeleteTask(SplitActivity.this)).start();
                break;
            case R.id.menu_itm_share:
                // Sharing needs at least one selected path; otherwise the user is told how to
                // select.
                if (!selectedPaths.isEmpty()) {
                    MediaUtils.promptAndShareMultiple(activityContext, selectedPaths);
                } else {
                    showToast("Select before share\nLong tap to select media");
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater= getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        // Kept so that the selection-mode methods can show and hide the share and delete items
        // later.
        optionsMenu=menu;

        return super.onCreateOptionsMenu(menu);
    }

    public void showToast(String message){

        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
    }


    // convert from mime type to file extension
    public String extensionFromMime(String mimeType) {

        // Keeps the text after the last slash, so "video/mp4" gives ".mp4". A null mime type
        // throws here, and the private splitVideo reports that as status 4.
        return validateExtension("." + mimeType.substring(mimeType.lastIndexOf('/') + 1));
    }

    /**
     * Returns the extension unchanged, case included, when its lowercase form is in
     * MediaItem.videoExtensions; otherwise it returns ".mp4". It runs on the split worker thread,
     * so the warning toast is posted to the UI thread.
     */
    public String validateExtension(final String extension) {

        List<String> supportedExtensions = MediaItem.videoExtensions;
        if (supportedExtensions.contains(extension.toLowerCase()))
            return extension;
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("Sometimes this app doesn't support the format of this video");
                }
            });
            // fallback extension for everything
            return ".mp4";
        }
    }
    /**
     * Splits the source video into numbered clips in the "split" folder of the external cache
     * on a background thread, then shows the clips or an error message.
     */
    public void splitVideo(){
        // Both indicators stay visible until the result runnable hides them on the UI thread.
        progressBar.setVisibility(View.VISIBLE);
        progressTxt.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {

                final int status;
                // Handed to mediaItems, which the grid reads, on the UI thread.
                final List<MediaItem> clips = new ArrayList<>();

                // One split at a time: a recreated activity's run waits for the earlier one, as
                // both write splitFileNames and the same clip files.
                synchronized (SplitActivity.class) {
                    // The folder is created if it is missing; if it can't be created, status -1 is
                    // reported.
                    splitDir = new File(getExternalCacheDir(), "split");
                    if (splitDir.exists() || splitDir.mkdir()) {

                        String outputFolder = splitDir.getPath() + File.separatorChar;
                        Log.d("splitDir", outputFolder);

                        Uri src = sourceUri;
                        int videoSplitLength = splitDuration;

                        // only the clips of this run are listed
                        splitFileNames.clear();

                        // Blocks this worker until every clip is written, then returns 0 or one of
                        // the status codes handled below.
                        int result = splitVideo(outputFolder, src, videoSplitLength);

                        if (result == 0) {

                            // Only files named in splitFileNames count, so clips left in the
                            // folder by an earlier, longer split are not shown.
                            File[] videoFiles = splitDir.listFiles();
                            if (videoFiles == null) {
                                // A null listing means the folder could not be read, and it is
                                // reported like a missing folder.
                                status = -1;
                            } else {
                                for (File videoFile : videoFiles) {
                                    if (splitFileNames.contains(videoFile.getName())) {
                                        MediaItem mediaItem = new MediaItem(videoFile.getAbsolutePath(), -videoFile.lastModified());
                                        clips.add(mediaItem);
                                    }
                                }

                                Collections.sort(clips);
                                status = result;
                            }
                        } else {
                            status = result;
                        }
                    } else {
                        status = -1;
                    }
                }

                // Views and the adapter may be touched only on the UI thread, so the results are
                // applied there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mediaItems is rebuilt and the adapter notified here, on the UI thread.
                        mediaItems.clear();
                        mediaItems.addAll(clips);
                        mediaAdapter.notifyDataSetChanged();
                        videoGrid.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        progressTxt.setVisibility(View.GONE);
                        String errorMsg;

                        if (status == 0) {
                            // Any earlier selection is dropped and then every clip is selected, so
                            // enterSelectionMode sees all items selected and shows delete as well
                            // as share.
                            clearSelection();
                            for (int i = 0, mediaItemsSize = mediaItems.size(); i < mediaItemsSize; i++) {
                                MediaItem mediaItem = mediaItems.get(i);
                                mediaItem.selected = true;
                                selectedPaths.add(mediaItem.path);
                                selectedPositions.add(i);
                            }

                            enterSelectionMode();
                            mediaAdapter.notifyDataSetChanged();
                        } else{

                            // Any status other than 0 shows its message and then finishes the
                            // activity.
                            switch (status){
                                case -1:
                                    errorMsg="Unable to access folder";
                                    break;
                                case 1:
                                    errorMsg="Selected duration larger than the video duration. No need to split";
                                    break;
                                case 2:
                                    errorMsg="The source video file is malformed";
                                    break;
                                case 3:
                                    errorMsg="Something went wrong while accessing the video";
                                    break;
                                case 4:
                                    errorMsg="Something went wrong while splitting the video";
                                    break;
                                case 5:
                                    errorMsg="Selected duration very close to video duration. No need to split.";
                                    break;
                                default:
                                    errorMsg="Something went wrong";
                                    break;
                            }
                            showToast(errorMsg);
                            finish();
                        }

                    }
                });
            }
        }).start();
    }
    /**
     * Writes clips of chunkSize minus 50 ms into outputFolder by copying compressed samples from
     * src into one muxer per clip, without re-encoding, and records each clip name. Returns 0 on
     * success, 1 when the video is shorter than chunkSize, 5 when it is less than 500 ms longer, 2
     * when muxing a clip throws IllegalStateException (later clips are still attempted), 3 on
     * IOException and 4 on any other exception.
     */
    private int splitVideo(String outputFolder, Uri src, int chunkSize) {

        int status = 0;

        try {

            MediaExtractor extractor = new MediaExtractor();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // Content URIs are opened through the resolver and read by file descriptor, and any
            // other URI is treated as a file path. The cast requires a FileInputStream; a
            // ClassCastException ends in status 4.
            if (src.toString().startsWith("content://")) {

                ContentResolver resolver = getContentResolver();

                FileInputStream input = (FileInputStream) resolver.openInputStream(src);

                extractor.setDataSource(input.getFD());
                retriever.setDataSource(input.getFD());

                String mime = resolver.getType(src);
                videoExtension = extensionFromMime(mime);

            } else {
                extractor.setDataSource(sourcePath = src.getPath());
                retriever.setDataSource(sourcePath);
                // The extension is taken from the last dot of the path; a path with no dot makes
                // substring throw, which gives status 4.
                videoExtension = validateExtension(sourcePath.substring(sourcePath.lastIndexOf('.')));
            }

            int trackCount = extractor.getTrackCount();
            // Read once and applied to the muxer of every clip, so each clip keeps the source
            // orientation.
            String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            int chunkLength, startTime, endTime;
            // Set time to determine duration for each cut
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // clips are cut 50 ms shorter than the selected duration
            chunkLength = chunkSize - 50;

            // Example with chunkSize 30000: a 25000 ms video returns 1, a 30400 ms video returns 5
            // (400 < 500), and a 95000 ms video goes on to the loop.
            if (duration < (chunkSize)) {
                Log.d("duration", "Selected duration larger than the video duration");
                return 1;
            }

            if (duration - chunkSize < 500) {
                Log.d("duration", "Selected duration very close to video duration");
                return 5;
            }

            boolean shouldContinue = true;
            startTime = 0;
            int i = 0;
            // Example with duration 95000 and chunkLength 29950: clips run 0–29950, 29950–59900
            // and 59900–89850. Then 89850 + 29950 passes the end with 5150 ms left, so a fourth
            // clip runs to the end and the loop stops. With under 500 ms left, it breaks instead
            // and that tail is skipped.
            while (shouldContinue) {


                // set the timers ( in millis )
                if ((startTime + chunkLength) > duration) {
                    if (duration - startTime < 500) {
                        Log.d("VideoUtils", "Skipped last small clip");
                        break;
                    } else {
                        Log.d("VideoUtils", "End reached");
                        // -1 turns off the end check in the copy loop, so this last clip reads to
                        // the end of the stream.
                        endTime = -1;
                        shouldContinue = false;
                    }
                } else
                    endTime = startTime + chunkLength;


                Log.d("VideoUtils", "time Start: " + startTime);
                Log.d("VideoUtils", "time End: " + endTime);

                i++;
                // Names restart at Video1 on each run and match the names the caller looks for in
                // splitFileNames.
                String newFileName = "Video" + i + videoExtension;
                String newFilePath = outputFolder + newFileName;
                splitFileNames.add(newFileName);
                // A WebM source's tracks go into a WebM file, as its name says; the others into MP4.
                MediaMuxer muxer = new MediaMuxer(newFilePath, ".webm".equalsIgnoreCase(videoExtension)
                        ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                // Maps source track indices to muxer track indices; only audio and video tracks
                // are selected, so every sample read belongs to a mapped track.
                HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>(trackCount);
                int bufferSize = -1;
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {

                    MediaFormat format = extractor.getTrackFormat(trackIndex);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    boolean selectCurrentTrack = mime.startsWith("audio/") || mime.startsWith("video/");

                    if (selectCurrentTrack) {
                        extractor.selectTrack(trackIndex);
                        int dstIndex = muxer.addTrack(format);
                        indexMap.put(trackIndex, dstIndex);
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                            // The read buffer must hold the largest sample of any selected track,
                            // so the biggest KEY_MAX_INPUT_SIZE is used; if no track gives one,
                            // the buffer is 1 MiB.
                            bufferSize = newSize > bufferSize ? newSize : bufferSize;
                        }
                    }
                }
                if (bufferSize < 0) {
                    bufferSize = 1024 * 1024;
                }

                // Set the orientation in the new file if present.
                if (rotationString != null) {
                    int degrees = Integer.parseInt(rotationString);
                    if (degrees >= 0) {
                        muxer.setOrientationHint(degrees);
                    }
                }

                // Set the clip start time if present.
                if ( startTime > 0 ) {
                    // The extractor starts at zero, so only the second and later clips seek.
                    // Seeking to the closest sync sample means a clip can start a little before or
                    // after startTime.
                    extractor.seekTo(startTime * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }

                ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                try {
                    muxer.start();
                    while (true) {
                        bufferInfo.offset = 0;
                        // readSampleData returns a negative size at the end of the stream, which
                        // ends the clip.
                        bufferInfo.size = extractor.readSampleData(dstBuf, 0);

                        if (bufferInfo.size < 0) {
                            Log.d("VideoUtils", "Saw input EOS.");
                            bufferInfo.size = 0;
                            break;
                        } else {
                            bufferInfo.presentationTimeUs = extractor.getSampleTime();
                            // Times are compared in microseconds, so an endTime of 29950 ms
                            // becomes 29950000 µs. The first sample past the end is not written,
                            // and the next clip seeks again.
                            if (endTime > 0 && bufferInfo.presentationTimeUs > (endTime * 1000L)) {
                                Log.d("VideoUtils", "The current sample is over the trim end time.");
                                break;
                            } else {
                                bufferInfo.flags = extractor.getSampleFlags();
                                int trackIndex = extractor.getSampleTrackIndex();
                                // Timestamps are copied unchanged from the source rather than
                                // shifted to start at zero.
                                muxer.writeSampleData(indexMap.get(trackIndex), dstBuf, bufferInfo);
                                extractor.advance();
                            }
                        }
                    }
                    muxer.stop();

                }
                catch (IllegalStateException e) {
                    Log.d("VideoUtils", e.getMessage() + "");
                    status = 2;
                }
                finally {
                    // Released whether or not muxing failed, so each muxer's resources are freed
                    // before the next clip.
                    muxer.release();
                }

                // The next clip starts where this one was cut; after the last clip endTime is -1,
                // but shouldContinue is already false.
                startTime = endTime;
            }
        } catch (IOException e) {
            status = 3;
            Log.d("error",e.getMessage()+"");
            e.printStackTrace();
        } catch (Exception e) {
            status = 4;
            Log.d("error",e.getMessage()+"");
            e.printStackTrace();
        }

        return status;
    }

    /**
     * The first call turns on selection mode and shows share. Delete appears only when every item
     * is selected. Reads optionsMenu, so it must run after onCreateOptionsMenu.
     */
    public void enterSelectionMode(){
        if(!selectionMode) {
            selectionMode=true;
            actionBar.h(true);
            optionsMenu.findItem(R.id.menu_itm_share).setVisible(true);
        }
        actionBar.j(selectedPositions.size()+"");
        // delete is offered only when every item is selected
        if(selectedPositions.size()==mediaItems.size()){
            optionsMenu.findItem(R.id.menu_itm_del).setVisible(true);
        }
    }

    /**
     * While items remain selected, delete is hidden because not every item is selected. At zero,
     * selection mode ends, share is hidden and delete shows again.
     */
    public void updateSelectionMode(){
        int selectedCount=selectedPositions.size();
        if (selectedCount >0) {
            actionBar.j(selectedCount+"");
            optionsMenu.findItem(R.id.menu_itm_del).setVisible(false);
        } else{
            selectionMode=false;
            actionBar.h(false);
            actionBar.j("Split & Share");
            optionsMenu.findItem(R.id.menu_itm_share).setVisible(false);
            optionsMenu.findItem(R.id.menu_itm_del).setVisible(true);
        }
    }

    // ads
    public AdView.AdViewLoadConfig adLoadConfig;
    public boolean adLoaded = false;
    public AdView adView;
    public boolean adsDisabled = false;

    /**
     * Loads the banner when a connection is active and either no ad has loaded or the current one
     * is invalidated; with ads disabled it does nothing.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if(!adsDisabled)
                    if (!adLoaded || adView.isAdInvalidated())
                        adView.loadAd(adLoadConfig);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters only when onCreate registered, as both check adsDisabled.
        if(!adsDisabled)
            unregisterReceiver(networkReceiver);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Outside selection mode, a tap opens the item in the image or video viewer; in
            // selection mode, a tap toggles selection like a long press.
            if (!selectionMode) {

                MediaItem mItem = mediaItems.get(position);
                Uri mediaUri = Uri.parse(mItem.path);
                Intent intent;
                if (mItem.type == MediaType.Image) {
                    intent = new Intent(activityContext, ViewImageActivity.class);
                } else {
                    intent =new Intent(activityContext, ViewVideoActivity.class);

                }
                intent.setData(mediaUri);
                intent.putExtra("isNew",isNewMedia);
                // Started for a result; the delete item of the image viewer returns RESULT_OK with
                // its launching intent.
                startActivityForResult(intent, 1);

            } else {
                itemLongClickListener.onItemLongClick(parent, view, position, id);
            }
        }
    };

    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            MediaItem mItem = mediaItems.get(position);

            // The assignment flips the flag and the if tests the new value, so true means the item
            // was just selected.
            if (mItem.selected = !mItem.selected) {
                view.setBackgroundColor(MediaUtils.accentColor);
                selectedPaths.add(mItem.path);
                selectedPositions.add(position);
                enterSelectionMode();
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
                selectedPaths.remove(mItem.path);
                // Integer.valueOf makes this remove by value; remove(position) would remove by
                // index.
                selectedPositions.remove(Integer.valueOf(position));
                updateSelectionMode();
            }

            // Returning true consumes the long press.
            return true;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in onCreate; an empty result, as when the request is
        // interrupted, counts as a denial and finishes the activity.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED)) {
                Log.d("PLAYGROUND", "Permission has been granted");
                splitVideo();
            } else {
                showToast("Unable to grant permission");
                finish();
            }
        }
    }
}
