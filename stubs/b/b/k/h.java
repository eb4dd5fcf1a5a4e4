/*
 * Stand-in for the shrunk AppCompat activity base (AppCompatActivity), which no registry serves
 * here: the framework's own Activity with the two members the screens use.
 */
package b.b.k;

import android.app.Activity;

public class h extends Activity {

    /** Does the Activity's own back action, even where a screen overrides onBackPressed. */
    public final Back f = new Back();

    /** The action bar of this screen. */
    public a p() {
        return new a(getActionBar());
    }

    public class Back {
        public void a() {
            h.super.onBackPressed();
        }
    }
}
