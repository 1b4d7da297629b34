/*
 * Starts MainActivity against a StandInServer on port 8765 that serves a temporary JSON file, and
 * watches the shared Volley queue through a listener that records queued and finished request
 * urls. The block-app test rewrites the file, starts an activity and waits for one more finished
 * "/block_app" request before checking the notice views. The first-start test gives BillingStandIn
 * a one-entry purchase history and waits for the matching subscription check to be queued, then
 * checks the token request count and the stored preferences. setUp resets billing, creates the
 * file, starts the server and registers the listener; tearDown undoes these steps.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.network.VolleySingleton;
import co.talrolor.surface.allbdnewspapers.stubs.StandInServer;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Block-app notice and the pro check MainActivity runs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProCheckTest {

    private StandInServer server;
    private File json;
    /**
     * The listener appends while the test thread iterates in count, so copy-on-write lists avoid
     * ConcurrentModificationException.
     */
    private final List<String> queued = new CopyOnWriteArrayList<>();
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestEventListener listener = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                // The url is recorded before any cancel, so waitFor on queued also sees requests
                // that never reach the network.
                queued.add(request.getUrl());
                // the purchase check goes to Google's API: keep it off the network
                if (request.getUrl().startsWith("https://www.googleapis.com/")) request.cancel();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request.getUrl());
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        BillingStandIn.reset();
        json = File.createTempFile("block_app", ".json");
        server = StandInServer.start(8765, json);
        // The listener is registered before any activity starts, so the first block-app request is
        // recorded.
        VolleySingleton.getRequestQueue().addRequestEventListener(listener);
    }

    @After
    public void tearDown() {
        VolleySingleton.getRequestQueue().removeRequestEventListener(listener);
        server.stop();
        json.delete();
    }

    /** Starts MainActivity with the server serving blockApp and waits for its block-app answer. */
    private MainActivity start(String blockApp) throws Exception {
        // The server serves the file's current contents, so each start sees the JSON written just
        // before it.
        Files.write(json.toPath(), blockApp.getBytes("UTF-8"));
        // Counting earlier answers makes the wait relative: in blockAppNoticeFollowsTheServer the
        // second start sees 1 finished and waits for 2.
        int answered = count(finished, "/block_app");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(finished, "/block_app", answered + 1);
        return activity;
    }

    private static int count(List<String> urls, String part) {
        int n = 0;
        for (String url : urls) if (url.contains(part)) n++;
        return n;
    }

    private static void waitFor(List<String> urls, String part, int n) throws InterruptedException {
        // Polls every 50 ms for up to 10 seconds of wall time. Idling the main looper on each pass
        // lets Volley responses delivered to the main thread run.
        for (long end = System.currentTimeMillis() + 10000; count(urls, part) < n && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "no <part>" when the deadline passes before enough matching urls appear.
        assertTrue("no " + part, count(urls, part) >= n);
    }

    @Test
    public void blockAppNoticeFollowsTheServer() throws Exception {
        MainActivity free = start("{\"block_user\":false,\"title\":\"T\",\"description\":\"D\"}");
        // With block_user false, the notice layout must stay hidden.
        assertEquals(View.GONE, free.findViewById(R.id.ba_layout).getVisibility());

        MainActivity blocked = start("{\"block_user\":true,\"skippable\":false,"
                + "\"title\":\"Update needed\",\"description\":\"Install the new app\"}");
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.ba_layout).getVisibility());
        assertEquals("Update needed", ((TextView) blocked.findViewById(R.id.ba_title)).getText().toString());
        assertEquals("Install the new app", ((TextView) blocked.findViewById(R.id.ba_description)).getText().toString());
        // skippable false must hide the skip button.
        assertEquals(View.GONE, blocked.findViewById(R.id.ba_skip).getVisibility());
    }

    @Test
    public void firstStartAsksTokenAndReadsHistory() throws Exception {
        BillingStandIn.setHistory(Collections.singletonList(
                new Purchase("{\"productId\":\"remove_ads_1_month\",\"purchaseToken\":\"tok1\"}")));
        start("{}");
        // token -> billing connection -> history -> one purchase check per history entry
        waitFor(queued, "/purchases/subscriptions/remove_ads_1_month/tokens/tok1", 1);

        // A first start must request exactly one token from the server.
        assertEquals(1, server.getTokenRequestCount());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The defaults are the opposite of the expected values (true, -1, true), so a key that was
        // never written fails the check.
        assertFalse(prefs.getBoolean("is_app_first_time_open", true));
        // 86400000 ms is 24 × 60 × 60 × 1000, one day.
        assertEquals(86400000L, prefs.getLong("subs_checking_interval", -1));
        assertFalse(prefs.getBoolean("isProUser", true));
    }
}
