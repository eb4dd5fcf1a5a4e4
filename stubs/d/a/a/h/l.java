/*
 * Stand-in for the shrunk Apache FtpServer server context type, as d.a.a.h.e holds it.
 */
package d.a.a.h;

import org.apache.ftpserver.impl.FtpServerContext;

public interface l extends FtpServerContext {
}
