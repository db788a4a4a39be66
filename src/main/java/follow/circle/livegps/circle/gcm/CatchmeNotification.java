/*
 * Keeps a Context given at construction; showNotification takes a message, a type and an intent,
 * but its body is empty.
 */
package follow.circle.livegps.circle.gcm;

import android.content.Context;
import android.content.Intent;

public class CatchmeNotification {
    private Context mContext;
    public CatchmeNotification(Context context) {
        this.mContext = context;
    }

    public void showNotification(String message, int notification_type, Intent intent) {
    }
}
