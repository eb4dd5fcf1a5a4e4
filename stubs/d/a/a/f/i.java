/*
 * Stand-in for the shrunk Apache FtpServer checked exception (FtpException).
 */
package d.a.a.f;

import org.apache.ftpserver.ftplet.FtpException;

public class i extends FtpException {

    public i(String message) {
        super(message);
    }

    public i(String message, Throwable cause) {
        super(message, cause);
    }
}
