/*
 * Robolectric tests of the bookmark flows. The first opens a page through WebViewTest.open and
 * saves through the bookmark dialog. The second seeds SurfaceDB, then opens FavoriteActivity's
 * bookmark screen and checks listing, opening and removing. Both read the database back through
 * saved, and idle runs pending main-looper work before each check.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private static final String URL = "https://example.com/story";

    /**
     * Runs the tasks queued on the main looper, so fragment transactions and click handlers finish
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a fresh SurfaceDB each time; as the asserts use them, column 1 holds titles and column
     * 2 URLs.
     */
    private static List<String> saved(int column) {
        return new ArrayList<>(new SurfaceDB(RuntimeEnvironment.getApplication()).getBookmarks().get(column).getArray());
    }

    @Test
    public void bookmarkButtonOpensPrefilledDialogThatSaves() {
        WebViewActivity a = WebViewTest.open(URL, true);
        a.findViewById(R.id.wVFBToggler).performClick();
        a.findViewById(R.id.wVFBBookmark).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("Bookmark Dialog");
        EditText title = dialog.getView().findViewById(R.id.bDialogTitleInput);
        // The URL field starts out filled with the page's URL.
        assertEquals(URL, ((EditText) dialog.getView().findViewById(R.id.bDialogUrlInput)).getText().toString());

        // An empty title is refused and the dialog stays.
        title.setText("");
        dialog.getView().findViewById(R.id.bDialogBtnYes).performClick();
        idle();
        assertTrue(saved(1).isEmpty());
        // After the refusal nothing is stored and the dialog is still attached.
        assertTrue(dialog.isAdded());

        title.setText("Story");
        dialog.getView().findViewById(R.id.bDialogBtnYes).performClick();
        idle();
        assertEquals(Arrays.asList("Story"), saved(1));
        assertEquals(Arrays.asList(URL), saved(2));
        // A successful save stores one title and one URL and dismisses the dialog.
        assertNull(a.getFragmentManager().findFragmentByTag("Bookmark Dialog"));
    }

    @Test
    public void bookmarksScreenListsOpensAndRemoves() {
        SurfaceDB db = new SurfaceDB(RuntimeEnvironment.getApplication());
        db.addToBookmark("First", URL + "1");
        db.addToBookmark("Second", URL + "2");
        // The extra value 2 makes FavoriteActivity show the bookmark list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("fragment", 2);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.listBookmark);
        assertEquals(2, list.getChildCount());
        // Rows keep insertion order, so the second bookmark added is at index 1.
        assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.idTitleUrlTitle)).getText().toString());

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // A row click starts WebViewActivity with the bookmark's URL in the url extra.
        assertEquals(URL + "2", opened.getStringExtra("url"));

        // The first row's button removes First from both the adapter and the database, leaving
        // only Second.
        list.getChildAt(0).findViewById(R.id.idTitleUrlImageButton).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Second"), saved(1));
    }
}
