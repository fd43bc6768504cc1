/*
 * Drives Robolectric's main looper in a polling loop, so a test can wait for background work whose
 * result is posted to the main thread, and fails the test if that never happens.
 */
package flc.ast;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for work that the app runs off the main thread and delivers on it.
 */
public final class AsyncWait {

    private AsyncWait() {
    }

    /** Runs the main looper until the condition holds, failing after 30 seconds. */
    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time because background threads run in real time, while the
        // looper only runs when idled here.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
