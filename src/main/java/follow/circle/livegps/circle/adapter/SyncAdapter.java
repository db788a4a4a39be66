package follow.circle.livegps.circle.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.SendContactToServer;

/**
 * Contacts sync for the app's account: when the user is logged in, a sync flags the contacts as
 * changed and has SendContactToServer refresh the friends from the phone book.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = SyncAdapter.class.getSimpleName();

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d(TAG, "onPerformSync " + authority);
        CatchmePref catchmePref = new CatchmePref(getContext());
        if (catchmePref.isLoggedIn()) {
            // SendContactToServer clears the flag once the friends are stored; until then Home
            // starts it again on resume.
            catchmePref.setContactUpdatedAndUnhandled(true);
            getContext().startService(new Intent(getContext(), SendContactToServer.class));
        }
    }
}
