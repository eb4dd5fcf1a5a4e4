/*
 * Stand-in for the shrunk Apache FtpServer server: starts ftpserver-core's listeners on its
 * context; FtpController stops it through the context's parts.
 */
package d.a.a.h;

import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.ftplet.FtpException;

public class e {

    /** The context, null once stopped. */
    public l b;
    /** Suspended and started. */
    public boolean c, d_4;

    public e(f context) {
        b = context;
    }

    /** Starts every listener; a port that can't be bound throws d.a.a.c_2. */
    public void a() throws d.a.a.f.i {
        f context = (f) b;
        try {
            for (d.a.a.j.a_2 listener : context.i.values()) {
                listener.listener.start(context);
            }
            context.e.init(context);
            d_4 = true;
        } catch (FtpServerConfigurationException ex) {
            throw new d.a.a.c_2(ex.getMessage(), ex);
        } catch (FtpException ex) {
            throw new d.a.a.f.i(ex.getMessage(), ex);
        }
    }
}
