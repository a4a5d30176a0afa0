package com.galrifen.callerid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Lets the app's background work (AsyncTask, Room, executors) and the main looper run until a condition holds. */
public final class Waits {
    /**
     * One daemon thread: reads run one at a time, and the thread never keeps the JVM alive after
     * the tests end.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        // Gives up after 10 seconds of wall-clock time and fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Results posted back from background threads reach the main looper only when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping 10 ms lets real background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads on a background thread, as Room wants. */
    public static <T> T background(Supplier<T> read) {
        try {
            // Blocks until the read ends. Failures, including an ExecutionException, are rethrown
            // as AssertionError.
            return BACKGROUND.submit(read::get).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, for work that must not happen. */
    public static void settle() {
        // Runs the looper for 500 ms of wall-clock time; the condition is checked by the caller
        // afterwards.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
