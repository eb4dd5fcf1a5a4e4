package com.briritix.sharesavestatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.share.MediaType;
import app.share.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {

    static final long HOUR = 3600000L;

    @Before
    public void android10() {
        Phone.android(29);
    }

    @Test
    public void splashOpensMainAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(MediaUtils.directToast);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertSame(main.adapter, main.gridView.getAdapter());
        assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle().toString());

        Phone.android(25);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(MediaUtils.directToast);
    }

    @Test
    public void android11ShowsOnlyTheNotice() {
        Phone.android(30);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        assertNull(main.adapter);
        assertNull(shadowOf(main).getLastRequestedPermission());
        controller.pause().stop().destroy();
    }

    @Test
    public void listsRecentStatusesNewestFirst() throws Exception {
        File dir = Phone.statusDir();
        Phone.media(dir, "photo.jpg", HOUR);
        Phone.media(dir, "clip.mp4", HOUR / 6);
        Phone.media(dir, "old.jpg", 96 * HOUR);
        Phone.media(dir, ".nomedia", HOUR);

        MainActivity main = Phone.startMain();

        assertEquals(2, main.items.size());
        assertEquals("clip.mp4", new File(main.items.get(0).path).getName());
        assertEquals(MediaType.Video, main.items.get(0).type);
        assertEquals(MediaType.Image, main.items.get(1).type);
        assertNotNull(main.items.get(1).bitmap);
        assertEquals(View.VISIBLE, main.adapter.getView(0, null, main.gridView).findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, main.adapter.getView(1, null, main.gridView).findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, main.emptyText.getVisibility());
        assertEquals(new File(main.getExternalFilesDirs(null)[0], "saved_status"), MediaUtils.saveDir);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.gridView.getHeight() > 0);
        assertTrue(main.gridView.getChildCount() > 0);
    }

    /** A phone whose storage slots are these folders; a null one is a memory card that is not mounted. */
    @Implements(className = "android.app.ContextImpl")
    public static class StorageSlots extends ShadowContextImpl {
        static File[] dirs;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return dirs;
        }
    }

    @Test
    @Config(shadows = StorageSlots.class)
    public void listsTheMemoryCardAndPassesOverAnUnmountedOne() throws Exception {
        File primary = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File card = new File(primary.getPath().replace("external-files", "sdcard"));
        card.mkdirs();
        StorageSlots.dirs = new File[]{primary, card};
        File cardStatuses = new File(card.getPath().substring(0, card.getPath().indexOf("Android")), "WhatsApp/Media/.Statuses");
        Phone.media(cardStatuses, "photo.jpg", HOUR);
        Phone.media(cardStatuses, ".nomedia", HOUR);
        MainActivity main = Phone.startMain();
        assertEquals(1, main.items.size());
        assertEquals(View.GONE, main.emptyText.getVisibility());

        StorageSlots.dirs = new File[]{primary, null};
        Phone.media(Phone.statusDir(), "clip.mp4", HOUR);
        assertEquals(1, Phone.startMain().items.size());
    }

    @Test
    public void saysWhenThereIsNothingToList() throws Exception {
        assertEquals("Unable to find status directory", Phone.startMain().emptyText.getText().toString());

        Phone.media(Phone.statusDir(), "old.jpg", 96 * HOUR);
        assertEquals("No Viewed Status", Phone.startMain().emptyText.getText().toString());
    }

    @Test
    public void asksForStoragePermission() throws Exception {
        Phone.media(Phone.statusDir(), "photo.jpg", HOUR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(main.items.isEmpty());

        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Phone.waitFor(() -> main.items.size() == 1);

        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Unable to grant permission", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void tapOpensTheViewer() throws Exception {
        Phone.media(Phone.statusDir(), "photo.jpg", HOUR);
        Phone.media(Phone.statusDir(), "clip.mp4", HOUR / 6);
        MainActivity main = Phone.startMain();

        tap(main.gridView, 1);
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(main.items.get(1).path, image.getData().getPath());
        assertTrue(image.getBooleanExtra("isNew", false));

        tap(main.gridView, 0);
        assertEquals(ViewVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longTapSelectsAndBackClears() throws Exception {
        Phone.media(Phone.statusDir(), "photo.jpg", HOUR);
        Phone.media(Phone.statusDir(), "clip.mp4", HOUR / 6);
        MainActivity main = Phone.startMain();

        longTap(main.gridView, 1);
        assertEquals("1/2", main.getActionBar().getTitle().toString());
        assertTrue(main.optionsMenu.findItem(R.id.menu_itm_share).isVisible());
        assertTrue(main.optionsMenu.findItem(R.id.menu_itm_save).isVisible());
        tap(main.gridView, 0);
        assertEquals("2/2", main.getActionBar().getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        longTap(main.gridView, 0);
        assertEquals("1/2", main.getActionBar().getTitle().toString());
        assertEquals(1, main.selectedPaths.size());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(main.items.get(1).selected);
        assertTrue(main.selectedPaths.isEmpty());
        assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle().toString());
        assertFalse(main.optionsMenu.findItem(R.id.menu_itm_save).isVisible());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void savesTheSelection() throws Exception {
        File photo = Phone.media(Phone.statusDir(), "photo.jpg", HOUR);
        MainActivity main = Phone.startMain();

        shadowOf(main).clickMenuItem(R.id.menu_itm_save);
        assertEquals("Select before save\nLong tap to select media", ShadowToast.getTextOfLatestToast());

        longTap(main.gridView, 0);
        shadowOf(main).clickMenuItem(R.id.menu_itm_save);
        File saved = new File(MediaUtils.saveDir, "photo.jpg");
        Phone.waitFor(() -> "Selected Status media saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(photo.length(), saved.length());
    }

    @Test
    public void sharesTheSelectionAndAsksEveryFifthTime() throws Exception {
        Phone.media(Phone.statusDir(), "photo.jpg", HOUR);
        MainActivity main = Phone.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_itm_share);
        assertEquals("Select before share\nLong tap to select media", ShadowToast.getTextOfLatestToast());

        longTap(main.gridView, 0);
        shadowOf(main).clickMenuItem(R.id.menu_itm_share);
        Intent send = shared(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<?> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(main.items.get(0).path, streams.get(0).toString());
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));

        int[] counts = {5, 5, 5};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        int[] next = {6, 8, 0};
        for (int k = 0; k < 3; k++) {
            promote(main).edit().putInt("promote", counts[k]).commit();
            shadowOf(main).clickMenuItem(R.id.menu_itm_share);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            ask.getButton(buttons[k]).performClick();
            Phone.waitFor(() -> true);
            assertEquals(next[k], promote(main).getInt("promote", -1));
            assertEquals(k == 0, shared(main).hasExtra(Intent.EXTRA_TEXT));
        }
        ShadowAlertDialog.reset();
        shadowOf(main).clickMenuItem(R.id.menu_itm_share);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, promote(main).getInt("promote", -1));
        assertNotNull(shared(main));
    }

    @Test
    public void adsLoadOnConnectivityAndInterstitialShowsOnSecondAndSeventhResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertFalse(main.adLoaded);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.waitFor(() -> main.adLoaded);
        assertTrue(main.interstitialAd.isAdLoaded());

        int[] shownAfterResume = new int[7];
        for (int resume = 2; resume <= 8; resume++) {
            controller.pause().resume();
            shownAfterResume[resume - 2] = ShadowLog.getLogsForTag("INT_AD").size();
        }
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 2, 2}, shownAfterResume);
    }

    static android.content.SharedPreferences promote(Context context) {
        return context.getSharedPreferences("promote", Context.MODE_PRIVATE);
    }

    static Intent shared(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void longTap(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
    }
}
