/*
 * Shares one SQLiteDatabase through a reference count. initailIzeInstance must run before
 * getInstance, and each openDatbase call must be matched by one closeDatabase call.
 */
package follow.circle.livegps.circle.catchmedatabase;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    //singleton Databse helper class
    private static final String TAG = DatabaseManager.class.getSimpleName();
    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabseHelper;

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;


    /**
     * A repeat call keeps the existing instance but swaps in the new helper, which is used at the
     * next first open.
     */
    public static synchronized void initailIzeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        mDatabseHelper = helper;
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatbase(String activityName) {

        int openCount = mOpenCounter.incrementAndGet();
        Log.d(TAG, "Database Open By : " + activityName + "  count = " + openCount);
        // Only the first holder opens the database, and later callers get the same handle. If
        // opening throws, the count is rolled back so the next call retries.
        if (openCount == 1) {
            try {
                mDatabase = mDatabseHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                mOpenCounter.decrementAndGet();
                throw e;
            }
        }
        return mDatabase;

    }

    public synchronized void closeDatabase(String activityName) {
        int openCount = mOpenCounter.decrementAndGet();
        Log.d(TAG, "Databse closed by : " + activityName + " count = " + openCount);
        // Opens by two callers give a count of 2. The first close leaves 1 and keeps the handle
        // open; the second reaches 0 and closes it.
        if (openCount == 0) {
            mDatabase.close();
        }
    }
}
