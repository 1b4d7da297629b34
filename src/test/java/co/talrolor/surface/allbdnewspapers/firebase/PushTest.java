/*
 * Robolectric tests of the push path: FBMessigingService turns data messages into notifications,
 * HandleRedirectionActivity acts on a tapped one, and MainActivity and FBInstanceIdService
 * subscribe to a topic. push builds a RemoteMessage from alternating keys and values, hands it to
 * a newly created service and returns notification 0. tap reads the intent stored in that
 * notification's content PendingIntent. The topic set is read from FirebaseMessaging.getInstance()
 * when the test object is made and cleared before each test.
 */
package co.talrolor.surface.allbdnewspapers.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.talrolor.surface.allbdnewspapers.HandleRedirectionActivity;
import co.talrolor.surface.allbdnewspapers.MainActivity;
import co.talrolor.surface.allbdnewspapers.WebViewActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    private final Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
    private static final String TOPIC = "BreakingNews_allbdnewspapers";

    @Before
    public void setUp() {
        // Clearing first means the contains checks only pass for subscriptions made during this
        // test.
        topics.clear();
    }

    /** Delivers one data message (key, value, ...) to a new service; the notification shown, or null. */
    private Notification push(String... kv) {
        // Cancelling first makes getNotification(0) null when a message posts nothing, instead of
        // returning the previous case's notification.
        nm.cancelAll();
        Map<String, String> data = new HashMap<String, String>();
        // kv must have even length: an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        // A new service per message keeps state in a service instance from carrying from one case
        // to the next.
        Robolectric.buildService(FBMessigingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf(nm).getNotification(0);
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachCategoryShowsItsNotificationAndTapTarget() {
        // mCat, mUrl, the activity a tap opens, its "category" and "url" extras. Messages to the same
        // activity follow each other (update, ma; bn, mc): each tap must carry its own message's extras.
        String[][] cases = {
                {"info", null, MainActivity.class.getName(), null, null},
                {"update", null, HandleRedirectionActivity.class.getName(), "update", null},
                {"ma", "com.example.other", HandleRedirectionActivity.class.getName(), "ma", "com.example.other"},
                {"ma", null, MainActivity.class.getName(), null, null},
                {"bn", "https://news.example/b", WebViewActivity.class.getName(), null, "https://news.example/b"},
                {"mc", "https://news.example/m", WebViewActivity.class.getName(), null, "https://news.example/m"},
        };
        // As the table shows, ma is routed by its URL: a package name goes to
        // HandleRedirectionActivity, and no URL goes to MainActivity like info does.
        for (String[] c : cases) {
            // Cases with a null URL leave out mUrl entirely rather than sending it empty.
            Notification n = c[1] == null ? push("mTitle", "T " + c[0], "mText", "Body", "mCat", c[0])
                    : push("mTitle", "T " + c[0], "mText", "Body", "mCat", c[0], "mUrl", c[1]);
            assertEquals("T " + c[0], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = tap(n);
            assertEquals(c[0], c[2], tap.getComponent().getClassName());
            assertEquals(c[0], c[3], tap.getStringExtra("category"));
            assertEquals(c[0], c[4], tap.getStringExtra("url"));
            // Only bn is expected to set enableIntAds; getBooleanExtra gives false when the extra
            // is missing.
            assertEquals(c[0], "bn".equals(c[0]), tap.getBooleanExtra("enableIntAds", false));
        }
        // A message with no mTitle is expected to post no notification at all.
        assertNull(push("mText", "Body", "mCat", "info"));
    }

    @Test
    public void redirectionOpensStorePageOrJustCloses() {
        String[][] cases = {{"update", null, ctx.getPackageName()}, {"ma", "com.example.other", "com.example.other"}};
        for (String[] c : cases) {
            Notification n = c[1] == null ? push("mTitle", "T", "mCat", c[0]) : push("mTitle", "T", "mCat", c[0], "mUrl", c[1]);
            Activity a = Robolectric.buildActivity(HandleRedirectionActivity.class, tap(n)).create().get();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, target.getAction());
            assertEquals("market://details?id=" + c[2], target.getDataString());
            assertTrue(a.isFinishing());
        }
        // With only cancelNotification and no category, the activity is expected to start nothing
        // and just finish.
        Intent noCategory = new Intent(ctx, HandleRedirectionActivity.class).putExtra("cancelNotification", true);
        Activity a = Robolectric.buildActivity(HandleRedirectionActivity.class, noCategory).create().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void subscribesToBreakingNewsTopic() {
        // MainActivity's setup is expected to subscribe. The set is then cleared so the
        // token-refresh check cannot pass on that earlier subscription.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(topics.contains(TOPIC));
        topics.clear();
        Robolectric.buildService(FBInstanceIdService.class).create().get().onTokenRefresh();
        assertTrue(topics.contains(TOPIC));
    }
}
