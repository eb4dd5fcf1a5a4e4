/*
 * Stand-in for the shrunk Apache FtpServer passive ports: ftpserver-core's own.
 */
package d.a.a.h;

import org.apache.ftpserver.impl.PassivePorts;

import java.util.Set;

public class s extends PassivePorts {

    public s(Set<Integer> passivePorts, boolean checkIfBound) {
        super(passivePorts, checkIfBound);
    }
}
