/*
 * Bridges Unity and the Android photo features through static methods. It starts CameraActivity or
 * GalleryActivity, and results and checks are reported by UnitySendMessage calls to the Unity
 * object CameraManager with fixed method names. SaveImage copies an existing image into an album
 * folder under the public Pictures directory and asks the media scanner to index the copy. The
 * album folder name is picked from the running package name. CreateFile reads the context and
 * fileName statics that SaveImage sets just before calling it, so it must not run before
 * SaveImage.
 */
package com.belsanor.styling.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.helpshift.support.Log;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraManager
{
    /**
     * Set by SaveImage and read by CreateFile; they hold the values from the latest SaveImage
     * call.
     */
    static private Context context;
    static private String fileName;

    static private String directoryName_Internal = "Stylit Internal";
    static private String directoryName_Live = "Stylit";
    static private String directoryName_QA = "Stylit QA";

    /**
     * Returns at once; any outcome arrives later through the methods below, called by the started
     * activity.
     */
    static public void LaunchCamera(Context _context)
    {
        _context.startActivity(new Intent(_context, CameraActivity.class));
    }

    static public void LaunchGallery(Context _context)
    {
        _context.startActivity(new Intent(_context, GalleryActivity.class));
    }

    static public void CompleteGetPicture(String imagePath)
    {
        UnityPlayer.UnitySendMessage("CameraManager", "CompleteGetPicture", imagePath);
    }

    static public void CancelGetPicture()
    {
        UnityPlayer.UnitySendMessage("CameraManager", "CancelGetPicture", "");
    }

    static public void ExistImage()
    {
        UnityPlayer.UnitySendMessage("CameraManager", "OnExistImage", "");
    }

    static public void NotExistImage()
    {
        UnityPlayer.UnitySendMessage("CameraManager", "OnNotExistImage", "");
    }

    static public void SaveImage(Context _context, String _fileName, String _path) throws FileNotFoundException
    {
        context = _context;
        fileName = _fileName;

        // A missing source ends the call after a log line, without any message to Unity.
        File inFp = new File(_path);
        if (!inFp.exists()) {
            Log.d("CameraManager", "Original media file is missing or inaccessible!");
            return;
        }

        File outFp = CreateFile();
        // Creating the stream creates or truncates the target file. A FileNotFoundException here
        // reaches the caller, and Unity gets no message.
        OutputStream outStream = new FileOutputStream(outFp);

        if (WriteFileToStream(inFp, outStream)) {
            // The scan broadcast lets gallery apps list the new copy, and Unity then receives the
            // copy's path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outFp));
            _context.sendBroadcast(intent);

            UnityPlayer.UnitySendMessage("CameraManager", "CompleteSaveImage", outFp.getPath());

            return;
        }

        UnityPlayer.UnitySendMessage("CameraManager", "FailedSaveImage", "");
    }

    /**
     * Reports through OnExistImage or OnNotExistImage whether the file exists in the same album
     * folder that SaveImage writes to, and creates that folder first if it is missing.
     */
    static public void CheckExistImage(Context _context, String _fileName)
    {
        String directoryName = "";
        Log.d("CameraManager", _context.getPackageName());
        // Package names map to album folders: the .internal package, the .qa package and the base
        // package each get their own name.
        if(_context.getPackageName().equals("com.belsanor.styling.internal"))
        {
            directoryName = directoryName_Internal;
        }
        else if(_context.getPackageName().equals("com.belsanor.styling.qa"))
        {
            directoryName = directoryName_QA;
        }
        else if(_context.getPackageName().equals("com.belsanor.styling"))
        {
            directoryName = directoryName_Live;
        }

        File outDir = GetAlbumStorageDir(directoryName);

        if (!outDir.exists()) {
            if (!outDir.mkdirs()) {
                Log.d("CameraManager", "Error creating directory " + outDir);
            }
        }

        File file = new File(outDir, _fileName);
        if(file.exists())
        {
            ExistImage();
        }
        else
        {
            NotExistImage();
        }
    }

    /**
     * Copies the whole file in 1024-byte chunks (for example, 2500 bytes as 1024, 1024 and 452)
     * and takes ownership of outStream, closing it in its finally block. Returns false only if
     * opening, reading or writing throws; errors while closing either stream are logged and do not
     * change the result.
     */
    static private boolean WriteFileToStream(File inFp, OutputStream outStream)
    {
        try {
            InputStream inStream = new FileInputStream(inFp);
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, len);
                }
            }
            finally {
                try {
                    inStream.close();
                }
                catch (Exception ex) {
                    Log.e("Unity", "Exception:", ex);
                }
            }
        }
        catch (Exception ex) {
            Log.e("Unity", "Exception:", ex);
            return false;
        }
        finally {
            try {
                outStream.close();
            }
            catch (Exception ex) {
                Log.e("Unity", "Exception:", ex);
            }
        }

        return true;
    }

    static private File GetAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }

    /**
     * Builds the target path from the static context and fileName and creates the album folder if
     * needed. A failed mkdirs is only logged, so that failure surfaces later at the
     * FileOutputStream.
     */
    static private File CreateFile()
    {
        String directoryName = "";
        Log.d("CameraManager", context.getPackageName());
        if(context.getPackageName().equals("com.belsanor.styling.internal"))
        {
            directoryName = directoryName_Internal;
        }
        else if(context.getPackageName().equals("com.belsanor.styling.qa"))
        {
            directoryName = directoryName_QA;
        }
        else if(context.getPackageName().equals("com.belsanor.styling"))
        {
            directoryName = directoryName_Live;
        }

        File outDir = GetAlbumStorageDir(directoryName);

        if (!outDir.exists()) {
            if (!outDir.mkdirs()) {
                Log.d("CameraManager", "Error creating directory " + outDir);
            }
        }

        return new File(outDir, fileName);
    }
}
