/*
 * Runs the Node server under stubs/server that the tests talk to, and tells the app where to find
 * it through two system properties. start launches one server per JVM on a free loopback port and
 * waits until it accepts connections. Any later call only re-points both properties, which undoes
 * unreachable and unavailable, since those redirect the REST property alone. signUp and idleUntil
 * pump Robolectric's main looper so that Volley answers posted there are handled on the test
 * thread.
 */
package com.renrinix.renrinix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/server) once for the test JVM, points the app at it through its two settings and
 * stops it when the JVM ends; or points the app at no server, or at one under maintenance. Also runs the main looper
 * until an answer from it has arrived, and signs up new users.
 */
public final class Backend {
    /**
     * Zero means no server has been launched yet. Once set, the port is kept for the life of the
     * JVM, so every test class shares one server; start is synchronized to guard this
     * check-and-launch.
     */
    private static int port;

    private Backend() {
    }

    public static synchronized void start() {
        // Only the first call launches a server; later calls, for example after a test pointed the
        // app elsewhere, just point both settings back at it.
        if (port == 0) {
            port = freePort();
            Process process = launch(port, null);
            // The hook is the only place the shared server's process is destroyed, when the JVM
            // exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        pointAt(port);
    }

    /** A loopback port that nothing listens on. */
    public static int freePort() {
        // Port 0 asks the OS for any free port; the socket closes on return, so the port is free
        // at that moment but not held.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a backend stand-in on the port, with its own token lifetime when one is given, and waits until it answers. */
    public static Process launch(int port, String tokenTtl) {
        try {
            // Output and errors go to one log per port in the temp folder, so two servers running
            // at once, as in the short-token test, keep separate logs.
            ProcessBuilder builder = new ProcessBuilder("node", "server.js")
                    .directory(new File("stubs/server")).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "renrinix-backend-" + port + ".log"));
            builder.environment().put("PORT", String.valueOf(port));
            if (tokenTtl != null) {
                builder.environment().put("TOKEN_TTL", tokenTtl);
            }
            Process process = builder.start();
            // Polls every 100 ms for up to 20 s; a connection that opens proves the server
            // listens, and a process that has exited ends the wait early.
            long end = System.currentTimeMillis() + 20000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return process;
                } catch (IOException notYet) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException("backend stand-in did not start, see renrinix-backend-" + port + ".log in the temp folder");
                    }
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's two settings, REST and beam socket, at the stand-in on the port. */
    public static void pointAt(int port) {
        // The REST URL ends in a slash so that paths such as "v1/customer/clips" can be appended
        // directly; the beam URL has none.
        System.setProperty("renrinix.api.url", "http://127.0.0.1:" + port + "/");
        System.setProperty("renrinix.beam.url", "http://127.0.0.1:" + port);
    }

    /** Points the app's REST setting at a port that nothing listens on: no connection. */
    public static void unreachable() {
        // Only the REST setting moves; the beam setting still points at whatever it pointed at
        // before.
        System.setProperty("renrinix.api.url", "http://127.0.0.1:" + freePort() + "/");
    }

    /** Points the app's REST setting at a server that answers every call 503 with the given JSON body; stop it after. */
    public static HttpServer unavailable(String body) throws IOException {
        // Port 0 binds any free loopback port; a backlog of 0 leaves the queue length to the
        // system default.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count, so multibyte bodies are
            // sent whole.
            exchange.sendResponseHeaders(503, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        down.start();
        // The port is read after start so that it is the one actually bound.
        System.setProperty("renrinix.api.url", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        return down;
    }

    /** A new user (password secret1) signed up and signed in. */
    public static User signUp(String postalCode) {
        User user = new User();
        // nanoTime gives each call a new email within the JVM.
        user.setEmail("u" + System.nanoTime() + "@renrinix.test");
        user.setPostalCode(postalCode);
        user.setTempPassword("secret1");
        user.setPasswordConfirmation("secret1");
        SessionManager.signUp(user, new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map response) {
            }

            @Override
            public void onError(VolleyError error, Map errors) {
                // A server error fails the test with its error map; the throw happens while
                // idleUntil runs the looper, so it reaches the calling test.
                throw new AssertionError(errors);
            }
        });
        // Sign-up finishes asynchronously; the call returns only once the session reports logged
        // in.
        idleUntil(SessionManager::isLoggedIn);
        return user;
    }

    /** Runs the main looper, and its clock, until the condition holds, for network answers that arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // Each pass advances the looper clock by 20 ms, running due tasks, then checks the
        // condition, then sleeps 20 ms of real time so network threads can post results; after 15
        // s it fails.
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
