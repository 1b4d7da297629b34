/*
 * Robolectric tests that each drive one screen or service and check its visible result: the
 * bookmark dialog's input checks, the favorite star across a rebind, notification text, cache
 * clearing and the settings for the web view. idle advances the main looper by three seconds, so
 * delayed tasks run as well. CacheShadow stands in for WebView's clearCache to record its
 * argument. openPage starts WebViewActivity on a fixed URL, and FavoriteActivity is opened with
 * fragment 5 for the screen that holds the clear button and the switches.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;
import co.talrolor.surface.allbdnewspapers.firebase.FBMessigingService;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** One test per mend of the first commit's faults. */
@RunWith(RobolectricTestRunner.class)
public class FaultsTest {

    /**
     * Application context shared by the intents and the SurfaceDB checks.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Records clearCache calls of any web view, including ones made and dropped inside the app. */
    @Implements(WebView.class)
    public static class CacheShadow extends ShadowWebView {
        /**
         * A Boolean rather than a boolean, so null means clearCache was never called; it is static
         * so the test can read it after the app's own web view made the call.
         */
        static Boolean clearedWith;

        @Implementation
        @Override
        protected void clearCache(boolean includeDiskFiles) {
            // Records the argument, then runs the normal shadow behaviour.
            clearedWith = includeDiskFiles;
            super.clearCache(includeDiskFiles);
        }
    }

    private static void idle() {
        // idleFor also runs tasks posted with a delay of up to three seconds, not only those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private WebViewActivity openPage() {
        Intent intent = new Intent(ctx, WebViewActivity.class).putExtra("url", "https://news.example/");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static WebSettings settings(WebViewActivity a) {
        return ((WebView) a.findViewById(R.id.webViewMainContainer)).getSettings();
    }

    @Test
    public void bookmarkDialogRefusesEmptyTitleOrUrl() {
        WebViewActivity a = openPage();
        a.findViewById(R.id.wVFBBookmark).performClick();
        // Runs the dialog's transaction at once so the dialog fragment can be found on the next
        // line.
        a.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) a.getFragmentManager().findFragmentByTag("Bookmark Dialog")).getView();
        EditText title = dialog.findViewById(R.id.bDialogTitleInput), url = dialog.findViewById(R.id.bDialogUrlInput);
        assertEquals("https://news.example/", url.getText().toString());
        // Two cases: an empty title with a valid URL, then a title with an empty URL; each must
        // give the toast.
        String[][] inputs = {{"", "https://news.example/"}, {"News", ""}};
        for (String[] in : inputs) {
            title.setText(in[0]);
            url.setText(in[1]);
            dialog.findViewById(R.id.bDialogBtnYes).performClick();
            assertEquals("Please, insert title, url correctly!", ShadowToast.getTextOfLatestToast());
        }
        // Neither attempt may store a bookmark.
        assertTrue(new SurfaceDB(ctx).getBookmarks().get(1).getArray().isEmpty());
    }

    @Test
    public void favoriteStarSurvivesRebind() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.listBangla);
        // The star the first row must show after the first click, then after the second.
        int[] stars = {R.drawable.ic_grade_light_24dp, R.drawable.ic_grade_gray_24dp};
        for (int star : stars) {
            ImageButton button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listRowImageButton);
            button.performClick();
            // Forces a rebind, so the star has to come from the bound data and not from the state
            // of the clicked view.
            list.getAdapter().notifyDataSetChanged();
            idle();
            // Fetched again because the rebind may give position 0 a different view.
            button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listRowImageButton);
            assertEquals(star, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void messageWithoutTextShowsNoEarlierText() {
        FBMessigingService service = Robolectric.buildService(FBMessigingService.class).create().get();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> data = new HashMap<String, String>();
        data.put("mTitle", "First");
        data.put("mText", "Old text");
        service.onMessageReceived(new RemoteMessage(data));
        // The same map is reused, so the second message has a new title and no mText.
        data.remove("mText");
        data.put("mTitle", "Second");
        service.onMessageReceived(new RemoteMessage(data));
        // Reads the notification with id 0 and expects the second title and no text left over from
        // the first message.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Second", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = CacheShadow.class)
    public void clearNowClearsWebViewCache() {
        // Reset so a value left behind by an earlier call cannot pass this test.
        CacheShadow.clearedWith = null;
        Intent intent = new Intent(ctx, FavoriteActivity.class).putExtra("fragment", 5);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        idle();
        a.findViewById(R.id.sBtnClearNow).performClick();
        idle();
        // TRUE means the cache was cleared with disk files included.
        assertEquals(Boolean.TRUE, CacheShadow.clearedWith);
        assertEquals("Cache has been cleared!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonMobileAndWideViewportFollowSettings() {
        // Fresh install: the web view matches the unchecked switches of the settings screen.
        WebSettings fresh = settings(openPage());
        // X11 in the user agent is the test's marker for the non-mobile setting.
        assertFalse(fresh.getUserAgentString().contains("X11"));
        assertFalse(fresh.getUseWideViewPort());
        Intent intent = new Intent(ctx, FavoriteActivity.class).putExtra("fragment", 5);
        FavoriteActivity s = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        idle();
        assertFalse(((Switch) s.findViewById(R.id.nonMobile)).isChecked());
        assertFalse(((Switch) s.findViewById(R.id.viewPortWide)).isChecked());

        ((Switch) s.findViewById(R.id.nonMobile)).setChecked(true);
        assertTrue(settings(openPage()).getUserAgentString().contains("X11"));
    }
}
