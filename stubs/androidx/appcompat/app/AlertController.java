/*
 * Stand-in for the shrunk AppCompat AlertController: only its params b, which b.b.k.g.a turns
 * into a framework AlertDialog.
 */
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class b {
        /** Title and message. */
        public CharSequence f, h;
        /** Positive, negative and neutral button texts with their listeners. */
        public CharSequence i, k, m;
        public DialogInterface.OnClickListener j, l, n;
        public boolean o = true;
        public DialogInterface.OnDismissListener q;
        /** Custom view, by layout id or as a view, and whether its spacing is given. */
        public int u;
        public View v;
        public boolean w;
    }
}
