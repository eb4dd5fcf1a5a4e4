package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsProvider {
    public static SharedPreferences cachedPrefs;

    // The instance is created once and reused for every later call.
    public static SharedPreferences getPrefs(Context context) throws Exception {
        synchronized (SharedPreferences.class) {

            // Checked under the lock; if the factory throws or returns null, the next call tries
            // again.
            if (cachedPrefs == null) {
                cachedPrefs = app.common.Callables.call(new PrefsFactory(context));
            }
            return cachedPrefs;
        }
    }
}
