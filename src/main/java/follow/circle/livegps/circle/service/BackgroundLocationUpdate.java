package follow.circle.livegps.circle.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class BackgroundLocationUpdate extends Service
{

    private static final String TAG = BackgroundLocationUpdate.class.getSimpleName();
    private boolean isLocationUpdate;

    public BackgroundLocationUpdate()
    {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Set before the worker thread starts; onDestroy clears it through stopLocationUpdate.
        isLocationUpdate = true;

        // Every start command spawns another thread, so repeated starts run updateLocation side by
        // side.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                updateLocation();
            }
        }).start();



        // START_STICKY has the system recreate the service after it is killed, passing a null
        // intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        stopLocationUpdate();

    }

    private void stopLocationUpdate()
    {
        Log.d(TAG, "Location stooooooooooooooooooooooooooooooooppppppp");
        isLocationUpdate = false;

    }

    private void updateLocation()
    {
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    class MyServiceBinder extends Binder
    {
        public BackgroundLocationUpdate getService(){
            return BackgroundLocationUpdate.this;
        }
    }



}
