/*
 * Receives each PermissionResultData; a denial may call it once per permission.
 */
package com.belsanor.styling.plugin;

public interface PermissionResultListener
{
    void onResult(PermissionResultData result);
}
