/*
 * Hosts one process-wide SyncAdapter and hands its binder to whatever binds. The adapter is
 * created lazily under a static lock, so repeated service creation reuses the same instance.
 */
package follow.circle.livegps.circle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import follow.circle.livegps.circle.adapter.SyncAdapter;

public class SyncService extends Service {

	private static final String TAG = SyncService.class.getSimpleName();

	private static SyncAdapter mSyncAdapter = null;

	@Override
	public void onCreate() {
		Log.d(TAG, "Sync Service created.");
		// The lock stops two concurrent onCreate calls from each building an adapter.
		synchronized (sSyncAdapterLock) {
			if (mSyncAdapter == null) {
				mSyncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Relies on onCreate having run first, which the service lifecycle ensures before binding.
		return mSyncAdapter.getSyncAdapterBinder();
	}

	private static final Object sSyncAdapterLock = new Object();
}
