/*
 * Shows one styled toast at a time at the bottom of the screen. Each call cancels the previous
 * toast held in a static field, forces the font scale to 1.0 and builds a short or long toast. It
 * then restyles the message TextView with a fixed background, white centred text of the given sp
 * size, and the given pixel height.
 */
package com.belsanor.styling.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastMessage
{
    /**
     * Shared between show and cancel, so only the latest toast is tracked.
     */
    public static Toast toast;

    /**
     * lengthType is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); any other value leaves toast
     * null or stale, so later calls would act on that. Height is in pixels and textSize in sp.
     */
    public static void ShowToastMessage(Context context, String msg, int textSize, int height, int lengthType)
    {
        if(toast != null)
        {
            toast.cancel();
        }

        Configuration configuration = context.getResources().getConfiguration();
        adjustFontScale(context, configuration);

        if(lengthType == Toast.LENGTH_SHORT)
        {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        else if(lengthType == Toast.LENGTH_LONG)
        {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }

        // From target 30 on a text toast has no view, so one is made as the platform's: a layout
        // holding the message text.
        if(toast.getView() == null)
        {
            LinearLayout layout = new LinearLayout(context);
            TextView text = new TextView(context);
            text.setId(android.R.id.message);
            text.setText(msg);
            layout.addView(text);
            toast.setView(layout);
        }

        // Spans the screen width at the bottom. The background alpha is 242 of 255, so it is
        // nearly opaque.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.getView().setBackgroundColor(Color.argb(242, 105, 121, 248));

        // Works both for the platform view and for the built one, since each holds a TextView with
        // the id android.R.id.message.
        TextView newTV = toast.getView().findViewById(android.R.id.message);
        newTV.setMaxLines(2);
        newTV.setTextColor(Color.WHITE);
        newTV.setGravity(Gravity.CENTER);
        newTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        newTV.setPadding(0, 0, 0, 0);
        // Filling the parent lets CENTER gravity centre the text within the given height.
        newTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        newTV.setHeight(height);

        toast.show();
    }

    public static void CancelToastMessage(Context context)
    {
        if(toast != null)
        {
            toast.cancel();
        }
    }

    /**
     * Sets fontScale to 1.0 on the passed configuration and makes scaledDensity equal to density,
     * so sp sizes ignore the user's font setting. For example, 14 sp at density 3.0 becomes 42 px.
     * The result is applied to the application context's resources.
     */
    public static void adjustFontScale(Context context, Configuration configuration)
    {
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getApplicationContext().getResources().updateConfiguration(configuration, metrics);
    }
}
