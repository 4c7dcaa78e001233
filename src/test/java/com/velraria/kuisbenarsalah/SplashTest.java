/*
 * Launches the app through its launcher intent and checks that the splash screen fetches question
 * updates and then always opens the home screen. Constant.server_update is a mutable static, so
 * each test points it at a local update server or at a closed port. The splash's network work runs
 * off the main thread, so the wait loop mixes real sleeps with idling the main looper.
 */
package com.velraria.kuisbenarsalah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velraria.kuisbenarsalah.utils.Constant;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, then waits for the next screen to be started. */
    private Intent launchAndWait() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The launcher intent must resolve to the splash screen, not the home screen.
        assertEquals(SplashAcivity.class, first);
        Robolectric.buildActivity(first, launch).setup();
        // 200 rounds of 25 ms real sleep give the fetch about 5 s before the test fails.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            // Runs whatever the background work has posted back to the main thread, such as
            // starting the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("the splash started no screen");
    }

    private int storedVersion() {
        // -1 marks a version that was never stored, so a 0 means the splash wrote 0.
        return app.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("version", -1);
    }

    @Test
    public void storesTheServersQuestionsThenOpensTheHomeScreen() throws Exception {
        // Port 0 gives a free port, which the address then reports.
        HttpServer server = UpdateServer.start(0, UpdateServer.QUESTIONS);
        try {
            Constant.server_update = "http://localhost:" + server.getAddress().getPort() + "/update?version=";
            Intent next = launchAndWait();

            assertEquals(Startup.class.getName(), next.getComponent().getClassName());
            assertEquals(1, storedVersion());
            // Fetched questions are the rows whose version is not the starters' "0".
            assertEquals(Arrays.asList("101", "102", "103", "104"), StoredQuestions.column(
                    "SELECT question_id FROM questions WHERE version <> '0' ORDER BY question_id"));
            assertEquals(Collections.singletonList("Bulan memancarkan cahayanya sendiri."),
                    StoredQuestions.column("SELECT question FROM questions WHERE question_id = ?", "104"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void opensTheHomeScreenWhenTheServerCannotBeReached() throws Exception {
        int freePort;
        // Binding to port 0 and closing the socket at once leaves a port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        Constant.server_update = "http://localhost:" + freePort + "/update?version=";
        Intent next = launchAndWait();

        assertNotNull(next.getComponent());
        assertEquals(Startup.class.getName(), next.getComponent().getClassName());
        // Only the starters remain, and the stored version stays 0.
        assertEquals(0, storedVersion());
        assertEquals(Collections.emptyList(),
                StoredQuestions.column("SELECT question_id FROM questions WHERE version <> '0'"));
    }
}
