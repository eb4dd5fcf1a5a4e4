/*
 * Exception adding message and message-with-cause constructors over i.
 */
package d.a.a;

import d.a.a.f.i;

public class b_2 extends i {

    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }

}
