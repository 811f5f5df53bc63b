/*
 * Runs the speed test and the version check against a local DownloadServer over real sockets, with
 * runFor advancing real time and the main looper together. The speed test checks the average speed
 * text, the dial and the progress bar against the server's pace. It then checks that a second
 * click keeps the running ReadFile, and that afterwards the dial is at 0 and no FileDownloadThread
 * is left. With the server stopped, a fresh run must end at 0.0 with testidle set. checkAgainst
 * serves a given version number and runs checknewversion on a separate thread.
 */
package com.jalralia.dhtone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.jalralia.dhtone.stubs.DownloadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The timed download speed test on the dial, and the version check against the same server. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    /**
     * 256 << 10 = 262144 bytes per second for each connection.
     */
    private static final long PACE = 256 << 10;

    /** Lets real time pass for the download and counter threads while the main looper keeps up. */
    private static void runFor(long millis) throws InterruptedException {
        // Works in 100 ms steps, so the looper never lags real time by more than one step; a
        // millis that is not a multiple of 100 rounds up.
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            Phone.idleFor(100);
        }
    }

    private static boolean downloadThreadsAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof FileDownloadThread);
    }

    @Test
    public void speedTestShowsTheServersPaceThenResetsAndRunsAgainWithTheServerDown() throws Exception {
        DownloadServer server = new DownloadServer(64L << 20, PACE, 1);
        server.start();
        MainActivity activity = Phone.launch();
        DashboardView dial = activity.findViewById(R.id.dashboard_view_1);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        ReadFile running;
        try {
            activity.findViewById(R.id.buttonspeedtest).performClick();
            running = activity.readFile;
            runFor(5000);
            // Four connections at PACE bytes/s, shown in Mbit/s times the code's factor 1.35.
            double expected = 4 * PACE * 8 / 1048576.0 * 1.35;
            double shown = Double.parseDouble(Phone.text(activity, R.id.textViewaveragespeed));
            // With this PACE, expected = 4 × 262144 × 8 / 1048576 × 1.35 = 10.8, so the shown
            // average must lie between 6.48 and 15.12.
            assertTrue("average " + shown, shown / expected > 0.6 && shown / expected < 1.4);
            assertTrue("dial " + dial.getRealTimeValue(), dial.getRealTimeValue() / expected > 0.6);
            assertTrue(progress.getProgress() > 30);
            activity.findViewById(R.id.buttonspeedtest).performClick();
            // A click during a run keeps the same ReadFile rather than starting another.
            assertSame(running, activity.readFile);

            runFor(6500);
            // 5 s plus 6.5 s is 11.5 s, the same span the later run is given to finish. By then
            // the dial must be back at 0 and every download thread must have exited.
            assertEquals(0f, dial.getRealTimeValue(), 0f);
            assertFalse(downloadThreadsAlive());
        } finally {
            server.stop();
        }
        // The server is stopped now, so this click must build a new ReadFile whose downloads get
        // nothing.
        activity.findViewById(R.id.buttonspeedtest).performClick();
        assertNotSame(running, activity.readFile);
        runFor(11500);
        assertEquals("0.0", Phone.text(activity, R.id.textViewaveragespeed));
        assertEquals(0f, dial.getRealTimeValue(), 0f);
        assertTrue(activity.testidle);
    }

    private static boolean checkAgainst(MainActivity activity, int serverVersion) throws Exception {
        DownloadServer server = new DownloadServer(1024, PACE, serverVersion);
        server.start();
        try {
            // Runs checknewversion on its own thread and waits at most 30 s for the answer.
            return Executors.newSingleThreadExecutor().submit(activity::checknewversion).get(30, TimeUnit.SECONDS);
        } finally {
            server.stop();
        }
    }

    @Test
    public void versionCheckIsTrueOnlyWhenTheServerHasANewerVersion() throws Exception {
        MainActivity activity = Phone.launch();
        // True for version 10 and false for 1; with no server at all the check is also false.
        assertTrue(checkAgainst(activity, 10));
        assertFalse(checkAgainst(activity, 1));
        assertFalse(Executors.newSingleThreadExecutor().submit(activity::checknewversion).get(30, TimeUnit.SECONDS));

        // A NewVersionCheck given a path with no scheme or host must leave versioncode at 0.
        NewVersionCheck noUrl = new NewVersionCheck("down/versioncode.txt");
        noUrl.checkthecode();
        assertEquals(0, noUrl.versioncode);
    }
}
