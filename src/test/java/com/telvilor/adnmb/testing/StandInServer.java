// Test helper for the stand-in forum servers (stubs/server): starts them with
// `bash stubs/server/run.sh --background` (from the project base dir) when 127.0.0.1:8080 does not
// answer yet, waits until it answers, and calls the server's test controls (/__reset, /__config),
// which are not app endpoints. The server runs in a process of its own.
package com.telvilor.adnmb.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class StandInServer {

    /** The forum API / server / root / image host, as the app's host preferences should name it. */
    public static final String API_HOST = "http://127.0.0.1:8080";

    /**
     * This limit applies twice: once to the script's exit and once to the first health answer. A
     * failing start can therefore take up to about two minutes.
     */
    private static final long START_TIMEOUT_MILLIS = 60_000;

    private static boolean started;

    private StandInServer() {
    }

    /** Starts the stand-in servers once per JVM unless they already answer. */
    public static synchronized void ensureStarted() {
        // started alone is not enough, because a server that stopped answering after an earlier
        // start must be started again.
        if (started && answers()) {
            return;
        }
        // If a server left running by an earlier run already answers, no script is run.
        if (!answers()) {
            File baseDir = new File(System.getProperty("user.dir"));
            File log = new File(baseDir, "target/stub-server/run.log");
            log.getParentFile().mkdirs();
            try {
                // The script must return once the servers run in the background. Its output is
                // appended to the log across runs rather than replacing it.
                Process process = new ProcessBuilder("bash", "stubs/server/run.sh", "--background")
                        .directory(baseDir)
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                        .start();
                // A script still running after 60 s is destroyed, and the exception carries the
                // log's last 20 lines.
                if (!process.waitFor(START_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                    process.destroy();
                    throw new IllegalStateException("stubs/server/run.sh did not finish; see " + log + tail(log));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot run stubs/server/run.sh", e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into an unchecked
                // exception.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the stand-in server", e);
            }
            long deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
            // Polls every 200 ms, which allows up to about 300 health checks within 60 s.
            while (!answers()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stand-in server does not answer on " + API_HOST + tail(log));
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
        }
        // This line is reached only once the server answers; any exception above leaves started
        // false.
        started = true;
    }

    /** Back to the seed data (everything posted, registered or configured since is dropped). */
    public static void reset() {
        get("/__reset");
    }

    /** Posting cool-down per cookie, in seconds (0 turns it off) until the next reset. */
    public static void setCooldownSeconds(long seconds) {
        get("/__config?cooldown=" + seconds);
    }

    /** The versionCode check_updates answers, until the next reset. */
    public static void setUpdateVersionCode(long versionCode) {
        get("/__config?versionCode=" + versionCode);
    }

    private static boolean answers() {
        try {
            // Only a 200 whose body is exactly ok counts. Any other status code, and an
            // unreachable server, both count as not answering.
            return "ok".equals(get("/__health"));
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static String get(String pathAndQuery) {
        HttpURLConnection conn = null;
        try {
            // NO_PROXY keeps a system proxy setting from routing these loopback requests
            // elsewhere.
            conn = (HttpURLConnection) new URL(API_HOST + pathAndQuery).openConnection(Proxy.NO_PROXY);
            // These limits bound one call to about 2 s for connecting and 5 s for reading.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            if (code != 200) {
                // answers() treats this exception as the server being down, while reset() and the
                // config setters let it fail the calling test.
                throw new IllegalStateException("stand-in server answered " + code + " to " + pathAndQuery);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server unreachable: " + e, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String tail(File log) {
        try {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            return "\n" + String.join("\n", lines.subList(Math.max(0, lines.size() - 20), lines.size()));
        } catch (IOException e) {
            return "";
        }
    }
}
