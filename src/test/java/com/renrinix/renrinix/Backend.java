package com.renrinix.renrinix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/server) once for the test JVM, points the app at it through its two settings and
 * stops it when the JVM ends. Also runs the main looper until an answer from it has arrived.
 */
public final class Backend {
    private static int port;

    private Backend() {
    }

    public static synchronized void start() {
        if (port == 0) {
            try {
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                }
                ProcessBuilder builder = new ProcessBuilder("node", "server.js")
                        .directory(new File("stubs/server")).redirectErrorStream(true)
                        .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "renrinix-backend.log"));
                builder.environment().put("PORT", String.valueOf(port));
                Process process = builder.start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                long end = System.currentTimeMillis() + 20000;
                while (true) {
                    try (Socket ignored = new Socket("127.0.0.1", port)) {
                        break;
                    } catch (Exception notYet) {
                        if (!process.isAlive() || System.currentTimeMillis() > end) {
                            throw new IllegalStateException("backend stand-in did not start, see renrinix-backend.log in the temp folder");
                        }
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("renrinix.api.url", "http://127.0.0.1:" + port + "/");
        System.setProperty("renrinix.beam.url", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper, and its clock, until the condition holds, for network answers that arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
