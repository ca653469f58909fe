package com.evrerel.posttv;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/backend/BackendStandIn.java on a free port with the given data file and points the
 * app's configuration URL (system property posttv.configUrl) and the player's event log
 * (posttv.trackingUrl) at it.
 */
public final class BackendStandInProcess implements AutoCloseable {
    private final Process process;

    private BackendStandInProcess(Process process) {
        this.process = process;
    }

    public static BackendStandInProcess start(Path dataFile) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/BackendStandIn.java", String.valueOf(port), dataFile.toString())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        while (line != null && !line.contains("listening")) {
            line = out.readLine();
        }
        if (line == null) {
            process.destroy();
            throw new IllegalStateException("backend stand-in did not start");
        }
        Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("posttv.configUrl", "http://127.0.0.1:" + port + "/config/app_config.json");
        System.setProperty("posttv.trackingUrl", "http://127.0.0.1:" + port + "/tracking");
        return new BackendStandInProcess(process);
    }

    /**
     * Runs the main looper until the condition holds (the app's background work, e.g. its HTTP
     * calls, runs on other threads meanwhile), for at most twenty seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Override
    public void close() {
        System.clearProperty("posttv.configUrl");
        System.clearProperty("posttv.trackingUrl");
        process.destroy();
    }
}
