/*
 * Tests the start screen reached through the manifest's launcher entry: the consent dialog, then a
 * move to the main screen once the config request has finished or failed. The base URL of that
 * request is a static field, set per test and reset afterwards; one test points it at a closed
 * port, another at a local HTTP server that counts requests. Consent is kept in shared
 * preferences, so a second launch in the same test shows no dialog. Refusing must finish the
 * activity, kill the process and store no consent.
 */
package com.dalrato.bitmap.ui.mime.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;

import com.brarefen.common.R;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;
import com.dalrato.bitmap.ui.mime.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's start: the launcher the manifest declares asks for consent once, then always goes on to
 * the main screen, whatever the ad config request gives; refusing ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
    /**
     * Only the malformed-config test starts a server; tearDown stops it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The URL is static, so it is cleared to keep it from reaching later tests.
        AppConfigInfo.API_BASE_URL = "";
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void acceptingStoresConsentAndOpensMainEvenWithoutConfig() throws Exception {
        // The config request will fail to connect.
        pointRequestsAtClosedPort();
        LauncherActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first launch without stored consent must show the consent dialog.
        assertTrue(dialog instanceof PermissionsDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_dialog_yes).performClick();
        assertTrue(SharedPreferencesUtil.getArgeePrivacy(context()));
        assertStartsMain(first);

        // A second launch must add no dialog, because consent is now stored.
        int dialogsShown = ShadowDialog.getShownDialogs().size();
        LauncherActivity second = launch();
        assertEquals(dialogsShown, ShadowDialog.getShownDialogs().size());
        assertStartsMain(second);
    }

    @Test
    public void malformedConfigStillOpensMain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A 200 reply whose JSON holds only a data array with a switch field.
            byte[] body = "{\"data\":[{\"switch\":1}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppConfigInfo.API_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        // Consent is stored beforehand so no dialog stops the launch.
        SharedPreferencesUtil.setArgeePrivacy(context(), true);

        assertStartsMain(launch());
        // The launcher makes one config request per launch.
        assertEquals(1, requests.get());
    }

    @Test
    public void refusingEndsTheApp() {
        LauncherActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();

        // Refusing finishes the activity and kills the process without storing consent.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SharedPreferencesUtil.getArgeePrivacy(context()));
    }

    /** Starts the activity that the manifest names as the launcher. */
    private LauncherActivity launch() {
        // Limited to this package, so only the app's own launcher entry can match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // Confirms that the manifest routes the launcher intent to this activity.
        assertEquals(LauncherActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static void pointRequestsAtClosedPort() throws Exception {
        int port;
        // A port that was just free is closed again, so connections to it are most likely refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConfigInfo.API_BASE_URL = "http://127.0.0.1:" + port;
    }

    /** Runs the main looper until the launcher starts another screen (the splash waits 500 ms). */
    private static void assertStartsMain(LauncherActivity activity) throws InterruptedException {
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds, because the config request runs off the main thread.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            // Sleeping gives network threads time to post their results before the next idle.
            Thread.sleep(20);
        }
        assertNotNull("the launcher never left", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Leaving the launcher also finishes it.
        assertTrue(activity.isFinishing());
    }
}
