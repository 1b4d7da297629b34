/*
 * Exercises MainActivity's navigation. Each drawer item and options-menu item is fired, and the
 * started intent is reduced by describe to a short string for comparison. The feedback and rate
 * items must instead show the rating dialog and start nothing. The file also covers the header
 * button, the exit confirmation on back, FavoriteActivity swapping its fragment in place, and the
 * redirect to NoNetworkActivity when no network is active, including its retry tap.
 * BillingStandIn.reset runs before each test.
 */
package co.talrolor.surface.allbdnewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.ViewGroup;

import co.talrolor.surface.allbdnewspapers.fragments.BookmarkFragment;

import com.android.billingclient.api.BillingStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The text the share item is expected to send, compared as the target of a SEND chooser.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=co.talrolor.surface.allbdnewspapers";

    @Before
    public void setUp() {
        BillingStandIn.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static ConnectivityManager net(Context c) {
        return (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Short description of a started intent: screen and fragment, or the chooser's action and target. */
    private static String describe(Intent i) {
        if (!Intent.ACTION_CHOOSER.equals(i.getAction())) {
            return i.getComponent().getShortClassName() + " " + i.getIntExtra("fragment", 0);
        }
        Intent in = i.getParcelableExtra(Intent.EXTRA_INTENT);
        String[] mail = in.getStringArrayExtra(Intent.EXTRA_EMAIL);
        Object target = in.getData() != null ? in.getData() : mail != null ? mail[0] : in.getStringExtra(Intent.EXTRA_TEXT);
        return in.getAction().replace("android.intent.action.", "") + " " + target;
    }

    private static boolean ratingShown() {
        // Dismissing a shown dialog keeps a later ratingShown call from counting the same dialog
        // again.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        boolean shown = d != null && d.isShowing();
        if (shown) {
            d.dismiss();
        }
        return shown;
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity a = main();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Each case pairs a menu item id with the output describe must give for the intent that
        // item starts.
        Object[][] cases = {
                {R.id.nav_favorite, ".FavoriteActivity 1"},
                {R.id.nav_bookmark, ".FavoriteActivity 2"},
                {R.id.nav_setting_theme, ".FavoriteActivity 3"},
                {R.id.nav_setting_others, ".FavoriteActivity 5"},
                {R.id.nav_share, "SEND " + STORE},
                {R.id.nav_facebook, "VIEW " + a.getString(R.string.link_facebook)},
                {R.id.nav_web, "VIEW " + a.getString(R.string.link_web)},
                {R.id.nav_more_apps, "VIEW market://search?q=pub:" + a.getString(R.string.link_publisher)},
        };
        for (Object[] c : cases) {
            // onNavigationItemSelected must return true for each item. Popping the started intent
            // keeps every case from seeing an earlier case's start.
            assertTrue(a.onNavigationItemSelected(menu.findItem((Integer) c[0])));
            assertEquals(c[1], describe(shadowOf(a).getNextStartedActivity()));
        }
        // Feedback shows the rating dialog rather than starting an activity, so no started intent
        // may remain.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_feedback));
        assertTrue(ratingShown());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The favorites screen switches its own fragment in place.
        Intent intent = new Intent(a, FavoriteActivity.class).putExtra("fragment", 1);
        FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        f.onNavigationItemSelected(((NavigationView) f.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_bookmark));
        // Idling commits the fragment transaction before the container is inspected.
        idle();
        assertTrue(f.getSupportFragmentManager().findFragmentById(R.id.favoriteFragmentContainer) instanceof BookmarkFragment);
        assertEquals("Bookmark", f.getTitle().toString());
    }

    @Test
    public void optionsMenuAndHeaderButton() {
        MainActivity a = main();
        Object[][] cases = {
                {R.id.action_settings, ".FavoriteActivity 5"},
                {R.id.action_remove_ads, ".billing.BillingActivity 0"},
                {R.id.action_inbox_us, "SEND " + a.getString(R.string.contact_email)},
        };
        for (Object[] c : cases) {
            // clickMenuItem returns the activity's handling result, which must be true for these
            // items.
            assertTrue(shadowOf(a).clickMenuItem((Integer) c[0]));
            assertEquals(c[1], describe(shadowOf(a).getNextStartedActivity()));
        }
        shadowOf(a).clickMenuItem(R.id.action_rate_us);
        assertTrue(ratingShown());

        ViewGroup header = (ViewGroup) ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        // Child 1 of the navigation header must open BillingActivity, just as the remove-ads menu
        // item does.
        header.getChildAt(1).performClick();
        assertEquals(".billing.BillingActivity 0", describe(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity a = main();
        // "No" runs first because it must leave the activity running. "Yes" then finishes it, so
        // the reverse order would leave no live activity for the second pass.
        for (int button : new int[]{R.id.bDialogBtnNo, R.id.bDialogBtnYes}) {
            a.onBackPressed();
            idle();
            // The confirmation is found by its fragment tag. Back alone must not finish the
            // activity.
            DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Dialog Exit Confirmation");
            assertFalse(a.isFinishing());
            d.getView().findViewById(button).performClick();
            idle();
            assertNull(a.getSupportFragmentManager().findFragmentByTag("Dialog Exit Confirmation"));
            assertEquals(button == R.id.bDialogBtnYes, a.isFinishing());
        }
    }

    @Test
    public void noNetworkScreenChecksAgain() {
        ConnectivityManager cm = net(RuntimeEnvironment.getApplication());
        // Saves the current network info so the retry half of the test can restore it.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = main();
        // With no active network, MainActivity must redirect to NoNetworkActivity at startup. The
        // redirect intent is reused to build that screen.
        Intent redirect = shadowOf(a).getNextStartedActivity();
        assertEquals(NoNetworkActivity.class.getName(), redirect.getComponent().getClassName());

        NoNetworkActivity screen = Robolectric.buildActivity(NoNetworkActivity.class, redirect).setup().get();
        // While offline, tapping the screen only shows the no-internet toast and starts nothing.
        screen.findViewById(R.id.activity_no_network).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.No_internet_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(up);
        // Once the network is back, the same tap must start MainActivity.
        screen.findViewById(R.id.activity_no_network).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
