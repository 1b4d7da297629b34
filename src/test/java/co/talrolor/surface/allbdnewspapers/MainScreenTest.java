/*
 * Drives MainActivity's real tab pager across all 13 categories. On each page the RecyclerView
 * must hold the expected row count, show the category's first title in upper case, and start
 * WebViewActivity with the matching url when its first row is tapped. Other tests check that the
 * "startUpPage" preference picks the initial page, that a tab tap changes the page and the action
 * bar title, and that a row's star toggles a SurfaceDB favorite and its icon. TITLES, URLS and
 * ROWS are indexed by pager position, so adding or reordering a tab means changing all three
 * together.
 */
package co.talrolor.surface.allbdnewspapers;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.DB.SurfaceDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    // Per tab, in pager order: the titles and urls arrays and the number of logos.
    private static final int[] TITLES = {R.array.banglaNewsTitles, R.array.englishNewsTitles,
            R.array.onlineNewsTitles, R.array.internationalNewsTitles, R.array.businessNewsTitles,
            R.array.sportsNewsTitles, R.array.magazineNewsTitles, R.array.educationalNewsTitles,
            R.array.technologyNewsTitles, R.array.jobNewsTitles, R.array.kolkataNewsTitles,
            R.array.blogNewsTitles, R.array.localNewsTitles};
    private static final int[] URLS = {R.array.banglaNesUrls, R.array.englishNesUrls,
            R.array.onlineNesUrls, R.array.internationalNesUrls, R.array.businessNesUrls,
            R.array.sportsNesUrls, R.array.magazineNesUrls, R.array.educationalNewsUrls,
            R.array.technologyNesUrls, R.array.jobNesUrls, R.array.kolkataNesUrls,
            R.array.blogNesUrls, R.array.localNesUrls};
    /**
     * Expected adapter item count for each page, e.g. page 0 must list 29 rows and page 12 must
     * list 125.
     */
    private static final int[] ROWS = {29, 16, 83, 50, 11, 8, 25, 26, 15, 4, 19, 27, 125};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preference is written before the activity is built, so onCreate reads the chosen start
     * page.
     */
    private static MainActivity start(int startUpPage) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("startUpPage", startUpPage).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    // Shows the page in the real pager and returns its category list.
    private static RecyclerView list(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        // Idling lets the pager create and attach the fragment for the new position before it is
        // looked up.
        idle();
        // The tag "android:switcher:<pager id>:<position>" is the format FragmentPagerAdapter
        // gives its fragments. The fragment's root view is taken to be the RecyclerView itself.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        return (RecyclerView) fragment.getView();
    }

    private static String[] array(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    @Test
    public void everyCategoryListsItsPapers() {
        MainActivity activity = start(0);
        // TabLayout's first child is the strip that holds one view per tab, so its child count is
        // the tab count.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(13, strip.getChildCount());
        for (int i = 0; i < 13; i++) {
            RecyclerView list = list(activity, i);
            assertEquals("page " + i, ROWS[i], list.getAdapter().getItemCount());
            TextView title = list.getChildAt(0).findViewById(R.id.listRowTextView);
            // Rows show titles in upper case, so the expected text is the array's first entry
            // upper-cased.
            assertEquals("page " + i, array(activity, TITLES[i])[0].toUpperCase(), title.getText().toString());
        }
    }

    @Test
    public void rowTapOpensItsPaper() {
        MainActivity activity = start(0);
        for (int i = 0; i < 13; i++) {
            // Only row 0 of each page is tapped. Popping the started intent each time means every
            // page is checked against its own start.
            list(activity, i).getChildAt(0).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("page " + i, array(activity, URLS[i])[0], web.getStringExtra("url"));
        }
    }

    @Test
    public void startUpPageAndTabTapPickThePage() {
        MainActivity activity = start(3);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());

        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        // Child 2 of the strip is the third tab. Tapping it moves the pager away from start page
        // 3, and the title must change to "Online".
        strip.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Online", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void starAddsThenRemovesFavorite() {
        MainActivity activity = start(0);
        ImageButton star = list(activity, 0).getChildAt(0).findViewById(R.id.listRowImageButton);
        // Favorites are stored under the upper-cased title, so that form is what getFavoriteTitles
        // is checked against.
        String title = array(activity, R.array.banglaNewsTitles)[0].toUpperCase();

        star.performClick();
        assertTrue(new SurfaceDB(activity).getFavoriteTitles().contains(title));
        // getCreatedFromResId tells which drawable the button shows: the light icon while starred,
        // the gray icon once unstarred.
        assertEquals(R.drawable.ic_grade_light_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertFalse(new SurfaceDB(activity).getFavoriteTitles().contains(title));
        assertEquals(R.drawable.ic_grade_gray_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
