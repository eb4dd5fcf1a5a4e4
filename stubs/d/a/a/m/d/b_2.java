/*
 * Stand-in for the shrunk Apache FtpServer user: name a, home directory d, authorities f;
 * d.a.a.h.f saves it as an ftpserver-core user.
 */
package d.a.a.m.d;

import org.apache.ftpserver.ftplet.Authority;

import java.util.List;

public class b_2 {

    public String a;
    public String d;
    public List<Authority> f;
}
