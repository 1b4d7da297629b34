package co.talrolor.surface.allbdnewspapers.application;

import android.app.Application;
import android.content.Context;

/**
 * The application object; keeps itself in a static field so code without a context (the Volley
 * queue, the messaging service) can reach the application context.
 */
public class Newspaper extends Application {

    private static Newspaper mInstance;

    public static Newspaper getmInstance() {
        return mInstance;
    }

    /**
     * Valid only after onCreate has run; before that mInstance is null and this throws a
     * NullPointerException.
     */
    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
