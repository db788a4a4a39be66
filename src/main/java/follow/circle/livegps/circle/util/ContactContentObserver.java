package follow.circle.livegps.circle.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Passes every change of the observed contacts URI to its OnUpdate on the main thread. The uri
 * may be null.
 */
public class ContactContentObserver extends ContentObserver {

    private OnUpdate onUpdate;

    public ContactContentObserver(OnUpdate onUpdate) {
        super(new Handler(Looper.getMainLooper()));
        this.onUpdate = onUpdate;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onUpdate.onUpdate(uri);
    }

    public interface OnUpdate {
        void onUpdate(Uri uri);
    }
}
