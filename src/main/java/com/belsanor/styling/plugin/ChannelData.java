/*
 * Plain holder of notification channel settings in public fields, with no behavior.
 */
package com.belsanor.styling.plugin;

public class ChannelData
{
    public String ID;
    public String Name;
    public String Description;
    public boolean IsVibration;
    public int LockScreenVisibility;
    public int Importance;
}
