package follow.circle.livegps.circle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Only writes a debug log line on any broadcast; it has no other effect.
 */
public class StoopedReceiver extends BroadcastReceiver
{

    public static final String TAG = StoopedReceiver.class.getSimpleName();

    public StoopedReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
    }
}
