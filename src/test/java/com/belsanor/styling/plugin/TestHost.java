package com.belsanor.styling.plugin;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the tests read from and set on the host: Unity's side, and the device's external storage.
 */
final class TestHost
{
    /**
     * What the UnityPlayer stand-in logged for UnitySendMessage.
     */
    static List<String> unityMessages()
    {
        // This returns the messages in the order they were logged. The tests expect the list to
        // start empty in each test.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * FileProvider keeps its roots for the whole run, so external storage stays in one place, as on
     * a device, rather than in a new folder for each test.
     */
    static File externalStorage()
    {
        // The path is relative to the working directory. mkdirs does nothing when the folder
        // already exists.
        File dir = new File("target/external-storage").getAbsoluteFile();
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        return dir;
    }
}
