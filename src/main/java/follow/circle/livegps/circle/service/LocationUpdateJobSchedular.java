/*
 * Job run by the JobScheduler that, each time it fires, starts the UpdateLocation service and
 * reports the job finished at once, so the location work continues in that service rather than in
 * the job.
 */
package follow.circle.livegps.circle.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LocationUpdateJobSchedular extends JobService{
    public static final String TAG = LocationUpdateJobSchedular.class.getSimpleName();
    private DataBaseHandler dataBaseHandler;

    @Override
    public boolean onStartJob(JobParameters params) {

        dataBaseHandler = new DataBaseHandler(this);
        getApplicationContext().startService(new Intent(getApplicationContext(),UpdateLocation.class));

        Log.d(TAG, "TestJobServiceTestJobServiceTestJobServiceTestJobService");
        // Returning false marks the job as finished once the service has been started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to retry the job if the system stops it early.
        return true;
    }
}
