/*
 * Shows one web page in a full-screen WebView, with a pull-to-refresh gesture, a progress bar and
 * a fold-out set of floating buttons for zoom, desktop view, bookmark and share. onCreate reads
 * the display settings from default shared preferences and the url and flags from the launch
 * intent, then configures the WebView and loads the page. The WebViewClient and WebChromeClient
 * callbacks keep urlToLoad and currentPageTitle pointing at the page now shown, and the refresh,
 * desktop-view, bookmark and share actions read those fields. Once the url is present, an offline
 * layout replaces the page when there is no active network, and a counter kept in preferences
 * decides when the ads clearance dialog is shown.
 */
package co.talrolor.surface.allbdnewspapers;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.talrolor.surface.allbdnewspapers.Dialog.DialogBookmark;
import co.talrolor.surface.allbdnewspapers.Dialog.DialogWebviewAdsClearence;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class WebViewActivity extends AppCompatActivity {

    // Shared Preference elements
    SharedPreferences prefs;

    /**
     * Read from preferences in onCreate before any view exists. clearCache is used only in
     * onDestroy.
     */
    Boolean keepScreenOn, loadImages, nonMobile, viewPortWide, clearCache;
    /**
     * Sent as the user agent when the nonMobile preference is on or the desktop view button is
     * pressed, so sites serve their desktop layout.
     */
    private static final String desktopUserAgent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
    /**
     * Preference index from 0 to 4 that onCreate maps to a text zoom percentage. Any other value
     * leaves the WebView default.
     */
    int textSize;
    // End of Shared Preference elements

    // WebView and progress bar elements
    private WebView webView;
    private NumberProgressBar number_progress_bar;
    /**
     * urlToLoad starts as the intent's url and is replaced on every page start. currentPageTitle
     * stays null until the first page finishes loading.
     */
    private String urlToLoad = null, currentPageTitle = null;
    private SwipeRefreshLayout swipeRefresherLayout;
    private Button btnTryAgain;
    private Context CTX;
    private FragmentManager mFragmentManager;
    /**
     * Both come from the intent extras and default to false when absent. enableIntAds is only read
     * in.
     */
    private Boolean enableIntAds = false, cancelNotification = false;
    // End of WebView elements

    // Web View Floating Button
    FrameLayout buttonContainer;
    /**
     * Parallel arrays: index i of actionLabels is the label for actionButtons[i], and the toggle
     * loops rely on that pairing and on both having the same length.
     */
    FloatingActionButton[] actionButtons;
    TextView[] actionLabels;
    FloatingActionButton desktopViewButton, bookmarkButton, shareButton, zoomInButton, zoomOutButton, togglerButton;
    TextView desktopViewLabel, bookmarkLabel, shareLabel, zoomInLabel, zoomOutLabel;
    // End Web View Floating Button
    private boolean isProUser = false;
    /**
     * Stored count of activity openings, used to space out the ads clearance dialog.
     */
    private int mAdsClearanceReadTimes = 0;

    /**
     * Uses the support fragment manager saved in onCreate, so it must not run before
     * mFragmentManager is set.
     */
    private void displayAdsClearence() {
        DialogWebviewAdsClearence dialogWebviewAdsClearence = new DialogWebviewAdsClearence();
        dialogWebviewAdsClearence.show(mFragmentManager, "Webview Ads Clearance Dialog");
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Shared click handler for every floating button, matched by view id. The home button finishes
     * the activity and returns at once, and the other ids are tested one by one.
     */
    public void clickOnwVFM(View view) {
        int selectedButtonId = view.getId();
        if (selectedButtonId == R.id.wVFBHome) {
            finish();
            return;
        }
        if (selectedButtonId == togglerButton.getId()) {
            // toggleCount holds the menu state: 0 closed, 1 open. Each click flips it and rotates
            // the toggler to match.
            if (toggleCount == 0) {
                togglerButton.setRotation(45);
                toggleCount = 1;
                buttonContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < actionButtons.length; i++) {
                    actionButtons[i].animate().setStartDelay(animDelayDuration).setDuration(animDuration);
                    actionButtons[i].show();
                    actionLabels[i].animate().setStartDelay(animDelayDuration).setDuration(animDuration);
                    actionLabels[i].setVisibility(View.VISIBLE);
                    // The start delay doubles per button, so with a base of 5 the buttons start at
                    // 5, 10, 20, 40 and 80 ms, giving a staggered fan-out.
                    animDelayDuration = animDelayDuration + animDelayDuration;
                }
                // Reset so the next open or close starts again from the base delay instead of the
                // doubled value.
                animDelayDuration = animDelayBaseDuration;
            } else if (toggleCount == 1) {
                togglerButton.setRotation(0);
                toggleCount = 0;
                // Closing walks the arrays in reverse, so the last button shown is the first
                // hidden.
                for (int i = actionButtons.length - 1; i > -1; i--) {
                    actionButtons[i].animate().setStartDelay(animDelayDuration).setDuration(animDuration);
                    actionButtons[i].hide();
                    actionLabels[i].animate().setStartDelay(animDelayDuration).setDuration(animDuration);
                    actionLabels[i].setVisibility(View.INVISIBLE);
                    animDelayDuration = animDelayDuration + animDelayDuration;
                }
                SystemClock.sleep(35);
                buttonContainer.setVisibility(View.INVISIBLE);
                animDelayDuration = animDelayBaseDuration;
            }
        }
        if (selectedButtonId == zoomOutButton.getId())
            webView.zoomOut();
        if (selectedButtonId == zoomInButton.getId())
            webView.zoomIn();
        // The desktop user agent stays on the WebView after this, so later loads in this activity
        // also use it. urlToLoad holds the current page because onPageStarted updates it.
        if (selectedButtonId == desktopViewButton.getId()) {
            WebSettings s = webView.getSettings();
            s.setUserAgentString(desktopUserAgent);
            webView.loadUrl(urlToLoad);
        }
        // Uses the framework fragment manager because the bookmark dialog is a framework
        // DialogFragment, unlike the ads dialog.
        if (selectedButtonId == bookmarkButton.getId()) {
            android.app.FragmentManager dialogFrag = getFragmentManager();
            DialogFragment bookmarkDialog = DialogBookmark.newInstance(currentPageTitle, urlToLoad);
            bookmarkDialog.show(dialogFrag, "Bookmark Dialog");
        }
        if (selectedButtonId == shareButton.getId()) {
            // Shares the WebView's current url, followed by a blank line and a fixed text from
            // resources.
            String text = webView.getUrl() +
                    "\n\n" + getResources().getString(R.string.smm_user);
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(shareIntent, CTX.getResources().getString(R.string.Share_Link)));
        }
    }

    // Runs when activity created
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is kept for toasts and string lookups inside the listeners set
        // up below.
        CTX = getApplicationContext();
        mFragmentManager = getSupportFragmentManager();
        // Preferences Initialize
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Get theme color from saved
        int themeCode = prefs.getInt("themeNo", -1);
        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it. Codes outside 1 to 6, including the -1 default, keep the theme set in the
        // manifest.
        if (themeCode == 1) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (themeCode == 2) {
            setTheme(R.style.AppTheme_BlueGray);
        } else if (themeCode == 3) {
            setTheme(R.style.AppTheme_Gray);
        } else if (themeCode == 4) {
            setTheme(R.style.AppTheme_Blue);
        } else if (themeCode == 5) {
            setTheme(R.style.AppTheme_Orange);
        } else if (themeCode == 6) {
            setTheme(R.style.AppTheme_Pink);
        }
        // End of Get theme color from saved

        // Shared Preferences for WebView Controllers
        keepScreenOn = prefs.getBoolean("stayWake", true);
        loadImages = prefs.getBoolean("loadImage", true);
        nonMobile = prefs.getBoolean("nonMobile", false);
        viewPortWide = prefs.getBoolean("viewPortWide", false);
        textSize = prefs.getInt("textSize", 2);
        clearCache = prefs.getBoolean("clearCache", false);
        // isProUser defaults to true when the key has never been written.
        isProUser = prefs.getBoolean("isProUser", true);
        mAdsClearanceReadTimes = prefs.getInt("mAdsClearanceReadTimes", 0);
        // End of Shared Preferences for WebView Controllers

        // Super oncreate start
        super.onCreate(savedInstanceState);
        // Removing ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, which is why these window calls
        // come first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // End of Removing ActionBar
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Main Content View
        setContentView(R.layout.activity_web_view);

        // Get information from activity call intent
        Bundle extras = getIntent().getExtras();
        // Each extra is read only if present, so missing keys keep the field defaults above.
        if (extras != null) {
            if (extras.containsKey("url"))
                urlToLoad = extras.getString("url");
            if (extras.containsKey("enableIntAds"))
                enableIntAds = extras.getBoolean("enableIntAds", false);
            if (extras.containsKey("cancelNotification"))
                cancelNotification = extras.getBoolean("cancelNotification", false);
        }
        // Exit if no url found
        if (urlToLoad == null)
            return;

        // We can customize WebView from the following code
        // WebView init
        webView = (WebView) findViewById(R.id.webViewMainContainer);
        // The WebChromeClient drives this bar with percentages from 0 to 100.
        number_progress_bar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        number_progress_bar.setMax(100);
        number_progress_bar.setProgress(0);
        // WebView Swipe layout
        swipeRefresherLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // WebView client Initiate
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden here as well as in onProgressChanged, so it goes away
                // even if progress never passes 83.
                super.onPageFinished(view, url);
                // Loading done ! Now we will hide progress bar
                number_progress_bar.setVisibility(View.GONE);
                // If SwipteRefresh Layout triggered
                if (swipeRefresherLayout.isRefreshing())
                    swipeRefresherLayout.setRefreshing(false);
                // The title is captured for the bookmark dialog.
                currentPageTitle = view.getTitle();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Webpage loading started
                number_progress_bar.setVisibility(View.VISIBLE);
                // Stops the refresh spinner as soon as the new page starts, while the progress bar
                // shows the load instead.
                swipeRefresherLayout.setRefreshing(false);
                // As new page loading we will take url again
                urlToLoad = url;
            }
        });

        // For WebView control
        final WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                number_progress_bar.setProgress(newProgress);
                if (newProgress > 83)
                    number_progress_bar.setVisibility(View.GONE);

                // Images are turned off below, before the first load, and switched to the user's
                // choice only once progress passes 75. With loadImages false they stay off.
                if (newProgress > 75) {
                    settings.setLoadsImagesAutomatically(loadImages);

                }

            }
        });

        // For WebView control
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Pages are always fetched from the network, and with clearCache true onDestroy also
        // empties the cache.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // API 19 and newer render the WebView with a hardware layer, older versions with a
        // software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // Image load setting
        settings.setLoadsImagesAutomatically(false);

        //Wide ViewPort
        settings.setUseWideViewPort(viewPortWide);

        //Non-mobile (desktop) view
        if (nonMobile)
            settings.setUserAgentString(desktopUserAgent);

        //Set text size
        if (textSize == 0)
            settings.setTextZoom(60);
        else if (textSize == 1)
            settings.setTextZoom(80);
        else if (textSize == 2)
            settings.setTextZoom(100);
        else if (textSize == 3)
            settings.setTextZoom(120);
        else if (textSize == 4)
            settings.setTextZoom(140);

        //Set view stay life
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The sans-serif family lists Bengali-capable fonts so Bengali text has a fallback before
        // generic sans-serif.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setSansSerifFontFamily("Arial,Vrinda,FallbackBengaliFont,Helvetica,sans-serif");
        // Finally link is loaded to webview
        webView.loadUrl(urlToLoad);
        //swipeRefresher
        swipeRefresherLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Each pull reloads urlToLoad even when offline, in which case the offline layout is
            // shown over it.
            @Override
            public void onRefresh() {
                Toast.makeText(getApplicationContext(), CTX.getResources().getString(R.string.Refreshing), Toast.LENGTH_SHORT).show();
                // Check Network Connection
                if (!isConnected(getApplicationContext())) {
                    findViewById(R.id.onlineLayout).setVisibility(View.INVISIBLE);
                    findViewById(R.id.offlineLayout).setVisibility(View.VISIBLE);
                    // Button initiate
                    btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
                    // This try again button restarts the activity without checking the network
                    // again. Relaunching with getIntent keeps the same url and flags.
                    btnTryAgain.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                } else {
                    findViewById(R.id.onlineLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.offlineLayout).setVisibility(View.INVISIBLE);
                }
                // Reloads the page last started, not necessarily the page the activity was opened
                // with.
                webView.loadUrl(urlToLoad);
            }
        });
        // Check Network Connection
        if (!isConnected(this)) {
            findViewById(R.id.onlineLayout).setVisibility(View.INVISIBLE);
            findViewById(R.id.offlineLayout).setVisibility(View.VISIBLE);
            // Button initiate
            btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This try again button restarts the activity only once a connection exists,
                    // and otherwise just shows a toast.
                    if (!isConnected(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), CTX.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    else {
                        finish();
                        startActivity(getIntent());
                    }
                }
            });
        } else {
            findViewById(R.id.onlineLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.offlineLayout).setVisibility(View.INVISIBLE);
        }

        // Floating Ation Controller For WebView start
        buttonContainer = (FrameLayout) findViewById(R.id.layoutBtnContainer);
        togglerButton = (FloatingActionButton) findViewById(R.id.wVFBToggler);
        // FloatingActionButton initialize
        shareButton = (FloatingActionButton) findViewById(R.id.wVFBShare);
        bookmarkButton = (FloatingActionButton) findViewById(R.id.wVFBBookmark);
        desktopViewButton = (FloatingActionButton) findViewById(R.id.wVFBDesktopView);
        zoomInButton = (FloatingActionButton) findViewById(R.id.wVFBZoomIn);
        zoomOutButton = (FloatingActionButton) findViewById(R.id.wVFBZoomOut);
        // FloatingActionLabel initialize
        shareLabel = (TextView) findViewById(R.id.wVFBLShare);
        bookmarkLabel = (TextView) findViewById(R.id.wVFBLBookmark);
        desktopViewLabel = (TextView) findViewById(R.id.wVFBLDesktopView);
        zoomInLabel = (TextView) findViewById(R.id.wVFBLZoomIn);
        zoomOutLabel = (TextView) findViewById(R.id.wVFBLZoomOut);
        // Initialize The Arrays
        actionButtons = new FloatingActionButton[]{
                zoomOutButton, zoomInButton, desktopViewButton, bookmarkButton, shareButton
        };
        actionLabels = new TextView[]{
                zoomOutLabel, zoomInLabel, desktopViewLabel, bookmarkLabel, shareLabel
        };

        // Cancels the notification with id 0. Any exception is only printed, so it never stops the
        // activity from opening.
        if (cancelNotification)
            try {
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager nMgr = (NotificationManager) getSystemService(ns);
                nMgr.cancel(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The dialog shows when the stored count is 0 or a multiple of 100. A first launch reads
        // 0, shows it and saves 1, and it shows again when the saved count reads 100, 200 and so
        // on.
        if (mAdsClearanceReadTimes < 1 || mAdsClearanceReadTimes % 100 == 0)
            displayAdsClearence();
        // The count is written back with apply, which saves in the background, so each opening
        // that gets this far counts once.
        mAdsClearanceReadTimes += 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mAdsClearanceReadTimes", mAdsClearanceReadTimes);
        editor.apply();
    }

    /**
     * State for the floating button animation in clickOnwVFM. animDelayDuration is doubled during
     * a toggle and reset to animDelayBaseDuration afterwards.
     */
    private int toggleCount = 0;
    private int animDelayDuration = 5;
    private int animDelayBaseDuration = 5;
    private int animDuration = 200;
    // Runs when activity destroyed
    @Override
    protected void onDestroy() {
        // webView stays null when onCreate returned early for lack of a url, hence the check.
        // Passing true also removes cached files on disk.
        if (webView != null)
            webView.clearCache(clearCache);
        super.onDestroy();
    }

    /**
     * Back steps through the WebView history first and leaves the activity only when there is no
     * earlier page or no WebView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
