package com.welrelia.sakshiapologetics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the servers' stand-in, stubs/StandIn.java, as its own process once per run, on the first
 * store it is given, and ends it when the run ends.
 */
final class StandInProcess {
    private static File running;

    static synchronized void start(File store) throws Exception {
        if (running != null) return;
        Process standIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/StandIn.java", store.getPath(), System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"))
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        for (int port : new int[] {443, 80}) {
            while (true) {
                if (!standIn.isAlive()) throw new IllegalStateException("the stand-in ended: " + standIn.exitValue());
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
        }
        running = store;
    }

    /** The tests' own store, in target/, served by the stand-in. */
    static File testStore() throws Exception {
        File store = new File("target/test-store");
        new File(store, "playlists").mkdirs();
        start(store);
        return store;
    }

    /** Runs the main looper until the screen's "Loading..." dialog is gone. */
    static void awaitLoad() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper, while the app's background threads work, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("still waiting");
    }
}
