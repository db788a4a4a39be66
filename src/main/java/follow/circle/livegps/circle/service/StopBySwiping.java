/*
 * Bare, unbindable service whose only behaviour is to stop itself once the user removes the app's
 * task from recent apps.
 */
package follow.circle.livegps.circle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class StopBySwiping extends Service {

	private static final String TAG = StopBySwiping.class.getSimpleName();

	public StopBySwiping() {
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		//After swiping the activity from recent apps
		stopSelf();
	}
}
