package de.LandaTro.MensaPlan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.MensaBackend;

/** Starts the back-end stand-in from stubs/ and waits for the app's answers on the main looper. */
public final class TestSupport {
    private static HttpServer s_backend;

    private TestSupport() {
    }

    public static void startBackend() throws IOException {
        if (s_backend == null) {
            s_backend = MensaBackend.start(Paths.get("stubs/backend/data"), MensaBackend.DEFAULT_PORT);
        }
    }

    public static void stopBackend() {
        if (s_backend != null) {
            s_backend.stop(0);
            s_backend = null;
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
