/*
 * Seeds two favorites in SurfaceDB, opens FavoriteActivity on its favorites fragment ("fragment"
 * extra 1) and checks the list end to end. It checks the row count and the first title, that a row
 * tap starts WebViewActivity with that entry's url, and that the row's star button removes the
 * entry from both the adapter and the database.
 */
package co.talrolor.surface.allbdnewspapers;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favoritesListOpenAndUnstar() {
        Context context = RuntimeEnvironment.getApplication();
        new SurfaceDB(context).addToFavorite("THE DAILY STAR", "e01_thedailystar", "https://star.example/");
        new SurfaceDB(context).addToFavorite("PROTHOM ALO", "b01_prothom_alo", "https://alo.example/");
        Intent intent = new Intent(context, FavoriteActivity.class).putExtra("fragment", 1);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        // Runs the posted work so the adapter has bound its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listFavorite);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is expected to be the first favorite added, so the test relies on the list keeping
        // insertion order.
        assertEquals("THE DAILY STAR", ((TextView) list.getChildAt(0).findViewById(R.id.listRowTextView)).getText().toString());

        list.getChildAt(0).performClick();
        // getNextStartedActivity pops the recorded start, so a later call will not see this intent
        // again.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://star.example/", web.getStringExtra("url"));

        // Unstarring the first row must leave only the second seeded favorite, both in the adapter
        // count and in getFavoriteTitles.
        list.getChildAt(0).findViewById(R.id.listRowImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> left = new SurfaceDB(context).getFavoriteTitles();
        assertEquals(1, left.size());
        assertEquals("PROTHOM ALO", left.get(0));
    }
}
