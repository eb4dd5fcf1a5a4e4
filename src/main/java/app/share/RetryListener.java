/*
 * Retries a failed FTP start one port higher: the port is incremented before configure, so the new
 * server and any further error dialog use it, e.g. 2121 becomes 2122.
 */
package app.share;

import android.content.DialogInterface;

public class RetryListener implements DialogInterface.OnClickListener {

    public final FtpController controller;
    public RetryListener(FtpController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.configure(controller.rootDir, ++controller.port);
        controller.startServer();
    }
}
