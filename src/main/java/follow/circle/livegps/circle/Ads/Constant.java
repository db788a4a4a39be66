/*
 * Saves and reads a single int in a private SharedPreferences file, under the key "value".
 */
package follow.circle.livegps.circle.Ads;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {


    private static final String PRIVACYPOLOCY = "setapi_key";

    public static void setprivacypolocy(Context context, int id) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PRIVACYPOLOCY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("value", id);

        // apply() writes to disk in the background, so a read right after this already sees the
        // new value in memory.
        editor.apply();
    }

    public static int getprivacypolocy(Context context) {
        int id = 0;
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences(PRIVACYPOLOCY, Context.MODE_PRIVATE);

            // The default is 0 when nothing was saved; any exception also leaves the result at 0.
            id = sharedpreferences.getInt("value", 0);

        } catch (Exception ignored) {

        }
        return id;

    }
}
