/*
 * Stand-in for the shrunk Apache FtpServer listener: hands on to ftpserver-core's listener.
 */
package d.a.a.j;

import org.apache.ftpserver.listener.Listener;

public class a_2 {

    public final Listener listener;

    public a_2(Listener listener) {
        this.listener = listener;
    }

    /** Stops listening and frees the port. */
    public void stop() {
        listener.stop();
    }
}
