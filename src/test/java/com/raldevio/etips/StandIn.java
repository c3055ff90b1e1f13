package com.raldevio.etips;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the school server's stand-in once and points the app's HTTP proxy setting at it. */
public final class StandIn {
    private static SchoolServer server;

    public static synchronized SchoolServer server() {
        if (server == null) {
            try {
                server = SchoolServer.start(0, Paths.get("stubs/server/school"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper, with its clock, until the condition holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private StandIn() {
    }
}
