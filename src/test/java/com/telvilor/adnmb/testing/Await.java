/*
 * Checks a condition after each pass over the main looper and sleeps 50 ms between failed checks.
 * Once 10 s of wall-clock time pass, it fails the test with "timed out".
 */
package com.telvilor.adnmb.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits (10 s at most) for what the app does on its io threads to come back on the main looper,
 * running the main looper's due messages between looks.
 */
public final class Await {

    private Await() {
    }

    /** Runs only what is due: the emulated clock stands still. */
    public static void until(BooleanSupplier condition) {
        until(condition, 0);
    }

    /** Also moves the emulated clock on by advanceMillis between looks. */
    public static void until(BooleanSupplier condition, long advanceMillis) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            if (advanceMillis > 0) {
                // idleFor moves the emulated clock on and runs whatever falls due. With 1000,
                // posts delayed by up to 1 s run in each round.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMillis));
            } else {
                ShadowLooper.idleMainLooper();
            }
            // The condition is checked after idling, so the looper runs at least once even when
            // the condition already holds.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
