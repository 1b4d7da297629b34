package co.talrolor.surface.allbdnewspapers.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import co.talrolor.surface.allbdnewspapers.application.Newspaper;

/**
 * Holds the one Volley request queue of the app, built on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance = null;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        // Depends on the Application's onCreate having run, because getAppContext reads the static
        // field set there.
        mRequestQueue = Volley.newRequestQueue(Newspaper.getAppContext());
    }

    public static VolleySingleton getInstance() {
        // Built on the first call rather than when the class loads.
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    /**
     * Builds the singleton first when needed, so callers may skip getInstance.
     */
    public static RequestQueue getRequestQueue() {
        return getInstance().mRequestQueue;
    }
}
