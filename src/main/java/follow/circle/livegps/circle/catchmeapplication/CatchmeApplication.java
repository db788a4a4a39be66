package follow.circle.livegps.circle.catchmeapplication;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.fragment.MchatFragment;
import follow.circle.livegps.circle.interfaces.SearchListener;

/**
 * The application object. It sets up the shared database handle, owns the one Volley queue and
 * image loader, and hands the fragments' listeners to the static fields Home and ChatActivity read.
 */
public class CatchmeApplication extends Application {

    private static CatchmeApplication mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Meeting_info.RemoveMeeting meetingRemoveListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // DatabaseManager.getInstance() throws until this has run; services and receivers may
        // start with no activity, so it is done here.
        DatabaseManager.initailIzeInstance(new DataBaseHandler(this));
    }

    public static CatchmeApplication getInstance() {
        return mInstance;
    }

    /**
     * Created on first use. Synchronized because IntentServices send requests from worker threads.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Home's search box passes tab 0 queries to this listener.
     */
    public void setContactSearchListener(SearchListener searchListener) {
        Home.searchContact = searchListener;
    }

    /**
     * Home's search box passes tab 1 queries to this listener.
     */
    public void setChatMemberSearchListener(SearchListener searchListener) {
        Home.searchChatMember = searchListener;
    }

    /**
     * Home calls this listener with an empty query when the meeting count changes.
     */
    public void setSearchonMeeting(SearchListener searchListener) {
        Home.searchMeating = searchListener;
    }

    /**
     * ChatActivity notifies this listener when it pauses.
     */
    public void setRefreshChatlistener(ChatActivity.NotifyListner notifyListner) {
        MchatFragment.notifyListner = notifyListner;
    }

    public void setMeetingRemoveListener(Meeting_info.RemoveMeeting removeMeeting) {
        meetingRemoveListener = removeMeeting;
    }

    /**
     * The meetings list registered last, or null; Meeting_info tells it which meeting was removed.
     */
    public Meeting_info.RemoveMeeting getMeetingRemoveListener() {
        return meetingRemoveListener;
    }
}
