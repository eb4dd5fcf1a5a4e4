/*
 * Stand-in for the shrunk Apache FtpServer server context: ftpserver-core's default context,
 * with its parts under the names FtpController uses.
 */
package d.a.a.h;

import d.a.a.m.d.b_2;

import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServerContext;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class f extends DefaultFtpServerContext implements l {

    public final d.b.c_2 a = d.b.c_2.e(f.class);
    public final Users c = new Users();
    public final d.a.a.g.b.a_2 e = new d.a.a.g.b.a_2();
    /** The listeners by name. */
    public final Map<String, d.a.a.j.a_2> i = new LinkedHashMap<>();
    /** The thread pool that the listeners use, made when the first one starts. */
    public ThreadPoolExecutor j;

    public f() {
        setFtpletContainer(e);
    }

    @Override
    public synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (j == null) {
            j = super.getThreadPoolExecutor();
        }
        return j;
    }

    /** The user manager. */
    public class Users {

        /** Saves the user. */
        public void e(b_2 user) throws d.a.a.f.i {
            BaseUser ftpUser = new BaseUser();
            ftpUser.setName(user.a);
            ftpUser.setHomeDirectory(user.d);
            ftpUser.setAuthorities(user.f);
            try {
                getUserManager().save(ftpUser);
            } catch (FtpException ex) {
                throw new d.a.a.f.i(ex.getMessage(), ex);
            }
        }
    }
}
