package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

/**
 * Opens the app's default SharedPreferences.
 */
public class PrefsFactory implements Callable<SharedPreferences> {

    public final Context context;
    public PrefsFactory(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences call() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
