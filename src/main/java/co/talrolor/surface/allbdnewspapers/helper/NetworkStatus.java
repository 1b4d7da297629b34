/*
 * Reports whether the ConnectivityManager exists and has an active network that is connected, and
 * gives a way to open NoNetworkActivity.
 */
package co.talrolor.surface.allbdnewspapers.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.talrolor.surface.allbdnewspapers.NoNetworkActivity;

public class NetworkStatus {

    public static boolean isConnected(Context context) {

        boolean response = false;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                response = true;
            }
        }

        return response;

    }

    /**
     * Does not check connectivity; it always starts NoNetworkActivity, so callers decide when to
     * call it.
     */
    public static void redirectIfNotConnected(Context context) {
        context.startActivity(new Intent(context, NoNetworkActivity.class));
    }

}
