/*
 * Holds public mutable fields with fixed defaults; an instance initializer calls d.b.c_2.e on
 * every construction.
 */
package d.a.a;

import d.a.a.h.s;

import java.util.Collections;

public class a_2 {

    {
        d.b.c_2.e(a_2.class);
    }

    public int a = 300;
    public boolean b = true;
    public int c = 0;
    public boolean d_4 = false;

    public s e =
            new s(
                    Collections.emptySet(), true);
    public boolean f = false;

}
