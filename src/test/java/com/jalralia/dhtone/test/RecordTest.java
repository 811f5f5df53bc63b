/*
 * Checks what the app sends to a local RecordServer: one record from the send button, a
 * maintenance toast when nothing listens, and a timed stream from the drive-test switch.
 * fieldPhoneWithServer starts the server, sets serverUp for the @After hook, calls
 * Phone.inTheField and then launches MainActivity. The no-server test skips it, so stopServer
 * stops nothing there. The tests read records with takeRecord and expect null when none comes in
 * the time given. Sending runs off the main thread, so toastShows polls for its toasts and
 * sendThreadsEnd checks that no thread running ConnectionServer code is left.
 */
package com.jalralia.dhtone.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import com.jalralia.dhtone.stubs.RecordServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Records to the collection server: the send button and the drive test. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final RecordServer server = new RecordServer();
    /**
     * Set only after start() has returned, so stopServer never calls stop() on a server that was
     * not started.
     */
    private boolean serverUp = false;

    @After
    public void stopServer() throws Exception {
        if (serverUp) {
            server.stop();
        }
    }

    private MainActivity fieldPhoneWithServer() throws Exception {
        server.start();
        serverUp = true;
        Phone.inTheField();
        return Phone.launch();
    }

    /** Toasts of the sending thread show on its own looper, a moment after the line goes out. */
    static boolean toastShows(String text) throws InterruptedException {
        // Polls up to 60 times at 50 ms, about 3 s in all, and returns as soon as the toast has
        // shown.
        for (int i = 0; i < 60 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(50);
        }
        return ShadowToast.showedToast(text);
    }

    /** Once its toasts have had their time, no sending thread is left waiting. */
    private static boolean sendThreadsEnd() throws InterruptedException {
        // Phone.idleFor(5000) comes first so that what the sending threads posted can run. Then it
        // waits up to 40 × 50 ms = 2 s of real time for them to exit.
        Phone.idleFor(5000);
        for (int i = 0; i < 40 && sendThreadAlive(); i++) {
            Thread.sleep(50);
        }
        return !sendThreadAlive();
    }

    private static boolean sendThreadAlive() {
        // A thread counts as a sender when any frame of its stack is in ConnectionServer or in a
        // nested or anonymous class of it, because those class names share the same prefix.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(ConnectionServer.class.getName())));
    }

    private static String encoded(String text) {
        // The expected free-text fields are built with the same UTF-8 URL encoding, so a '|'
        // inside them is not read as a separator.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    @Test
    public void sendButtonDeliversOneRecordWithItsFieldsInOrder() throws Exception {
        MainActivity activity = fieldPhoneWithServer();
        ((TextView) activity.findViewById(R.id.phonenumber)).setText("13912345678");
        ((TextView) activity.findViewById(R.id.areatext)).setText("东城区|王府井");
        activity.findViewById(R.id.indoor).performClick();
        activity.findViewById(R.id.nocall).performClick();
        activity.findViewById(R.id.noise).performClick();
        ((TextView) activity.findViewById(R.id.beizhutext)).setText("信号差|掉线 50%");

        activity.findViewById(R.id.buttonsend).performClick();
        // The -1 limit keeps trailing empty strings, so a stray '|' at the end would show up as a
        // 26th field.
        String[] fields = server.takeRecord(5000).split("\\|", -1);

        assertEquals(25, fields.length);
        assertArrayEquals(new String[] {"13912345678", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE},
                Arrays.copyOfRange(fields, 0, 4));
        // The time stamp changes from run to run, so only its yyyy-MM-dd HH:mm:ss shape is
        // checked.
        assertTrue(fields[4].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Pins fields 5 to 24 in order: the area text and the indoor choice come URL-encoded, the
        // remark is encoded as the last field before END.
        assertArrayEquals(new String[] {encoded("东城区|王府井"), encoded("室内"), "null", "null", "null",
                "4321", "123456789", "0", "0", "GPS", "0", "1", "0", "0", "0", "1", "0", "0",
                encoded("信号差|掉线 50%"), "END"}, Arrays.copyOfRange(fields, 5, 25));
        assertTrue(toastShows("信息发送成功"));
        // No second record within 300 ms shows that the click sent exactly one.
        assertNull(server.takeRecord(300));
        assertTrue(sendThreadsEnd());
    }

    @Test
    public void withNoServerListeningTheSendSaysTheSystemIsUnderMaintenance() throws Exception {
        // No server is started, so nothing listens and serverUp stays false.
        Phone.inTheField();
        MainActivity activity = Phone.launch();
        activity.findViewById(R.id.buttonsend).performClick();
        assertTrue(toastShows("系统正在维护，请稍后重试"));
        assertFalse(ShadowToast.showedToast("信息发送成功"));
        assertTrue(sendThreadsEnd());
    }

    @Test
    public void driveTestSendsARecordAtOnceAndEveryTenSecondsQuietlyUntilSwitchedOff() throws Exception {
        MainActivity activity = fieldPhoneWithServer();
        Switch driveTest = activity.findViewById(R.id.dtswitch);
        driveTest.setChecked(true);
        // The switch toast is readable at once on the main thread, without polling.
        assertEquals("路测开始", ShadowToast.getTextOfLatestToast());
        // The start time is taken before the first record arrives, so the interval counts from
        // switch-on. The first record must come within 3 s, then 8 s must pass with none, then
        // another must come within 4 s. The check then pins that interval between 9.5 and 12.5 s.
        long start = System.currentTimeMillis();
        assertNotNull(server.takeRecord(3000));
        assertNull(server.takeRecord(8000));
        assertNotNull(server.takeRecord(4000));
        long interval = System.currentTimeMillis() - start;
        assertTrue("second record after " + interval + " ms", interval >= 9500 && interval <= 12500);

        driveTest.setChecked(false);
        assertEquals("路测停止", ShadowToast.getTextOfLatestToast());
        // 10.5 s is longer than one ten-second period, so a record here would mean the timer
        // outlived the switch-off.
        assertNull(server.takeRecord(10500));
        // Drive-test records never raise the success toast.
        assertFalse(ShadowToast.showedToast("信息发送成功"));
        assertTrue(sendThreadsEnd());
    }
}
