/*
 * Hosts a drawer-based screen that shows one of five fragments (favorites, bookmarks and three
 * settings screens) in a single container, and handles the drawer and toolbar actions. onCreate
 * applies the saved theme, picks a fragment number from the saved state key "sf" or the launch
 * extra "fragment", and calls setFragment, which replaces the fragment and sets the title. Drawer
 * picks in onNavigationItemSelected do the same replacement directly and record the choice in
 * storeFragment. onSaveInstanceState writes storeFragment back under "sf", so a recreated activity
 * restores the last screen. Other drawer and menu items start external intents, a web view,
 * billing or a rating prompt.
 */
package co.talrolor.surface.allbdnewspapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import co.talrolor.surface.allbdnewspapers.billing.BillingActivity;
import co.talrolor.surface.allbdnewspapers.fragments.BookmarkFragment;
import co.talrolor.surface.allbdnewspapers.fragments.FavoriteFragment;
import co.talrolor.surface.allbdnewspapers.fragments.SettingOthers;
import co.talrolor.surface.allbdnewspapers.fragments.SettingTheme;
import co.talrolor.surface.allbdnewspapers.fragments.SettingWidget;

import com.morsebyte.shailesh.twostagerating.FeedbackReceivedListener;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;

public class FavoriteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Fragment numbers shared by the "fragment" launch extra, the "sf" saved-state key and
     * storeFragment. Splash passes 1 and 2, and the settings menu item passes 5. Any other value
     * makes setFragment show nothing.
     */
    private final static int fFavorite = 1;
    private final static int fBookmark = 2;
    private final static int fTheme = 3;
    private final static int fWidget = 4;
    private final static int fOthers = 5;
    /**
     * Toolbar titles, set next to each fragment swap in setFragment and onNavigationItemSelected.
     */
    String favoriteTitle = "Favorite";
    String bookmarkTitle = "Bookmark";
    String themeTitle = "Theme";
    String widgetTitle = "Widget";
    String othersTitle = "Others";
    FragmentManager fragmentManager;
    private Context CTX;
    /**
     * Fragment number requested at creation and read by setFragment. It stays 0 when neither the
     * saved state nor the intent supplies one.
     */
    private int cFragment;
    /**
     * URL that openNewspaper hands to WebViewActivity; triggerInterstitialAds assigns it just
     * before the launch.
     */
    private String mUrlToLoad = "";
    /**
     * Number of the fragment now shown, or 0 until one is placed. onSaveInstanceState saves only
     * positive values.
     */
    private int storeFragment = 0;
    private SharedPreferences mSharedPreferences;
    private boolean isProUser = false;
    private TwoStageRate twoStageRate;

    /**
     * Starts WebViewActivity with the stored URL under the "url" extra, so mUrlToLoad must be set
     * before this runs.
     */
    private void openNewspaper() {
        // Open Newspaper
        Intent intent = new Intent(CTX, WebViewActivity.class);
        intent.putExtra("url", mUrlToLoad);
        CTX.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes, so only a second press leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CTX = FavoriteActivity.this;
        // Apply Theme
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Theme numbers 1 to 6 pick a style; -1 (no saved choice) or any other value keeps the
        // default theme. setTheme runs before super.onCreate and setContentView so the views
        // inflate with the chosen style.
        int themeNo = mSharedPreferences.getInt("themeNo", -1);
        if (themeNo == 1) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (themeNo == 2) {
            setTheme(R.style.AppTheme_BlueGray);
        } else if (themeNo == 3) {
            setTheme(R.style.AppTheme_Gray);
        } else if (themeNo == 4) {
            setTheme(R.style.AppTheme_Blue);
        } else if (themeNo == 5) {
            setTheme(R.style.AppTheme_Orange);
        } else if (themeNo == 6) {
            setTheme(R.style.AppTheme_Pink);
        }

        super.onCreate(savedInstanceState);

        // Transition
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Set Layout
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Get fragment manager
        fragmentManager = getSupportFragmentManager();
        // Check for previous saved instance state
        if (savedInstanceState != null) {
            // A recreated activity prefers its saved "sf" number. getInt yields 0 when the key was
            // not saved, and then the launch extra is used instead. Example: after the user opens
            // Theme from the drawer, "sf" is 3, so the Theme screen comes back even if the intent
            // asked for 1.
            int currentFragment = savedInstanceState.getInt("sf");
            if (currentFragment > 0) {
                cFragment = currentFragment;
            } else {
                // Check for actual intents
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    cFragment = b.getInt("fragment");
                }
            }
        } else {
            // Check for actual intents
            Bundle b = getIntent().getExtras();
            if (b != null) {
                cFragment = b.getInt("fragment");
            }
        }
        // Runs once cFragment is settled. With 0 or an unknown number, no fragment is added and
        // the container stays empty.
        setFragment();
        // Handle Navigation Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Two Stage Rating
        twoStageRate = TwoStageRate.with(this);
        // Sets the rating library's thresholds for when its prompt appears, and which user
        // responses reset its counters.
        twoStageRate.setInstallDays(5);
        twoStageRate.setEventsTimes(10);
        twoStageRate.setLaunchTimes(5);
        twoStageRate.resetOnDismiss(true);
        twoStageRate.resetOnFeedBackDeclined(true);
        twoStageRate.resetOnRatingDeclined(false);
        // Feedback typed into the rating dialog becomes the body of an email to the contact
        // address, sent through a chooser. Any exception while starting it is caught and ignored.
        twoStageRate.setFeedbackReceivedListener(new FeedbackReceivedListener() {
            @Override
            public void onFeedbackReceived(String s) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_subject));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, s);
                    emailIntent.setType("message/rfc822");
                    Intent chosenIntent = Intent.createChooser(emailIntent, getResources().getString(R.string.Send_mail));
                    startActivity(chosenIntent);
                } catch (Exception e) {
                }
            }
        });

        // Defaults to true when the preference was never written.
        isProUser = mSharedPreferences.getBoolean("isProUser", true);
    }

    // Try to set Fragment
    public void setFragment() {
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each known number creates a new fragment instance that replaces whatever is in
        // favoriteFragmentContainer, and the transaction commits at once.
        if (cFragment == fFavorite) {
            // Load Favorite Fragment
            fragment = new FavoriteFragment();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "favorite");
            transaction.commit();
        } else if (cFragment == fBookmark) {
            // Load BookMark Fragment
            fragment = new BookmarkFragment();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "bookmark");
            transaction.commit();
        } else if (cFragment == fTheme) {
            // Load SettingTheme Fragment
            fragment = new SettingTheme();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "bookmark");
            transaction.commit();
        } else if (cFragment == fWidget) {
            // Load SettingWidget Fragment
            fragment = new SettingWidget();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "bookmark");
            transaction.commit();
        } else if (cFragment == fOthers) {
            // Load SettingOthers Fragment
            fragment = new SettingOthers();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "bookmark");
            transaction.commit();
        } else {
            // Do Nothing
            return;
        }

        // Set Title
        if (cFragment == fFavorite) {
            // Titles are set in a second pass that is reached only after a fragment was committed,
            // because unknown numbers returned above.
            setTitle(favoriteTitle);
        } else if (cFragment == fBookmark) {
            setTitle(bookmarkTitle);
        } else if (cFragment == fTheme) {
            setTitle(themeTitle);
        } else if (cFragment == fWidget) {
            setTitle(widgetTitle);
        } else if (cFragment == fOthers) {
            setTitle(othersTitle);
        }
        // Records the shown number so onSaveInstanceState can restore it.
        storeFragment = cFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        Intent intent;
        // One transaction is begun for every item, but only the fragment items add to it; for the
        // rest, the commit below is empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (id == R.id.nav_home) {
            // Home starts MainActivity on top of this one without finishing it.
            intent = new Intent(FavoriteActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_favorite) {
            // Load Favorite Fragment
            Fragment fragment = new FavoriteFragment();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "favorite");
            setTitle(favoriteTitle);
            storeFragment = fFavorite;
        } else if (id == R.id.nav_bookmark) {
            // Load BookMark Fragment
            Fragment fragment = new BookmarkFragment();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "bookmark");
            setTitle(bookmarkTitle);
            storeFragment = fBookmark;
        } else if (id == R.id.nav_setting_theme) {
            // Load SettingTheme Fragment
            Fragment fragment = new SettingTheme();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "themeSetting");
            setTitle(themeTitle);
            storeFragment = fTheme;
        } else if (id == R.id.nav_setting_others) {
            // Load SettingOthers Fragment
            Fragment fragment = new SettingOthers();
            transaction.replace(R.id.favoriteFragmentContainer, fragment, "othersSetting");
            setTitle(othersTitle);
            storeFragment = fOthers;
        } else if (id == R.id.nav_share) {
            // Shares, as plain text, a Play Store link built from this app's package name.
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            String shareSub = getResources().getString(R.string.Share_Link);
            intent = Intent.createChooser(intent, shareSub);
            startActivity(intent);
        } else if (id == R.id.nav_facebook) {
            String url = getResources().getString(R.string.link_facebook);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            String shareSub = "Find Us on Facebook";
            intent = Intent.createChooser(intent, shareSub);
            startActivity(intent);
        } else if (id == R.id.nav_web) {
            String url = getResources().getString(R.string.link_web);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            String shareSub = "Visit Our Website";
            intent = Intent.createChooser(intent, shareSub);
            startActivity(intent);
        } else if (id == R.id.nav_featured_apps) {
            //Do Nothing
        } else if (id == R.id.nav_more_apps) {
            String url = getResources().getString(R.string.link_publisher);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:" + url));
            String shareSub = "More Apps";
            intent = Intent.createChooser(intent, shareSub);
            startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            // Show the rating prompt; the transaction is left uncommitted and the drawer open
            twoStageRate.showRatePromptDialog();
            return true;
        }

        // Every item except feedback reaches this point: any fragment swap is committed and the
        // drawer closes.
        transaction.commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Action Bar Buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_rate_us) {
            // Opens the same two-stage prompt as the drawer's feedback item.
            twoStageRate.showRatePromptDialog();
            return true;
        } else if (id == R.id.action_inbox_us) {

            // Builds the same contact email as the feedback listener, but with no body text.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_subject));
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.Send_mail)));
            return true;
        } else if (id == R.id.action_settings) {
            // Opens a new FavoriteActivity on top with "fragment" 5, so its onCreate shows
            // SettingOthers.
            Intent intent = new Intent(FavoriteActivity.this, FavoriteActivity.class);
            intent.putExtra("fragment", fOthers);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_remove_ads) {
            // Launch Billing Activity
            startActivity(new Intent(FavoriteActivity.this, BillingActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save Current Fragment
        if (storeFragment > 0) {
            // Skipped when nothing is shown, which leaves "sf" absent so onCreate falls back to
            // the launch extra.
            outState.putInt("sf", storeFragment);
        }
        super.onSaveInstanceState(outState);
    }

    // Sets the URL and opens it in the web view
    public void triggerInterstitialAds(String urlToLoad) {
        // Set URL
        mUrlToLoad = urlToLoad;
        // Open Newspaper
        openNewspaper();
    }
}
