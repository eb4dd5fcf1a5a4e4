/*
 * Sets MediaUtils.directToast to false only on API 25, then starts MainActivity and finishes
 * itself, so pressing back from the main screen does not return here.
 */
package com.briritix.sharesavestatus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import b.b.k.h;

import app.share.MediaUtils;

public class SplashActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MediaUtils.directToast = Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1;

        Intent go = new Intent(this, MainActivity.class);
        startActivity(go);
        finish();
    }
}
