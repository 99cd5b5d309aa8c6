/*
 * Robolectric tests of the camera and saving flow. CameraManager.LaunchCamera starts
 * CameraActivity, which asks for ACTION_IMAGE_CAPTURE with a FileProvider content URI as output.
 * On an OK result it reports the file's path to Unity; on a cancel it sends nothing. Messages to
 * Unity are read back from the log through TestHost. SaveImage and CheckExistImage are checked
 * against a Pictures subfolder and the media scanner broadcast.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest
{
    private Activity activity;

    @Before
    public void launch()
    {
        // Set before the activity is built, so every URI and path below resolves under the same
        // external storage folder.
        TestHost.externalStorage();
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
    }

    private CameraActivity startCamera()
    {
        // The camera screen is reached only through the Intent that LaunchCamera starts from the
        // host activity. Building CameraActivity from that Intent keeps whatever extras it
        // carries.
        CameraManager.LaunchCamera(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, started).setup().get();
    }

    @Test
    public void photoTakenIsSentToUnity()
    {
        CameraActivity camera = startCamera();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.belsanor.styling.fileprovider/"));
        String name = output.getLastPathSegment();

        // With null result data, the path can only come from what CameraActivity kept when it
        // launched the capture.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        String path = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
        assertEquals(Collections.singletonList("CameraManager.CompleteGetPicture(" + path + ")"), TestHost.unityMessages());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void recreatedCameraScreenKeepsThePhotoPath()
    {
        // The capture is started once, then cleared before the activity is recreated. The
        // recreated CameraActivity must neither start a second capture nor lose the output name,
        // so the result still yields the first path.
        CameraManager.LaunchCamera(activity);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        String name = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        shadowOf(controller.get()).clearNextStartedActivities();

        CameraActivity camera = controller.recreate().get();
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        String path = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
        assertEquals(Collections.singletonList("CameraManager.CompleteGetPicture(" + path + ")"), TestHost.unityMessages());
    }

    @Test
    public void cancelledPhotoSendsNothing()
    {
        CameraActivity camera = startCamera();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;

        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);

        assertTrue(TestHost.unityMessages().isEmpty());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void savedImageIsCopiedScannedAndFound() throws Exception
    {
        // Four known bytes let the copy be compared exactly.
        File source = new File(activity.getCacheDir(), "look.png");
        try (FileOutputStream out = new FileOutputStream(source))
        {
            out.write(new byte[]{1, 2, 3, 4});
        }

        CameraManager.SaveImage(activity, "saved.png", source.getPath());

        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Stylit"), "saved.png");
        assertTrue(Arrays.equals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(saved.toPath())));
        // The first broadcast must be the media scan of the copy, addressed by its file URI rather
        // than the cache source.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        CameraManager.CheckExistImage(activity, "saved.png");
        CameraManager.CheckExistImage(activity, "other.png");
        // Messages arrive in call order: the save completion with the copy's path, then one
        // existence answer for each name checked.
        assertEquals(Arrays.asList("CameraManager.CompleteSaveImage(" + saved.getPath() + ")",
                "CameraManager.OnExistImage()", "CameraManager.OnNotExistImage()"), TestHost.unityMessages());
    }

    @Test
    public void missingSourceSavesNothing() throws Exception
    {
        // A source that was never written must yield neither a message to Unity nor a scan
        // broadcast.
        CameraManager.SaveImage(activity, "saved.png", new File(activity.getCacheDir(), "gone.png").getPath());

        assertTrue(TestHost.unityMessages().isEmpty());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}
