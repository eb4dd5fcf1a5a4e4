/*
 * Runs an FTP server configured with one directory and port, and tells the user how to reach it.
 * configure builds a fresh server object and records the directory and port; startServer starts it
 * and then shows the address dialog. stopServer tears the running instance down and calls
 * configure again with the stored values. RetryListener feeds back into configure and startServer
 * with a higher port when starting fails. context must be set before any method that shows a
 * dialog or toast.
 */
package app.share;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import app.text.StringUtils;

import b.b.k.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FtpController {

    public Context context;
    public d.a.a.h.e server;
    public String rootDir;
    public int port;

    public void configure(String directory, int portNumber) {

        // The listener is stored under the key "default" in the map that stopServer later walks to
        // stop every listener.
        d.a.a.h.f config = new d.a.a.h.f();
        d.a.a.j.b_2 builder = new d.a.a.j.b_2();

        builder.a = portNumber;
        d.a.a.j.a_2 listener = builder.a();
        config.i.put("default", listener);

        // One user entry is registered, holding the string "anonymous", the directory and a
        // one-element unmodifiable authority list.
        d.a.a.m.d.b_2 user = new d.a.a.m.d.b_2();
        user.a = "anonymous";
        user.d = directory;
        ArrayList authorities = new ArrayList<>();
        authorities.add(new d.a.a.m.d.i());
        user.f = Collections.unmodifiableList(authorities);

        // If registering the user throws, the trace is printed and the server is still built from
        // this configuration.
        try {
            config.c.e(user);
        } catch (d.a.a.f.i e) {
            e.printStackTrace();
        }

        // Replaces any earlier server object; the other methods reach the current one only through
        // this field.
        server = new d.a.a.h.e(config);
        port = portNumber;
        rootDir = directory;
    }

    public void showAddressDialog(String status) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String[] conInfo = null;

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            // The address int keeps the first octet in its low byte, so it is unpacked low byte
            // first: 0x0100A8C0 becomes 192.168.0.1.
            int address = wifiInfo.getIpAddress();
            String formattedAddress = String.format(Locale.US, "%d.%d.%d.%d",
                    (address & 0xff), (address >> 8 & 0xff),
                    (address >> 16 & 0xff), (address >> 24 & 0xff));
            conInfo = new String[]{
                    ssid, formattedAddress
            };
        }

        String networkName = conInfo[0];
        String ipAddress = conInfo[1];

        String fullAddress = "ftp://" + ipAddress + ":" + port;
        // status is "Started" or "Already Running", giving a title such as "FTP Server Started".
        String dialogTitle = StringUtils.joinStrings("FTP Server ", status);

        String dialogMessage = "* Connect your PC to " + networkName + "\n\n" +
                "* Enter following address in PC file browser or web browser to access saved media\n\n" +
                fullAddress + "\n\n*" +
                " Save this address as a shortcut for future usage";

        g.a builder = new g.a(context);
        builder.a.f = dialogTitle;
        builder.a.h = dialogMessage;
        builder.a.i = "OK";
        builder.a.j = null;
        builder.a.k = "Stop server";
        // The handler paired with the "Stop server" text calls stopServer from inside the dialog.
        builder.a.l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopServer();
            }
        };
        builder.a().show();
    }

    public void startServer() {
        try {

            String status;

            // The status string only picks the dialog title; both branches go on to show the
            // address dialog.
            if (server.d_4 && !server.c) {
                status = "Already Running";
            } else {
                server.a();
                status = "Started";
                Toast.makeText(context, "FTP server started", Toast.LENGTH_SHORT).show();
            }

            showAddressDialog(status);

        } catch (d.a.a.c_2 ex) {

            // With port 2121 the message offers 2122, and RetryListener, attached beside the "Yes"
            // text, retries on exactly that port.
            String message = StringUtils.getStringBuilder("Unable to start FTP server on port ")
                    .append(port).append(". Maybe another app is already using that port")
                    .append("\n\nWould you like to try on another port")
                    .append(" (i.e. ").append(port+1).append(")").toString();

            g.a builder = new g.a(context);
            builder.a.f = "Error";
            builder.a.h = message;
            builder.a.i = "Yes";
            builder.a.j = new RetryListener(this);
            builder.a.k = "No";
            builder.a.l = null;
            builder.a().show();
        } catch (d.a.a.f.i ex) {
            Toast.makeText(context, "Error starting FTP server", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopServer() {
        // Nothing is torn down when this field is null, but the stopped toast still shows.
        d.a.a.h.l serverContext = server.b;
        if (serverContext != null) {
            d.a.a.h.f defaultContext = (d.a.a.h.f) serverContext;
            for (d.a.a.j.a_2 listener : defaultContext.i.values()) {
                listener.stop();
            }
            defaultContext.e.destroy();
            defaultContext.i.clear();
            d.a.a.g.b.a_2 ftpletContainer = defaultContext.e;
            Map<String, d.a.a.f.l> ftplets;
            synchronized (ftpletContainer) {
                ftplets = ftpletContainer.b;
            }
            ftplets.clear();
            if (defaultContext.j != null) {
                defaultContext.a.o("Shutting down the thread pool executor");
                defaultContext.j.shutdown();
                try {
                    // Waits at most five seconds for pool threads to finish; an interrupt ends the
                    // wait early and is swallowed.
                    defaultContext.j.awaitTermination(5000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            server.b = null;
            server.d_4 = false;
            // A stopped server can't start again: hold a fresh one for the next start.
            configure(rootDir, port);
        }
        Toast.makeText(context, "FTP server stopped", Toast.LENGTH_SHORT).show();
    }

    /**
     * configure does not use context, so it can run before context is assigned.
     */
    public FtpController(String directory, int portNumber, Context appContext) {
        configure(directory, portNumber);
        context = appContext;
    }
}
