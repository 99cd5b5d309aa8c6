/*
 * Checks UnityMainActivity's static helpers under Robolectric. Before every test, launch builds a
 * fresh activity from the package's launch intent and runs it to resumed. Each test then calls one
 * helper and asserts either on its return value or on the intent it started, which is read back
 * through Robolectric shadows. The time-zone test changes the JVM default and puts it back in a
 * finally block.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UnityMainActivityTest
{
    /**
     * Replaced before every test by launch, so no test sees another test's activity or controller.
     */
    private Application app;
    private Intent launcher;
    private ActivityController<UnityMainActivity> controller;
    private Activity activity;

    @Before
    public void launch()
    {
        app = RuntimeEnvironment.getApplication();
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(UnityMainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @Test
    public void launchFromNotificationIsRememberedUntilReset()
    {
        // The plain launch intent carries no "Notification" extra, so the flag starts out false.
        assertFalse(UnityMainActivity.IsFromNotification(app));

        // newIntent delivers a second intent to the already running activity, and that is enough
        // to set the flag without re-creating it.
        controller.newIntent(new Intent(launcher).putExtra("Notification", "Open App From Notification"));
        assertTrue(UnityMainActivity.IsFromNotification(app));
        UnityMainActivity.ResetFromNotification(app);
        assertFalse(UnityMainActivity.IsFromNotification(app));

        // A new activity that is only created, with the extra set to "x", also sets the flag. So
        // any value of the extra counts here, not only the text used in the notification.
        Robolectric.buildActivity(UnityMainActivity.class, new Intent(launcher).putExtra("Notification", "x")).create();
        assertTrue(UnityMainActivity.IsFromNotification(app));
        // Clears the flag again before the test ends.
        UnityMainActivity.ResetFromNotification(app);
    }

    @Test
    public void emulatorIsToldFromPhone()
    {
        // Every Build field is given a physical phone's values, so none of them looks like an
        // emulator.
        ShadowBuild.setFingerprint("samsung/beyond1ltexx/beyond1:12/SP1A.210812.016/G973FXXSGHWC2:user/release-keys");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("beyond1");
        ShadowBuild.setProduct("beyond1ltexx");
        ShadowBuild.setHardware("exynos9820");
        ShadowBuild.setModel("SM-G973F");
        ShadowBuild.setManufacturer("samsung");
        assertFalse(UnityMainActivity.IsEmulator(activity));

        // Only product and hardware change to emulator values, while the brand, model and
        // fingerprint stay those of the phone. These two fields alone are enough to turn
        // IsEmulator true.
        ShadowBuild.setProduct("sdk_gphone64_arm64");
        ShadowBuild.setHardware("ranchu");
        assertTrue(UnityMainActivity.IsEmulator(activity));
        // EmulatorChecking is asserted on nothing; the test fails only if it throws while the
        // emulator values are set.
        UnityMainActivity.EmulatorChecking(activity);
    }

    @Test
    public void timeZoneIsTheDefaultZone()
    {
        // The default zone is saved first and restored in the finally block, so a failed assertion
        // cannot leave Asia/Seoul as the default for later tests.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try
        {
            assertEquals("Asia/Seoul", UnityMainActivity.GetTimeZone(activity));
        }
        finally
        {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void networkTypeIsWifiMobileOrNone()
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network codes are 1 for Wi-Fi and 2 for mobile. With no active network at all, the
        // code is 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, UnityMainActivity.GetNetwork(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, UnityMainActivity.GetNetwork(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, UnityMainActivity.GetNetwork(activity));
    }

    @Test
    public void shareTextOpensChooser()
    {
        UnityMainActivity.ShareText(activity, "Share look", "See my style");

        // The helper starts a chooser rather than the send intent itself; the send intent is
        // carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share look", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("See my style", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageHandsOnContentUri() throws Exception
    {
        // An empty file is enough, because the test checks only the intent's URI, type and flags,
        // not the image content.
        File image = new File(TestHost.externalStorage(), "look.png");
        new FileOutputStream(image).close();

        // This call is made with the application context. The started intent is therefore read
        // from the application's shadow, and it needs FLAG_ACTIVITY_NEW_TASK, since Android
        // requires that flag for an activity started outside an activity.
        UnityMainActivity.ShareImage(app, "Share image", image.getAbsolutePath());

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        // Without read permission on the URI, the receiving app could not open the content URI it
        // is given.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is handed on as a content URI under the app's file provider authority, not as a
        // file path. Only the file name at the end of the path is fixed by the test.
        assertEquals("content", uri.getScheme());
        assertEquals("com.belsanor.styling.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/look.png"));
    }

    @Test
    public void goSettingAndExitGame()
    {
        UnityMainActivity.GoSetting(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page opened is the app details page for this package, given as a package:
        // URI.
        assertEquals(Uri.fromParts("package", "com.belsanor.styling", null), settings.getData());

        UnityMainActivity.ExitGame(activity);
        assertTrue(activity.isFinishing());
        // ShadowProcess only records the kill of this process id, so the JVM keeps running and the
        // test can still assert on it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
