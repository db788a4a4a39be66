package follow.circle.livegps.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the stand-in backend on a free port of this machine, the app pointed at
 * it, Volley's answers awaited on the main looper, and started activities built as the system would.
 */
public final class Host {

    public static final StandInBackend BACKEND = start();

    private static StandInBackend start() {
        StandInBackend backend = StandInBackend.start(0);
        System.setProperty("catchme.root", backend.rootUrl());
        return backend;
    }

    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds, in a bounded loop. */
    public static void await(Condition condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Waits for the activity to start the given one, and builds it from the recorded intent. */
    public static <T extends Activity> T next(final Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        await(new Condition() {
            @Override
            public boolean holds() {
                return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }
}
