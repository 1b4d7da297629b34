package co.talrolor.surface.allbdnewspapers.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Part of the host, not of the app: on Android, for this app's targetSdkVersion (below 30),
 * Toast.makeText gives a toast whose getView() is the system's text toast view, which
 * helper.Toast restyles. Robolectric's ShadowToast gives none; this gives the system's view.
 * Registered for the start and the tests in robolectric.properties.
 */
@Implements(Toast.class)
public class TargetSdkToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Goes through ShadowToast so the shadow keeps the text that getTextOfLatestToast reports.
        Toast toast = ShadowToast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
