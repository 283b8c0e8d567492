/*
 * Shared helpers for the Robolectric tests: launching the app, steering its HTTP traffic through
 * the JVM proxy properties, and advancing the main looper. The stub server is started at most once
 * per JVM and left running. throughProxy points the proxy at another port for one step and
 * restores it afterwards. settle and await alternate real sleeps with looper idling, so answers
 * from background threads get both wall-clock time and a main-looper pass. openedScreen turns the
 * intent an activity last started into a built activity.
 */
package com.elrefen.zgdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrefen.zgdq.Activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vendor.VendorServer;

/** Test helper: the stubs/ server behind the JVM's HTTP proxy setting, and the host's part. */
public final class TestApp {
    /**
     * Set once by stub and never cleared, so every test in the JVM shares one stub server.
     */
    private static HttpServer server;

    /**
     * Starts the app as the launcher does. Unless the JVM's proxy setting already points at a
     * stub server, one is started here, serving stubs/data.json.
     */
    @SuppressWarnings("unchecked")
    public static HomeActivity start() throws Exception {
        stub();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager rather than naming HomeActivity, so the
        // cast below fails if the launcher activity is ever another class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (HomeActivity) Robolectric.buildActivity(cls, launch).setup().get();
    }

    private static void stub() throws Exception {
        // A proxy host that is already set, for example from the command line, is left alone, and
        // no server is started.
        if (server == null && System.getProperty("http.proxyHost") == null) {
            server = VendorServer.start(new File("stubs/data.json"), 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            // Port 0 asked the system for any free port, so the real port is read back from the
            // bound address.
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** Runs step with the proxy setting pointed at port on this machine: a test's own server, or none. */
    public static void throughProxy(int port, ThrowingRunnable step) throws Throwable {
        // Makes sure host and before are non-null, because System.setProperty throws on a null
        // value and the restore in the finally block would otherwise fail.
        stub();
        String host = System.getProperty("http.proxyHost");
        String before = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", before);
        }
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so the returned port was bound just
            // before and is now free.
            return closed.getLocalPort();
        }
    }

    /** Runs the main looper for millis of real time, so that answers that may come are handled. */
    public static void settle(long millis) throws InterruptedException {
        // Each pass runs 50 ms of looper time and then sleeps 10 ms of real time, until millis of
        // wall-clock time have passed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle(50);
        }
    }

    /** Runs the main looper, the clock going on, until done holds. */
    public static void await(String what, BooleanSupplier done) {
        // A 15-second wall-clock limit; when it passes, the test fails naming what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // BooleanSupplier callers declare no checked exceptions, so an interrupt is
                // rethrown as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that from started last, which must be a cls, set up as the system would. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) {
        return openedScreen(from, cls).get();
    }

    /** As opened, but gives the controller, for a test that goes on through the activity's lifecycle. */
    public static <T extends Activity> ActivityController<T> openedScreen(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through creation up to resumed and visible, as the system
        // would after a start.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles 10 ms so that work posted by the click handler, such as a fragment switch, has run
        // before the caller checks the result.
        idle(10);
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
