package com.briritix.sharesavestatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaExtractor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import app.share.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplitTest.ReselectingExtractor.class)
public class SplitTest {

    /**
     * Acts as a real extractor where Robolectric's does not: it keeps a track that is selected
     * again, as each clip does, writes each sample at the buffer's start and times the samples one
     * second apart. It notes the last seek.
     */
    @Implements(MediaExtractor.class)
    public static class ReselectingExtractor extends ShadowMediaExtractor {
        static long lastSeekUs;
        final Set<Integer> selected = new HashSet<>();
        long sampleTimeUs;

        @Implementation
        protected void selectTrack(int index) {
            if (selected.add(index)) super.selectTrack(index);
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            buffer.clear();
            return super.readSampleData(buffer, offset);
        }

        @Implementation
        protected boolean advance() {
            sampleTimeUs += 1000000;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            return sampleTimeUs;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            lastSeekUs = timeUs;
        }
    }

    @Before
    public void android10() {
        Phone.android(29);
    }

    @Test
    public void sharedVideoAsksDurationAndStartsSplit() {
        Uri video = Uri.parse("content://media/external/video/7");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video);
        SplashSplitActivity splash = Robolectric.buildActivity(SplashSplitActivity.class, send).setup().get();

        AlertDialog duration = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Duration", shadowOf(duration).getTitle().toString());
        ((RadioButton) duration.findViewById(R.id.split_radio_15)).setChecked(true);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent split = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplitActivity.class.getName(), split.getComponent().getClassName());
        assertEquals(video, split.getData());
        assertEquals(15000, split.getIntExtra("time", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusesWhatItCannotSplitAndWarnsOnOldAndroid() {
        Robolectric.buildActivity(SplashSplitActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup();
        assertEquals("Unsupported media type", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(SplashSplitActivity.class, new Intent(Intent.ACTION_VIEW).setType("video/mp4")).setup();
        assertEquals("Can't handle the intent", ShadowToast.getTextOfLatestToast());

        Phone.android(24);
        SplashSplitActivity old = Robolectric.buildActivity(SplashSplitActivity.class, new Intent(Intent.ACTION_SEND).setType("video/mp4")).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        assertFalse(shadowOf(warning).isCancelable());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog duration = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Duration", shadowOf(duration).getTitle().toString());
        duration.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isFinishing());
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    /** A source video of the given length, with one video sample per second. */
    static Uri video(String name, int durationMs) throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        source.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), format, new byte[durationMs / 1000]);
        return Uri.fromFile(source);
    }

    static SplitActivity split(Uri video, int time) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitActivity.class).setData(video).putExtra("time", time);
        SplitActivity activity = Robolectric.buildActivity(SplitActivity.class, intent).setup().get();
        // Granted once the menu is there, which a split as quick as Robolectric's would otherwise outrun.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Phone.waitFor(() -> activity.progressBar.getVisibility() == android.view.View.GONE);
        return activity;
    }

    @Test
    public void splitsIntoOrderedClipsAllSelected() throws Exception {
        SplitActivity activity = split(video("long.mp4", 65000), 30000);

        Set<String> names = new HashSet<>();
        long written = 0;
        for (MediaItem item : SplitActivity.mediaItems) {
            File clip = new File(item.path);
            names.add(clip.getName());
            assertTrue(item.selected);
            // Oldest first, so the clips keep the order they were written in.
            assertTrue(clip.lastModified() >= written);
            written = clip.lastModified();
        }
        assertEquals(Set.of("Video1.mp4", "Video2.mp4", "Video3.mp4"), names);
        assertEquals(30, new File(SplitActivity.splitDir, "Video1.mp4").length());
        assertEquals(5, new File(SplitActivity.splitDir, "Video3.mp4").length());
        assertEquals(new File(activity.getExternalCacheDir(), "split"), SplitActivity.splitDir);
        assertEquals("3", activity.getActionBar().getTitle().toString());
        assertTrue(activity.optionsMenu.findItem(R.id.menu_itm_del).isVisible());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.waitFor(() -> activity.adLoaded);

        // Past about 36 minutes a clip's times in microseconds leave the int range; it still seeks
        // to its start and takes its samples.
        split(video("film.mp4", 2220000), 30000);
        assertEquals(75, SplitActivity.mediaItems.size());
        for (MediaItem item : SplitActivity.mediaItems) assertTrue(item.path, new File(item.path).length() > 0);
        assertEquals(74 * 29950000L, ReselectingExtractor.lastSeekUs);
    }

    @Test
    public void videosTooShortToSplitCloseTheScreenAndShortTailsAreSkipped() throws Exception {
        SplitActivity shorter = split(video("short.mp4", 20000), 30000);
        assertEquals("Selected duration larger than the video duration. No need to split", ShadowToast.getTextOfLatestToast());
        assertTrue(shorter.isFinishing());

        SplitActivity close = split(video("close.mp4", 30300), 30000);
        assertEquals("Selected duration very close to video duration. No need to split.", ShadowToast.getTextOfLatestToast());
        assertTrue(close.isFinishing());

        split(video("tail.mp4", 60200), 30000);
        assertEquals(2, SplitActivity.mediaItems.size());
    }

    @Test
    public void clipsAreSharedOpenedAndDeletedAllAtOnce() throws Exception {
        SplitActivity activity = split(video("long.mp4", 65000), 30000);
        List<MediaItem> clips = new ArrayList<>(SplitActivity.mediaItems);

        shadowOf(activity).clickMenuItem(R.id.menu_itm_share);
        Intent send = StatusScreenTest.shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        StatusScreenTest.longTap(activity.videoGrid, 2);
        assertEquals("2", activity.getActionBar().getTitle().toString());
        assertFalse(activity.optionsMenu.findItem(R.id.menu_itm_del).isVisible());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(SplitActivity.selectionMode);
        assertFalse(clips.get(0).selected);
        assertEquals("Split & Share", activity.getActionBar().getTitle().toString());

        StatusScreenTest.tap(activity.videoGrid, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(clips.get(0).path, viewer.getData().getPath());

        for (int i = 0; i < 3; i++) StatusScreenTest.longTap(activity.videoGrid, i);
        assertTrue(activity.optionsMenu.findItem(R.id.menu_itm_del).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_itm_del);
        Phone.waitFor(() -> SplitActivity.mediaItems.isEmpty());
        for (MediaItem clip : clips) assertFalse(new File(clip.path).exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(SplitActivity.selectionMode);
        assertEquals(android.view.View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void durationLayoutShows() {
        SplitTimeLimitActivity activity = Robolectric.buildActivity(SplitTimeLimitActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.split_radio_30)).isChecked());
        assertNotNull(activity.findViewById(R.id.split_radio_15));
    }
}
