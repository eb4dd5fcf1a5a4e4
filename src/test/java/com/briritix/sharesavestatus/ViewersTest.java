/*
 * Robolectric tests that open the image and video viewers with an intent carrying a media path and
 * an "isNew" flag, then drive their options menus. Each test checks which menu items are visible
 * for new versus saved media. It then clicks items and checks the results: toasts, copies in
 * MediaUtils.saveDir, the share intent, the next started activity or the result handed back. Tests
 * that save wait for the toast before checking files.
 */
package com.briritix.sharesavestatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import app.share.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Before
    public void android10() {
        Phone.android(29);
    }

    /**
     * Uri.parse of a plain path gives a Uri whose getPath returns that same path, which the share
     * and delete assertions compare against.
     */
    static Intent open(Class<? extends Activity> viewer, File media, boolean isNew) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer).setData(Uri.parse(media.getPath())).putExtra("isNew", isNew);
    }

    @Test
    public void newImageIsSavedSharedAndLeadsToSaved() throws Exception {
        Phone.startMain();
        File photo = Phone.media(Phone.statusDir(), "photo.jpg", 1000);
        // With isNew true, the viewer offers save and view but not delete.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, open(ViewImageActivity.class, photo, true)).setup().get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_itm_save).isVisible());
        assertTrue(menu.findItem(R.id.menu_itm_view).isVisible());
        assertFalse(menu.findItem(R.id.menu_itm_del).isVisible());

        shadowOf(viewer).clickMenuItem(R.id.menu_itm_save);
        // Blocks until the save reports success, so the copy is complete before its length is
        // compared.
        Phone.waitFor(() -> "Status media saved".equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy keeps the source's file name, and a matching length shows the whole file
        // was copied.
        assertEquals(photo.length(), new File(MediaUtils.saveDir, "photo.jpg").length());

        shadowOf(viewer).clickMenuItem(R.id.menu_itm_share);
        Intent send = StatusScreenTest.shared(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(photo.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        shadowOf(viewer).clickMenuItem(R.id.menu_itm_view);
        // Robolectric records the intent for the next started activity instead of launching it, so
        // only its target class is checked.
        assertEquals(ViewSavedActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedVideoIsSharedOrHandedBackForDeleting() throws Exception {
        // The clip lives outside the status directory and isNew is false, so it is treated as
        // already saved.
        File clip = Phone.media(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4", 1000);
        Intent intent = open(ViewVideoActivity.class, clip, false);
        ViewVideoActivity viewer = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_itm_del).isVisible());
        assertFalse(menu.findItem(R.id.menu_itm_save).isVisible());

        shadowOf(viewer).clickMenuItem(R.id.menu_itm_share);
        assertEquals("video/mp4", StatusScreenTest.shared(viewer).getType());

        // Delete does not remove the file itself: it returns RESULT_OK with the clip's path and
        // finishes, and the file is still present afterwards.
        shadowOf(viewer).clickMenuItem(R.id.menu_itm_del);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(clip.getPath(), shadowOf(viewer).getResultIntent().getData().getPath());
        assertTrue(viewer.isFinishing());
        assertTrue(clip.exists());
    }

    @Test
    public void savingWhatIsGoneSaysSo() throws Exception {
        Phone.startMain();
        // This file is never created, so saving it has to fail.
        File gone = new File(Phone.statusDir(), "gone.jpg");
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, open(ViewImageActivity.class, gone, true)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.menu_itm_save);
        Phone.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save must leave no partial file in the save directory.
        assertFalse(new File(MediaUtils.saveDir, "gone.jpg").exists());
    }
}
