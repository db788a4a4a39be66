package follow.circle.livegps.circle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.ForegroundService;
import follow.circle.livegps.circle.service.PowerButtonService;

/**
 * Runs only for a logged-in user. It sends the start-foreground action to ForegroundService when
 * the stored location status is 2, then tries to start the SOS power-button service.
 */
public class BootReceiver extends BroadcastReceiver
{
    private static final String TAG = BootReceiver.class.getSimpleName();
    private CatchmePref catchmePref;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "onReceive22222222222222222222222222222222222");
        catchmePref = new CatchmePref(context);
        if(catchmePref.isLoggedIn())
        {
            int currentlocationstatus = catchmePref.getLocationStatus();
            Log.d(TAG, "currentlocationstatus ==" + currentlocationstatus);
            // Status 2 is the value BattreyDrainService labels "Location Live".
            if (currentlocationstatus == 2)
            {
                Intent mIntent = new Intent(context, ForegroundService.class);
                mIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                context.startService(mIntent);
            }
            sosButton(context);
        }
    }

    void sosButton(Context mCtx)
    {
        Log.i("PowerButtonService", "sosButton()");
        // PowerButtonService is started only when drawing overlays is allowed.
        if (boolCheckDrawOverlayPermission(mCtx))
        {
            Log.i("PowerButtonService", "v = true");
            mCtx.startService(new Intent(mCtx, PowerButtonService.class));
        }
    }

    /**
     * Below Android M there is no runtime overlay check, so this returns true.
     */
    public boolean boolCheckDrawOverlayPermission(Context mCtx)
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? Settings.canDrawOverlays(mCtx)
                : true;
    }
}
