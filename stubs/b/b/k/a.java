/*
 * Stand-in for the shrunk AppCompat action bar: hands on to the framework's ActionBar.
 */
package b.b.k;

import android.app.ActionBar;

public class a {

    public final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides the up arrow. */
    public void h(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** Sets the title. */
    public void j(CharSequence title) {
        bar.setTitle(title);
    }
}
