/*
 * Stand-in for the shrunk SLF4J logger and its factory: hands on to SLF4J.
 */
package d.b;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class c_2 {

    public final Logger logger;

    public c_2(Logger logger) {
        this.logger = logger;
    }

    /** The logger named after the given class. */
    public static c_2 e(Class<?> type) {
        return new c_2(LoggerFactory.getLogger(type));
    }

    /** Logs at debug level. */
    public void o(String message) {
        logger.debug(message);
    }
}
