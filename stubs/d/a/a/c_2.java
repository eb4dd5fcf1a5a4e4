/*
 * Stand-in for the shrunk Apache FtpServer configuration exception: unchecked, thrown by
 * d.a.a.h.e when a listener's port can't be bound.
 */
package d.a.a;

import org.apache.ftpserver.FtpServerConfigurationException;

public class c_2 extends FtpServerConfigurationException {

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
