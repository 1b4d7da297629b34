/*
 * Robolectric tests of WebViewActivity, which is opened with a "url" extra and checked through its
 * views, the shadow WebView, the intents it starts and the default SharedPreferences. start builds
 * the activity, can clear the active network before setup to get the offline layout, and then
 * idles the main looper so posted work has run before any assertion. Preferences persist across
 * the several opens inside one test, and the notice-counter checks depend on that.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String URL = "https://example.com/news";

    static WebViewActivity open(String url, boolean online) {
        return start(url, online).get();
    }

    static ActivityController<WebViewActivity> start(String url, boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent);
        if (!online) {
            // The network must be cleared after the activity object exists, so its system service
            // can be reached, but before setup, because the layouts are checked right after setup.
            shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        c.setup();
        // Runs work posted during setup, such as the fragment transaction that adds the notice
        // dialog, so that findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static boolean adsNoticeShown(WebViewActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("Webview Ads Clearance Dialog") != null;
    }

    @Test
    public void floatingMenuDesktopViewShareAndAdsNotice() {
        WebViewActivity a = open(URL, true);
        WebView web = a.findViewById(R.id.webViewMainContainer);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.onlineLayout).getVisibility());
        assertTrue(adsNoticeShown(a));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // A fresh preference store starts the counter at 0, and the first open raises it to 1.
        assertEquals(1, prefs.getInt("mAdsClearanceReadTimes", 0));

        a.findViewById(R.id.wVFBToggler).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutBtnContainer).getVisibility());
        int[] ids = {R.id.wVFBZoomOut, R.id.wVFBZoomIn, R.id.wVFBDesktopView, R.id.wVFBBookmark, R.id.wVFBShare,
                R.id.wVFBLZoomOut, R.id.wVFBLZoomIn, R.id.wVFBLDesktopView, R.id.wVFBLBookmark, R.id.wVFBLShare};
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
        }

        // Loading about:blank first means the later last-loaded-URL check proves that desktop view
        // reloaded URL and did not just leave the earlier load in place.
        web.loadUrl("about:blank");
        a.findViewById(R.id.wVFBDesktopView).performClick();
        assertTrue(web.getSettings().getUserAgentString().contains("X11"));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.wVFBShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The check uses startsWith rather than equals, so the shared text may carry more after
        // the URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(URL));

        // The notice is skipped on later opens and comes back on the 100th.
        assertFalse(adsNoticeShown(open(URL, true)));
        // Trace: the second open moves the counter from 1 to 2 with no notice. Writing 100 and
        // opening again shows the notice and stores 101. So, as tested, the notice appears when
        // the stored count before an open is 0 or 100.
        assertEquals(2, prefs.getInt("mAdsClearanceReadTimes", 0));
        prefs.edit().putInt("mAdsClearanceReadTimes", 100).commit();
        assertTrue(adsNoticeShown(open(URL, true)));
        assertEquals(101, prefs.getInt("mAdsClearanceReadTimes", 0));
    }

    @Test
    public void offlineLayoutAndBackThroughHistory() {
        WebViewActivity offline = open(URL, false);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.offlineLayout).getVisibility());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.onlineLayout).getVisibility());
        // Only checks that try-again keeps the activity running; the layout afterwards is not
        // asserted.
        offline.findViewById(R.id.btnTryAgain).performClick();
        assertFalse(offline.isFinishing());

        WebViewActivity a = open(URL, true);
        WebView web = a.findViewById(R.id.webViewMainContainer);
        // With history faked, back must be consumed by onKeyDown, call goBack exactly once, and
        // neither finish the activity nor start another.
        shadowOf(web).setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
