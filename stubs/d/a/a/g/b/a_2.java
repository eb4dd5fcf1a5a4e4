/*
 * Stand-in for the shrunk Apache FtpServer ftplet container: ftpserver-core's own container,
 * with b its live map of ftplets by name.
 */
package d.a.a.g.b;

import d.a.a.f.l;

import org.apache.ftpserver.ftpletcontainer.impl.DefaultFtpletContainer;

import java.util.Map;

public class a_2 extends DefaultFtpletContainer {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Map<String, l> b = (Map) getFtplets();
}
