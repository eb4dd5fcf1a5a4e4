package com.briritix.sharesavestatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Stands in a phone for the tests: its API level, its status folder and its main thread. */
final class Phone {

    static void android(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Idles the main looper until the condition holds: background threads post their results to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static File storageRoot() {
        String primary = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0].getAbsolutePath();
        return new File(primary.substring(0, primary.indexOf("Android")));
    }

    static File statusDir() {
        return new File(storageRoot(), "WhatsApp/Media/.Statuses");
    }

    /** A file modified ageMs ago: a real PNG for an image name, a few bytes otherwise. */
    static File media(File dir, String name, long ageMs) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{1, 2, 3});
            }
        }
        file.setLastModified(System.currentTimeMillis() - ageMs);
        return file;
    }

    /** Launches the app as a person would, with storage permission granted, and waits for the list. */
    static MainActivity startMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() == android.view.View.GONE);
        return activity;
    }
}
