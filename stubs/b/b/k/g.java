/*
 * Stand-in for the shrunk AppCompat AlertDialog: its builder a builds a framework AlertDialog
 * from the params that the callers set.
 */
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class g {

    public static class a {

        public final AlertController.b a = new AlertController.b();
        public final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Creates the dialog; the caller shows it. */
        public AlertDialog a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(a.f)
                    .setMessage(a.h)
                    .setPositiveButton(a.i, a.j)
                    .setNegativeButton(a.k, a.l)
                    .setNeutralButton(a.m, a.n)
                    .setCancelable(a.o)
                    .setOnDismissListener(a.q);
            if (a.v != null) {
                builder.setView(a.v);
            } else if (a.u != 0) {
                builder.setView(a.u);
            }
            return builder.create();
        }
    }
}
