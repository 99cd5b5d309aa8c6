/*
 * Tests the gallery pick flow. CameraManager.LaunchGallery starts GalleryActivity, which starts
 * ACTION_PICK on external images and resolves the picked URI to a file path through the DATA
 * column. It then either reports the path to Unity or shows an alert and picks again. A local
 * ContentProvider registered under the media authority supplies that column. Real image files of
 * set sizes and formats are written with ImageIO, so the size and format checks read true headers.
 * The last test switches locale qualifiers to check the no-gallery alert text.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest
{
    /**
     * Any URI under the media authority works here, since Media ignores its arguments.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /**
     * The media provider that Robolectric lacks: it answers a row for each of rows in the DATA
     * column, and no cursor when rows is null.
     */
    public static class Media extends ContentProvider
    {
        /**
         * Set by pick just before the result is delivered; it is static because Robolectric builds
         * the provider instance itself.
         */
        static String[] rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            if (rows == null) return null;
            // The cursor takes its columns from the caller's projection, so each value lands in
            // whichever column the activity asked for first.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String row : rows) cursor.addRow(new Object[]{row});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void registerMedia()
    {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private String image(String name, int width, int height) throws Exception
    {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The format name comes from the extension, so look.gif is written as a real GIF, and the
        // width and height go into the header.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.lastIndexOf('.') + 1), file);
        return file.getPath();
    }

    private GalleryActivity launch()
    {
        Activity unity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        CameraManager.LaunchGallery(unity);
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
    }

    private void pick(GalleryActivity gallery, String... rows)
    {
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        // rows must be set before the result arrives, because the activity queries the provider
        // while handling it.
        Media.rows = rows;
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    private static String alertMessage()
    {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pickedImageIsSentToUnity() throws Exception
    {
        GalleryActivity gallery = launch();
        // 100 by 5000 sits at both limits, showing that 100 wide and 5000 high are still accepted.
        String path = image("look.jpg", 100, 5000);

        pick(gallery, path);

        assertEquals(Collections.singletonList("CameraManager.CompleteGetPicture(" + path + ")"), TestHost.unityMessages());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cancelledPickIsSentToUnity()
    {
        GalleryActivity gallery = launch();
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;

        shadowOf(gallery).receiveResult(request, Activity.RESULT_CANCELED, null);

        assertEquals(Collections.singletonList("CameraManager.CancelGetPicture()"), TestHost.unityMessages());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void rejectedImagesAlertAndPickAgain() throws Exception
    {
        // Each size case misses one limit by a single pixel: 99 wide is below 100, and 5001 wide
        // is above 5,000. A GIF and a null DATA value both get the format message.
        String[][] cases = {
                {image("small.png", 99, 300), "The selected background image is too small Please select a different background image.\n(Above minimum 100X100px)"},
                {image("big.png", 5001, 100), "The selected background image is too big. Please select a different background image.\n(Maximum up to 5,000X5,000)"},
                {image("look.gif", 200, 200), "You may only use images in png or jpg format in STYLIT."},
                {null, "You may only use images in png or jpg format in STYLIT."},
        };
        for (String[] c : cases)
        {
            GalleryActivity gallery = launch();
            pick(gallery, c[0]);

            assertEquals(c[1], alertMessage());
            assertTrue(!gallery.isFinishing());
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs what the OK button posts; after that a fresh ACTION_PICK must have been
            // started while the activity stays open.
            ShadowLooper.idleMainLooper();
            assertEquals(Intent.ACTION_PICK, shadowOf(gallery).getNextStartedActivityForResult().intent.getAction());
        }
        assertTrue(TestHost.unityMessages().isEmpty());
    }

    @Test
    public void pickWithoutARowAlerts()
    {
        // A null cursor and an empty one both count as having no path.
        for (String[] rows : new String[][]{null, {}})
        {
            GalleryActivity gallery = launch();
            pick(gallery, rows);

            assertEquals("You may only use images in png or jpg format in STYLIT.", alertMessage());
            assertTrue(!gallery.isFinishing());
        }
        assertTrue(TestHost.unityMessages().isEmpty());
    }

    @Test
    public void noGalleryAlertsInTheDevicesLanguage()
    {
        // With activity checking on, starting an Intent that nothing can handle fails, so
        // ACTION_PICK finds no gallery.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // zh-rCN and fr-rFR fall back to the default English text, while zh-rTW has its own.
        String[][] cases = {
                {"ko-rKR", "디바이스의 앨범을 찾을 수 없습니다."},
                {"en-rUS", "Device Album Undetected"},
                {"ja-rJP", "デバイスのアルバムが見つかりません"},
                {"zh-rTW", "找不到裝置內的相簿"},
                {"zh-rCN", "Device Album Undetected"},
                {"fr-rFR", "Device Album Undetected"},
        };
        for (String[] c : cases)
        {
            RuntimeEnvironment.setQualifiers(c[0]);
            GalleryActivity gallery = launch();

            assertEquals(c[1], alertMessage());
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // In this case OK closes the activity instead of picking again.
            assertTrue(gallery.isFinishing());
        }
    }
}
