/*
 * Registers LocationUpdateJobSchedular with the platform JobScheduler as a periodic job; available
 * only on Lollipop and later.
 */
package follow.circle.livegps.circle.service;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Util {

	/**
	 * Schedules LocationUpdateJobSchedular to run every fifteen minutes while a network is up.
	 */
	public static void scheduleJob(Context context) {
		ComponentName serviceComponent = new ComponentName(context, LocationUpdateJobSchedular.class);
		// Uses a fixed job ID of 0, so calling scheduleJob again replaces the earlier registration
		// instead of adding a second job.
		JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		builder.setPeriodic(AlarmManager.INTERVAL_FIFTEEN_MINUTES);
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(builder.build());
	}
}
