/*
 * Opens the system camera as soon as it starts, and when the capture succeeds it passes the path
 * of the file the camera was asked to write to CameraManager.CompleteGetPicture, then closes.
 * Launch builds the capture intent and calls CreateImageFile, which sets imagePath as a side
 * effect. onSaveInstanceState and onCreate carry that path across recreation so onActivityResult
 * can still report it.
 */
package com.belsanor.styling.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity
{
    /**
     * Request code that onActivityResult matches to recognise this capture's result.
     */
    private static int TAKE_CAPTURE_NEW = 3030;
    private String imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The camera is launched as soon as the activity is created, so this activity exists only
        // to receive the capture result. When the system recreates it, the camera is already open
        // and only the saved path comes back.
        if(savedInstanceState == null)
        {
            Launch();
        }
        else
        {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Without this, the path would be lost if the system destroyed the activity while the
        // camera was in front, and onActivityResult would then report an empty path.
        outState.putString("imagePath", imagePath);
    }

    private void Launch()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = CreateImageFile();
        }
        catch (IOException ex) {
            Log.d("CameraActivity",   "Exception while creating file: " +  ex.toString());
        }

        if (photoFile != null) {
            // The authority is the package name plus .fileprovider, which must match a provider
            // declared for the app. If file creation failed, the camera is started with no output
            // location.
            Uri photoURI = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        startActivityForResult(takePictureIntent, TAKE_CAPTURE_NEW);
    }

    private File CreateImageFile() throws IOException
    {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name has second precision, so two captures within the same second map to the same
        // path.
        String imageFileName = timeStamp + ".png";

        // Create the file
        File image = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imageFileName);

        Log.d("CameraActivity" , image.getAbsolutePath());
        imagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("CameraActivity", String.valueOf(resultCode));
        Log.d("CameraActivity", String.valueOf(requestCode));

        // A cancelled or failed capture finishes with no callback to Unity.
        if(resultCode == RESULT_OK && requestCode == TAKE_CAPTURE_NEW)
        {
            CameraManager.CompleteGetPicture(imagePath);
        }

        finish();
    }
}
