/*
 * Tests ToastMessage.ShowToastMessage and CancelToastMessage. A toast gets a colored background at
 * the bottom, centered white text scaled by display density and capped in height, and a short or
 * long duration from the last argument. Each new toast cancels the previous one. The first test
 * installs ShadowTextToast so makeText returns a toast with the platform's view. The second runs
 * without it, so the toast has no view and ToastMessage must supply one.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastMessageTest
{
    /**
     * Robolectric's text toast has no view, as the platform's from target 30 on; below that, as at
     * the manifest's target, the platform gives one from its transient_notification layout holding
     * the TextView android.R.id.message.
     */
    @Implements(Toast.class)
    public static class ShadowTextToast extends ShadowToast
    {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration)
        {
            // Robolectric's makeText builds the toast; only the view is added here.
            Toast toast = ShadowToast.makeText(context, text, duration);
            // The layout is looked up by name in the android package, and the text is set on its
            // message view as the platform would set it.
            View view = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
            return toast;
        }
    }

    @Test
    @Config(shadows = ShadowTextToast.class)
    public void toastIsShownStyledAndCancelled()
    {
        Activity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();

        // The arguments after the text are text size, maximum height and a duration selector,
        // where 0 gives LENGTH_SHORT and 1 gives LENGTH_LONG.
        ToastMessage.ShowToastMessage(activity, "Saved to album", 14, 120, 0);
        Toast first = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());
        assertEquals(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, first.getGravity());
        // Alpha 242 of 255 makes the background about 95 percent opaque.
        assertEquals(Color.argb(242, 105, 121, 248), ((ColorDrawable) first.getView().getBackground()).getColor());
        TextView text = first.getView().findViewById(android.R.id.message);
        assertEquals("Saved to album", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Gravity.CENTER, text.getGravity());
        // The size is given in density-independent units, so getTextSize returns 14 times the
        // density.
        assertEquals(14 * activity.getResources().getDisplayMetrics().density, text.getTextSize(), 0.01f);
        assertEquals(120, text.getMaxHeight());

        ToastMessage.ShowToastMessage(activity, "Try again", 14, 120, 1);
        Toast second = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, second.getDuration());
        // Showing the second toast cancels the first, while both still count as shown.
        assertTrue(shadowOf(first).isCancelled());
        assertFalse(shadowOf(second).isCancelled());
        assertEquals(2, ShadowToast.shownToastCount());

        // Cancelling acts on the latest toast without being handed it.
        ToastMessage.CancelToastMessage(activity);
        assertTrue(shadowOf(second).isCancelled());
    }

    @Test
    public void toastWithoutAViewGetsOneStyled()
    {
        Activity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();

        ToastMessage.ShowToastMessage(activity, "Saved to album", 14, 120, 0);

        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Color.argb(242, 105, 121, 248), ((ColorDrawable) toast.getView().getBackground()).getColor());
        TextView text = toast.getView().findViewById(android.R.id.message);
        assertEquals("Saved to album", text.getText().toString());
        assertEquals(120, text.getMaxHeight());
    }
}
