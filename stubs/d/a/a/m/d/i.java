/*
 * Stand-in for the shrunk Apache FtpServer write permission: ftpserver-core's own.
 */
package d.a.a.m.d;

import org.apache.ftpserver.usermanager.impl.WritePermission;

public class i extends WritePermission {
}
