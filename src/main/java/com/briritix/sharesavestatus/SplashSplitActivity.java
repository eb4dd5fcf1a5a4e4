/*
 * Receives a shared item and offers to split it into clips of a chosen length. Only an ACTION_SEND
 * intent with a video/ MIME type is accepted; anything else shows an error toast and finishes.
 * Below API 25, a warning dialog using SplitAnywayListener and CancelSplitListener comes first;
 * otherwise showSplitDialog runs at once. The duration dialog starts SplitActivity with the shared
 * EXTRA_STREAM Uri and the length in milliseconds under the time extra, and the activity finishes
 * whenever that dialog is dismissed.
 */
package com.briritix.sharesavestatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertController;

import b.b.k.g;
import b.b.k.h;

import app.share.CancelSplitListener;
import app.share.MediaUtils;
import app.share.SplitAnywayListener;

public class SplashSplitActivity extends h {

    public Intent intent;
    public int sdkInt, minSdk;
    /**
     * Defaults to 30000, which is kept if no radio button is checked when Split is pressed.
     */
    public int splitDurationMs = 30000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Concatenating with an empty string lets a null type be logged as null.
        Log.d("type", type + "");

        sdkInt = Build.VERSION.SDK_INT;
        minSdk = Build.VERSION_CODES.N_MR1;

        // Same rule as SplashActivity, where directToast is false only on API 25. It is set here
        // too because this activity handles the share intent itself.
        MediaUtils.directToast = sdkInt != Build.VERSION_CODES.N_MR1;

        boolean canSplit = false;
        String errMsg;

        // type is null-checked before startsWith. Each failing case leaves its own message in
        // errMsg, which is read only when canSplit is false.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("video/")) {
                canSplit = true;
                errMsg = null;
            } else {
                errMsg = "Unsupported media type";
            }
        } else {
            errMsg = "Can't handle the intent";
        }

        if (canSplit) {
            // minSdk is API 25, so only older devices get the warning first.
            if (sdkInt < minSdk) {
                g.a builder = new g.a(this);
                AlertController.b params = builder.a;
                params.h = "Sometimes in this Android version, this app won't support splitting some" +
                        " videos\n\nHow ever you can try to split this video";
                params.f = "Warning";
                params.i = "Split Anyway";
                params.j = new SplitAnywayListener(this);
                params.k = "Cancel";
                params.l = new CancelSplitListener(this);
                params.o = false;
                builder.a().show();
            } else
                showSplitDialog();
        } else {
            MediaUtils.showToast(this, errMsg);
            finish();
        }
    }

    public void showSplitDialog(){
        g.a builder = new g.a(this);
        View splitDialogView = LayoutInflater.from(this).inflate(R.layout.activity_split_time_limit, null);
        RadioButton radio15 = splitDialogView.findViewById(R.id.split_radio_15);
        RadioButton radio26 = splitDialogView.findViewById(R.id.split_radio_26);
        RadioButton radio30 = splitDialogView.findViewById(R.id.split_radio_30);
        AlertController.b params = builder.a;
        params.f = "Duration";
        params.v = splitDialogView;
        params.u = 0;
        params.w = false;
        params.i = "Split";
        params.j = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked longest first, and the first checked button wins; for example, radio26
                // alone gives 26000.
                if (radio30.isChecked()) splitDurationMs = 30000;
                else if (radio26.isChecked()) splitDurationMs = 26000;
                else if (radio15.isChecked()) splitDurationMs = 15000;

                Intent splitIntent = new Intent(SplashSplitActivity.this, SplitActivity.class);
                splitIntent.setData((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
                splitIntent.putExtra("time", splitDurationMs);
                startActivity(splitIntent);
            }
        };
        // Clicking either button dismisses the dialog, so this finishes the activity both after
        // Split has started SplitActivity and after Cancel. That is why the Cancel handler can be
        // empty.
        params.q = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        };
        params.k = "Cancel";
        params.l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.a().show();
    }
}
