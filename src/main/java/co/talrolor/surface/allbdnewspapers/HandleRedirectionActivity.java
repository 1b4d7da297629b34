/*
 * Acts on a notification tap without showing a layout. It reads the "category",
 * "cancelNotification" and "url" extras, opens a Play Store page for the matching category,
 * dismisses notification id 0 when asked, and finishes. Category "update" (in any case) opens this
 * app's store page, and "ma" opens the page of the package named by "url". Missing extras, a
 * missing category, an "ma" without url, or an unknown category only dismiss and finish.
 */
package co.talrolor.surface.allbdnewspapers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HandleRedirectionActivity extends AppCompatActivity {

    /**
     * Starts false, so cancelNotification does nothing unless the extra says true.
     */
    private Boolean cancelNotification = false;
    private String category;
    private String url;

    private final static String UPDATE = "update";
    private final static String MARKETING_APPS = "ma";

    private Context CTX;

    private void cancelNotification() {
        // Cancels only notification id 0. Errors from the system service are printed, not thrown.
        if (cancelNotification) {
            try {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CTX = HandleRedirectionActivity.this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("category")) {
                category = bundle.getString("category");
            }
            if (bundle.containsKey("cancelNotification")) {
                cancelNotification = bundle.getBoolean("cancelNotification");
            }
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }
        } else {
            cancelNotification();
            finish();
            return;
        }

        if ((category == null) || (cancelNotification == null)) {
            cancelNotification();
            finish();
            return;
        }

        // Handle if UPDATE category
        if (category.equalsIgnoreCase(UPDATE)) {
            // Cancelling and finishing run only after the chooser has started. If startActivity
            // throws, the catch prints the trace and the activity stays open.
            try {
                final String appPackageName = getPackageName(); // Getting application package name, as defined in manifest
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + appPackageName));
                startActivity(Intent.createChooser(marketIntent, "Update Now"));
                cancelNotification();
                finish();
            } catch (Exception anfe) {
                anfe.printStackTrace();
            }
        } else if (category.equalsIgnoreCase(MARKETING_APPS)) {
            if (url == null) {
                cancelNotification();
                finish();
                return;
            }
            try {
                Intent toAppStore = new Intent(Intent.ACTION_VIEW);
                toAppStore.setData(Uri.parse("market://details?id=" + url));
                startActivity(Intent.createChooser(toAppStore, "Install Now"));
                cancelNotification();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cancelNotification();
            finish();
        }
    }
}
