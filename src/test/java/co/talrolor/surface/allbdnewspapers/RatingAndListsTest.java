/*
 * Covers the rating dialog and the bookmark list. From rate us, a 2-star rating moves the dialog
 * to a feedback field, and the typed text is then mailed through a chooser to the contact address.
 * A 5-star rating opens the store page through a chooser. The automatic prompt must stay hidden on
 * a first launch and appear once the "two_stage_rate" preferences record four earlier launches and
 * a first use six days ago. Removing a bookmark must drop its row from the adapter, from the
 * laid-out list and from SurfaceDB.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingAndListsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Advances the clock two seconds, so delayed work such as dialog and list animations runs,
        // not only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The input view (RatingBar or EditText) of the latest TwoStageRate dialog, which must be showing. */
    private static <T> T field(Class<T> type) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog's custom view is a LinearLayout whose first child is the input. type.cast
        // fails at once if the dialog is in the other stage.
        return type.cast(((LinearLayout) shadowOf(d).getView()).getChildAt(0));
    }

    /** Clicks the latest dialog's positive button; the activity it started, or null. */
    private static Intent positive(MainActivity a) {
        // Clearing earlier starts ensures the returned intent, or null, comes from this click
        // alone.
        shadowOf(a).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rateUsLowRatingMailsFeedbackHighRatingOpensStore() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.action_rate_us);
        field(RatingBar.class).setRating(2);
        // At 2 stars the positive button only switches the dialog to its feedback stage, so
        // nothing is started.
        assertNull(positive(a));
        field(EditText.class).setText("Tabs load slowly");
        Intent chooser = positive(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Tabs load slowly", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string.contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(a).clickMenuItem(R.id.action_rate_us);
        field(RatingBar.class).setRating(5);
        chooser = positive(a);
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A high rating must open the store details page for this package, wrapped in a chooser.
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
    }

    @Test
    public void promptShowsOnlyAfterEnoughLaunchesAndDays() {
        // A first launch must not show the prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // As after four earlier launches, the first six days ago
        ctx.getSharedPreferences("two_stage_rate", Context.MODE_PRIVATE).edit().putInt("launches", 4)
                .putLong("first_use", System.currentTimeMillis() - Duration.ofDays(6).toMillis()).commit();
        // With four earlier launches recorded and first use six days back, this launch must show
        // the prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void removedBookmarkLeavesAnimatedList() {
        SurfaceDB db = new SurfaceDB(ctx);
        db.addToBookmark("First page", "https://one.example/");
        db.addToBookmark("Second page", "https://two.example/");
        Intent intent = new Intent(ctx, FavoriteActivity.class).putExtra("fragment", 2);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.listBookmark);
        // getChildCount counts laid-out row views, not adapter items. Both are checked after
        // removal, so the removal animation must have ended and left no stale row.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.idTitleUrlImageButton).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("Second page", ((TextView) list.getChildAt(0).findViewById(R.id.idTitleUrlTitle)).getText().toString());
        // The titles read back from SurfaceDB must no longer include the removed bookmark.
        assertFalse(db.getBookmarks().get(1).getArray().contains("First page"));
    }
}
