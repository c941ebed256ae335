/*
 * Polls a condition while moving Robolectric's main looper forward, failing the test after about
 * 20 seconds of real time.
 */
package com.norvarix.tigerreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, moving Robolectric's clock on with real time, until a condition holds: the
 * app's work also runs on real background threads.
 */
public final class Waits {

    private Waits() {
    }

    /**
     * Each round first idles the main looper for 20 ms of virtual time so posted callbacks run,
     * then checks the condition. If the condition is false, it sleeps 20 ms of real time so
     * background threads can progress. The condition therefore always runs on the test thread
     * after at least one idle step.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a false condition, so a condition that becomes
            // true in the last round still passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
