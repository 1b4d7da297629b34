/*
 * Shows a short platform Toast with the given text, in one call.
 */
package co.talrolor.surface.allbdnewspapers.helper;

import android.content.Context;

public class SurfaceHelper {

    public static void message(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

}
