package com.briritix.sharesavestatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import app.share.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest {

    File photo, clip;

    @Before
    public void savedMedia() throws Exception {
        Phone.android(29);
        Phone.startMain();
        photo = Phone.media(MediaUtils.saveDir, "photo.jpg", 1000);
        clip = Phone.media(MediaUtils.saveDir, "clip.mp4", 60000);
    }

    static ActivityController<ViewSavedActivity> openSaved() throws InterruptedException {
        ActivityController<ViewSavedActivity> controller = Robolectric.buildActivity(ViewSavedActivity.class).setup();
        Phone.waitFor(() -> controller.get().progressBar.getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void listsOpensSelectsAndDeletes() throws Exception {
        ViewSavedActivity saved = openSaved().get();
        assertEquals(2, saved.savedFiles.size());
        assertEquals(photo.getPath(), saved.savedFiles.get(0).path);
        assertEquals("Saved Status", saved.getActionBar().getTitle().toString());
        saved.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.waitFor(() -> saved.adLoaded);

        StatusScreenTest.tap(saved.statusGrid, 0);
        Intent viewer = shadowOf(saved).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.getBooleanExtra("isNew", true));

        StatusScreenTest.longTap(saved.statusGrid, 1);
        assertEquals("1/2", saved.getActionBar().getTitle().toString());
        assertTrue(saved.optionsMenu.findItem(R.id.menu_itm_del).isVisible());
        shadowOf(saved).clickMenuItem(R.id.menu_itm_share);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, StatusScreenTest.shared(saved).getAction());

        shadowOf(saved).clickMenuItem(R.id.menu_itm_del);
        // The worker deletes, then leaves the grid's list to the main thread.
        for (int i = 0; i < 500 && (clip.exists() || shadowOf(Looper.getMainLooper()).isIdle()); i++) Thread.sleep(10);
        assertEquals(2, saved.savedFiles.size());
        Phone.waitFor(() -> saved.progressBar.getVisibility() == View.GONE);
        assertEquals(1, saved.savedFiles.size());
        assertFalse(clip.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Saved Status", saved.getActionBar().getTitle().toString());
        assertFalse(saved.optionsMenu.findItem(R.id.menu_itm_del).isVisible());

        // The viewer hands back the file it showed for deleting.
        shadowOf(saved).receiveResult(viewer, Activity.RESULT_OK, viewer);
        Phone.waitFor(() -> saved.progressBar.getVisibility() == View.GONE);
        assertTrue(saved.savedFiles.isEmpty());
        assertFalse(photo.exists());
        assertEquals("No Saved Status", saved.emptyText.getText().toString());
    }

    @Test
    public void ftpServesTheSavedFolderUntilStopped() throws Exception {
        ViewSavedActivity saved = openSaved().get();
        shadowOf(saved).clickMenuItem(R.id.menu_itm_ftp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FTP Server Started", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(":3333\n"));

        String root = "ftp://anonymous:guest@localhost:3333/";
        assertArrayEquals(Files.readAllBytes(photo.toPath()), read(new URL(root + "photo.jpg").openStream()));
        assertTrue(new String(read(new URL(root).openStream())).contains("clip.mp4"));
        URLConnection upload = new URL(root + "sent.txt").openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write("hello".getBytes());
        }
        assertEquals("hello", new String(Files.readAllBytes(new File(MediaUtils.saveDir, "sent.txt").toPath())));

        shadowOf(saved).clickMenuItem(R.id.menu_itm_ftp);
        assertEquals("FTP Server Already Running", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitFor(() -> "FTP server stopped".equals(ShadowToast.getTextOfLatestToast()));
        new ServerSocket(3333).close();

        // Started again, it serves again, and stopping frees the port again.
        shadowOf(saved).clickMenuItem(R.id.menu_itm_ftp);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FTP Server Started", shadowOf(dialog).getTitle().toString());
        assertTrue(new String(read(new URL(root).openStream())).contains("sent.txt"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitFor(() -> !saved.ftpController.server.d_4);
        new ServerSocket(3333).close();
    }

    @Test
    public void busyPortOffersTheNextOneAndLeavingStopsTheServer() throws Exception {
        ActivityController<ViewSavedActivity> controller = openSaved();
        try (ServerSocket busy = new ServerSocket(3333)) {
            shadowOf(controller.get()).clickMenuItem(R.id.menu_itm_ftp);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error", shadowOf(error).getTitle().toString());
            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Phone.waitFor(() -> controller.get().ftpController.server.d_4);
        }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(":3334\n"));
        read(new URL("ftp://anonymous:guest@localhost:3334/clip.mp4").openStream());

        controller.pause().stop().destroy();
        new ServerSocket(3334).close();
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}
