/*
 * Stand-in for the shrunk Apache FtpServer listener factory: hands on to ftpserver-core's.
 */
package d.a.a.j;

import org.apache.ftpserver.listener.ListenerFactory;

public class b_2 {

    /** The port to listen on. */
    public int a;

    public a_2 a() {
        ListenerFactory factory = new ListenerFactory();
        factory.setPort(a);
        return new a_2(factory.createListener());
    }
}
