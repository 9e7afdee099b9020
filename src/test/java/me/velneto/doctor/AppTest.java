package me.velneto.doctor;

import java.util.function.BooleanSupplier;

import me.velneto.stub.BackendServer;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: starts the backend stand-in (on -Dstub.port, once per class loader) and lets the
 * app's main looper run while the network answers.
 */
public final class AppTest {

    private AppTest() {
    }

    public static void startBackend() {
        try {
            // The port comes from the stub.port system property; IOException is rethrown unchecked
            // so @Before methods need no throws clause.
            BackendServer.start(Integer.getInteger("stub.port"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, at most thirty seconds; tells whether it held. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // 3000 rounds with at least 10 ms of sleep each give the thirty-second limit; the looper
        // runs before each check.
        for (int i = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One more check after the last sleep, so a condition met during it still counts.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock 10 ms while real time passes, so delayed
            // messages run and network threads can answer.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
