package com.belsanor.styling.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares text or an image file through the system chooser.
 */
public class Sharing
{
    @SuppressLint("StaticFieldLeak")
    private static Sharing sharing;
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Sharing(Context context)
    {
        Sharing.context = context;
    }

    /**
     * Must be called before ShareText or ShareImage, which start from the context set here.
     */
    public static Sharing GetSharing(Context context)
    {
        // Each call replaces the static context that every later share starts from.
        sharing = new Sharing(context);
        return sharing;
    }

    public static void ShareText(String title, String msg)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);

        StartChooser(intent, title);
    }

    /**
     * The file is handed on through the app's FileProvider, as CameraActivity does.
     */
    public static void ShareImage(String title, String path)
    {
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the app picked in the chooser cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        StartChooser(intent, title);
    }

    private static void StartChooser(Intent intent, String title)
    {
        Intent chooser = Intent.createChooser(intent, title);
        // A context that is not an Activity has no task to start the chooser in. Without
        // FLAG_ACTIVITY_NEW_TASK, startActivity throws.
        if(!(context instanceof Activity))
        {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
