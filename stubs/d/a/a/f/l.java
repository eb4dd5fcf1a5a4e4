/*
 * Stand-in for the shrunk Apache FtpServer ftplet type: an ftplet of ftpserver-core.
 */
package d.a.a.f;

import org.apache.ftpserver.ftplet.Ftplet;

public interface l extends Ftplet {
}
