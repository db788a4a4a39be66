/*
 * Counts down one minute on a Handler and reports the time left as "mm:ss" to a TimeElapseListener
 * once per second until it reaches zero. startTimer resets the count and schedules the first tick;
 * stopTimer cancels any pending tick.
 */
package follow.circle.livegps.circle.util;

import android.os.Handler;
import android.util.Log;

import follow.circle.livegps.circle.interfaces.TimeElapseListener;

import java.util.concurrent.TimeUnit;

public class TimeElapseCounter {


    private final int ONE_SECOND = 1000;
    private Handler mHandler;
    private Long startTime;
    private Long elapsedTime;
    private TimeElapseListener mTimeElapseListener;

    public TimeElapseCounter(TimeElapseListener mTimeElapseListener) {
        // The no-argument Handler posts to the Looper of the thread that builds this object, so
        // ticks and listener calls run there.
        mHandler = new Handler();
        this.mTimeElapseListener = mTimeElapseListener;
    }

    public void startTimer(Long StartTime) {
        try {
            startTime = StartTime;
            // Each start resets to 60000 ms, so the first tick reports "00:59" and the sixtieth
            // reports "00:00" and ends the chain.
            elapsedTime = 60000l;
            // Clearing a pending tick first stops a restart from running two chains at once.
            mHandler.removeCallbacks(timeKeeperTask);
            mHandler.postDelayed(timeKeeperTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        try {
            mHandler.removeCallbacks(timeKeeperTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable timeKeeperTask = new Runnable() {
        @Override
        public void run() {
            try {

                elapsedTime = elapsedTime - ONE_SECOND;
                mTimeElapseListener.onTimeElapse(
                        getTimeInFormat(elapsedTime)
                );
                if (elapsedTime > 0) {
                    mHandler.postDelayed(timeKeeperTask, ONE_SECOND);
                }
            } catch (ClassCastException e) {
                Log.i("TimeElapseCounter",e.getMessage());
            }

        }

    };


    /**
     * Minutes and seconds are each taken modulo 60, so hours drop out: 59000 gives "00:59",
     * 3661000 gives "01:01".
     */
    public String getTimeInFormat(Long Time) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS
                        .toMinutes(Time) % TimeUnit.HOURS
                        .toMinutes(1),

                TimeUnit.MILLISECONDS
                        .toSeconds(Time) % TimeUnit.MINUTES
                        .toSeconds(1));
    }
}
