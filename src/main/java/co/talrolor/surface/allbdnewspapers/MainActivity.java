/*
 * Hosts the main newspaper browser: a toolbar with a navigation drawer, a sliding tab strip over a
 * ViewPager of category fragments, and an overlay that a remote JSON setting can use to block the
 * app. onCreate applies the saved theme, builds the tabs, sets up the rating prompt and topic
 * messaging, then calls handleProVersion, which decides from shared preferences whether to
 * re-verify the subscription. Verification runs as a chain: token request, billing connection,
 * purchase query, then one status request per purchase, each started from the previous step's
 * callback. Shared preferences carry subscription state between launches. The access token and the
 * captured current time live only in fields that these callbacks share.
 */
package co.talrolor.surface.allbdnewspapers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.Dialog.DialogExitConfirmation;
import co.talrolor.surface.allbdnewspapers.application.Newspaper;
import co.talrolor.surface.allbdnewspapers.billing.BillingActivity;
import co.talrolor.surface.allbdnewspapers.fragments.category.Bangla;
import co.talrolor.surface.allbdnewspapers.fragments.category.Blog;
import co.talrolor.surface.allbdnewspapers.fragments.category.Education;
import co.talrolor.surface.allbdnewspapers.fragments.category.English;
import co.talrolor.surface.allbdnewspapers.fragments.category.International;
import co.talrolor.surface.allbdnewspapers.fragments.category.Job;
import co.talrolor.surface.allbdnewspapers.fragments.category.Kolkata;
import co.talrolor.surface.allbdnewspapers.fragments.category.Local;
import co.talrolor.surface.allbdnewspapers.fragments.category.Magazine;
import co.talrolor.surface.allbdnewspapers.fragments.category.Online;
import co.talrolor.surface.allbdnewspapers.fragments.category.Sports;
import co.talrolor.surface.allbdnewspapers.fragments.category.Stock;
import co.talrolor.surface.allbdnewspapers.fragments.category.Technology;
import co.talrolor.surface.allbdnewspapers.helper.NetworkStatus;
import co.talrolor.surface.allbdnewspapers.helper.Toast;
import co.talrolor.surface.allbdnewspapers.network.VolleySingleton;
import co.talrolor.surface.allbdnewspapers.pojos.BlockApp;
import co.talrolor.surface.allbdnewspapers.tabs.SlidingTabLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.morsebyte.shailesh.twostagerating.FeedbackReceivedListener;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer item listener and the billing purchases listener, so the activity is
 * passed as the listener in onCreate and in handleProVersion's BillingClient builder.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    /**
     * Default preferences of the application; they hold the theme, start page, topic counter and
     * the cached subscription keys that handleProVersion reads.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Views of the blocking overlay. onCreate looks them up before handleProVersion and
     * getBlockAppInfo run, because handleBlockApp writes to them from a network callback.
     */
    private ImageView ba_open_store;
    private TextView ba_skip, ba_title, ba_description;
    private LinearLayout ba_layout;

    private Toolbar mToolbar;
    private DrawerLayout drawer_layout;
    private SlidingTabLayout mTabs;
    private ViewPager mPager;
    private FragmentManager mFragmentManager;

    /**
     * mUrlToLoad is read by openNewspaper. mAccessToken is set only by the response in
     * mGetAccessToken and is sent as the bearer token in handlePurchase, so status requests must
     * follow a successful token fetch.
     */
    private String mUrlToLoad = "", tabsTitle[], mAccessToken;
    private TwoStageRate twoStageRate;
    /**
     * mStartUpPage is the saved tab index and mTheme the saved theme number; mSubscriptionCount is
     * the launch counter that decides topic subscription in onCreate.
     */
    private int mStartUpPage, mTheme, mSubscriptionCount;

    private RequestQueue requestQueue;
    private VolleySingleton volleySingleton;
    private Context CTX;
    private BlockApp blockApp;

    /**
     * Created in handleProVersion. mCurrentTimeInMiliSeconds is captured once there and serves as
     * "now" for every later comparison in the token and purchase callbacks, instead of the time a
     * response arrives.
     */
    private BillingClient mBillingClient;
    private Calendar mCalendar;
    private long mCurrentTimeInMiliSeconds;
    private Boolean mCanCancelNotification = false;
    /**
     * isProUser starts false, is first set from the cached expires_in in handleProVersion, and is
     * then overwritten by handlePurchase responses. is_app_first_time_open mirrors the stored flag
     * and stays unchanged in memory when the token response clears the stored one.
     */
    private boolean isProUser = false, is_app_first_time_open = true, is_subs_checking_interval_expired = false;

    /**
     * Used when the user is neither on a first launch nor marked subscribed. Opens a billing
     * connection and checks the subscription purchases held locally: any purchase starts the token
     * and verification chain, and an empty list goes straight to handleProFeatures. A non-OK setup
     * code does nothing, and exceptions from the query are swallowed, so neither branch runs then.
     */
    private void checkIsUserRolledIntoSubscription() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                // The same message is shown from mStartBillingClientConnection; no reconnect is
                // attempted here.
                Toast.danger(CTX, "Error to build connection with Google billing client! Please, try again later.");

            }
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    try {
                        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        if(purchasesResult.getPurchasesList().size() > 0) {
                            mGetAccessToken();
                        } else {

                            handleProFeatures();
                        }

                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * Fetches the block settings as a JSON object from the URL in resources and hands them to
     * BlockApp; onCreate calls this only when a connection is present. Errors are only printed and
     * leave blockApp null, which handleBlockApp treats as no block.
     */
    private void getBlockAppInfo() {

        String url = getResources().getString(R.string.url_block_app);
        final Response.Listener<JSONObject> LISTENER = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // BlockApp is built from the JSON text, so the field parsing happens in that
                // class.
                blockApp = new BlockApp(jsonObject.toString());
                handleBlockApp();
            }
        };

        Response.ErrorListener ERROR_LISTENER = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, LISTENER, ERROR_LISTENER);
        requestQueue.add(request);
    }

    /**
     * Shows the overlay when the rule for the user's current tier is set: block_user for free
     * users, block_pro_user for pro users. Because && binds tighter than ||, the condition reads
     * as two separate tier checks. isProUser holds whatever value it has when the block response
     * arrives, either the cached value from handleProVersion or a later one from handlePurchase.
     */
    private void handleBlockApp() {
        if(blockApp == null) return;
        if((blockApp.isBlock_user() && !isProUser) || blockApp.isBlock_pro_user() && isProUser) {
            ba_layout.setVisibility(View.VISIBLE);
            ba_title.setText(blockApp.getTitle());
            ba_description.setText(blockApp.getDescription());
            // The skip link is visible by default and is hidden only when the block is not
            // skippable. Its click handler in onCreate hides the whole overlay.
            if(!blockApp.isSkippable()) {
                ba_skip.setVisibility(View.GONE);
            }
            ba_open_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries the Play Store app scheme first. If no activity handles it,
                        // ActivityNotFoundException leads to the web store page shown in a
                        // chooser.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + blockApp.getPackage_id()));
                        MainActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + blockApp.getPackage_id())), "Open Play Store");
                        MainActivity.this.startActivity(intent);
                    }

                }
            });
            return;
        }
    }

    private void handleProFeatures() {
        if(isProUser) {
            // pro user
        } else {
            // free user
        }
    }

    /**
     * Decides whether to re-verify the subscription. Without a connection it redirects and stops,
     * so mBillingClient stays null and no billing call runs. Otherwise it captures the current
     * time, builds the billing client with this activity as purchases listener, and reads the
     * cached keys. Missing keys default to true, false and -1.
     */
    private void handleProVersion() {
        if (!NetworkStatus.isConnected(CTX)) {
            NetworkStatus.redirectIfNotConnected(CTX);
            return;
        }

        mCalendar = Calendar.getInstance();
        mCurrentTimeInMiliSeconds = mCalendar.getTimeInMillis();

        mBillingClient = BillingClient.newBuilder(CTX).setListener(this).build();

        is_app_first_time_open = mSharedPreferences.getBoolean("is_app_first_time_open", true);

        boolean is_subscribed_user = mSharedPreferences.getBoolean("is_subscribed_user", false);

        long expires_in = mSharedPreferences.getLong("expires_in", -1);
        long subs_checking_interval = mSharedPreferences.getLong("subs_checking_interval", -1);
        long subs_checked_at = mSharedPreferences.getLong("subs_checked_at", -1);

        // With the -1 defaults the sum is -2, so a subscribed user with no check record always
        // counts as expired. Example: checked_at 1,000 and interval 500 with now at 1,600 gives
        // 1,600 > 1,500, so verification is due.
        if(is_subscribed_user && (mCurrentTimeInMiliSeconds > (subs_checked_at + subs_checking_interval) )) {
            is_subs_checking_interval_expired = true;
        }

        // The cached expiry decides pro status until a status response replaces it. The default -1
        // is never later than now, so a user with no stored expiry starts as free. The result is
        // written back at once.
        isProUser = (expires_in <= mCurrentTimeInMiliSeconds) ? false:true;

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("isProUser", isProUser);
        mEditor.apply();

        // A first launch, or a subscribed user whose check interval has expired, gets a fresh
        // token and full verification. A subscribed user within the interval keeps the cached
        // status. Everyone else only checks whether any subscription purchase exists locally.
        if(is_app_first_time_open || is_subscribed_user) {

            if(is_app_first_time_open || is_subs_checking_interval_expired) {
                mGetAccessToken();
            } else {
                handleProFeatures();               
            }

        } else {

            checkIsUserRolledIntoSubscription();

        }

    }

    /**
     * Asks the Google Play Developer API for the status of one subscription, identified by package
     * name, SKU and purchase token, with mAccessToken as bearer. Any parsable response marks the
     * user as subscribed and records the check time before any expiry is read, so the next
     * handleProVersion treats the user as subscribed. Errors are only printed and leave stored
     * state unchanged.
     */
    private void handlePurchase(Purchase purchase) {
        String packageName = Newspaper.getmInstance().getPackageName();
        String endpoint = "https://www.googleapis.com/androidpublisher/v2/applications/"+packageName+"/purchases/subscriptions/"+purchase.getSku()+"/tokens/"+purchase.getPurchaseToken();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject data = new JSONObject(response);

                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();

                            mEditor.putBoolean("is_subscribed_user", true);
                            // The stored check time is the launch time captured in
                            // handleProVersion, not the time of the response.
                            mEditor.putLong("subs_checked_at", ( mCurrentTimeInMiliSeconds ) );

                            // Missing fields default to no cancel reason (-1) and not
                            // auto-renewing, so a response without autoRenewing goes down the
                            // cancel branch.
                            int cancelReason = -1;
                            Boolean autoRenewing = false;
                            if(data.has("cancelReason")) {
                                cancelReason = data.getInt("cancelReason");
                            }
                            if(data.has("autoRenewing")) {
                                autoRenewing = data.getBoolean("autoRenewing");
                            }

                            // For auto-renewing subscriptions only the expiry is stored, and pro
                            // status is true when the expiry is later than the captured time. A
                            // response without expiryTimeMillis leaves both expires_in and
                            // isProUser as they were.
                            if(autoRenewing) {
                                if(data.has("expiryTimeMillis")) {
                                    long expiryTimeMillis = data.getLong("expiryTimeMillis");
                                    mEditor.putLong("expires_in", expiryTimeMillis);
                                    isProUser = (expiryTimeMillis > mCurrentTimeInMiliSeconds) ? true:false;
                                    mEditor.putBoolean("isProUser", isProUser);
                                }
                            } else {
                                // Non-renewing subscriptions are handled only for cancelReason 0,
                                // 1 or 3. Any other value, including the -1 default, writes
                                // nothing beyond the subscribed flag and the check time.
                                if(cancelReason  == 0 || cancelReason  == 1 || cancelReason  == 3) {
                                    long expiryTimeMillis = -1;
                                    if(data.has("expiryTimeMillis")) {
                                        expiryTimeMillis = data.getLong("expiryTimeMillis");
                                        mEditor.putLong("expires_in", expiryTimeMillis);
                                        isProUser = (expiryTimeMillis > mCurrentTimeInMiliSeconds) ? true:false;
                                        mEditor.putBoolean("isProUser", isProUser);
                                    }
                                    // Whole days until expiry, truncated toward zero by integer
                                    // division. Example: an expiry 3.5 days ahead gives
                                    // 302,400,000 / 86,400,000 = 3, and an expiry less than a day
                                    // in the past also gives 0. When expiryTimeMillis is missing
                                    // the value stays -1, the difference is far below zero, and no
                                    // warning appears.
                                    int diff_day_from_now = (int) ((expiryTimeMillis-mCurrentTimeInMiliSeconds)/(1000 * 60 * 60 * 24));
                                    // The warning shows for 0 to 7 days left and stays until
                                    // dismissed. Its action opens BillingActivity.
                                    if(!autoRenewing && diff_day_from_now>-1 && diff_day_from_now<8) {
                                        Snackbar.make(drawer_layout, "Your subscription will expire in "+diff_day_from_now+" days.", Snackbar.LENGTH_INDEFINITE).setAction("Fix Now", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Activity activity = MainActivity.this;
                                                activity.startActivity(new Intent(activity, BillingActivity.class));
                                            }
                                        }).show();
                                    }
                                }
                            }

                            // All edits from this response are committed together. A JSONException
                            // thrown earlier skips this line and drops the whole batch.
                            mEditor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> params = new HashMap<String,String>();
                params.put("Authorization", "Bearer "+ mAccessToken);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Posts the project id from resources to the token endpoint and expects JSON with status
     * "success" and a data object. On success it keeps access_token in memory, stores
     * subs_checking_interval if present, clears the stored first-open flag and then starts the
     * billing connection, so verification goes on only after a successful token response. Any
     * other status, a JSON error or a network error ends the chain silently, and pro status keeps
     * its cached value.
     */
    private void mGetAccessToken() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.vs_token_api),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status is treated as "error", and the comparison ignores
                            // case.
                            String status = jsonObject.has("status") ? jsonObject.getString("status") : "error";
                            if(status.equalsIgnoreCase("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                if(data.has("access_token")) mAccessToken = data.getString("access_token");
                                if(data.has("subs_checking_interval")) mEditor.putLong("subs_checking_interval", data.getLong("subs_checking_interval"));
                                // Only the stored flag is cleared. The field stays true for this
                                // launch, so mStartBillingClientConnection still chooses the
                                // history query on the first launch.
                                if(is_app_first_time_open) {
                                    mEditor.putBoolean("is_app_first_time_open", false);
                                }
                                mEditor.apply();
                                mStartBillingClientConnection();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("project_id", getResources().getString(R.string.vs_token_api_project_id));
                return mMap;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Queries the subscription purchase history from the billing service and sends each entry to
     * handlePurchase. handleProFeatures runs right after the status requests are queued, before
     * their responses can update isProUser. A non-OK code or a null list does nothing.
     */
    private void mQueryPurchaseHistoryAsync() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {

                if (responseCode == BillingClient.BillingResponse.OK
                        && purchasesList != null) {
                    for (Purchase purchase : purchasesList) {
                        handlePurchase(purchase);
                    }

                    handleProFeatures();

                }
            }
        });
    }

    /**
     * Reads the subscription purchases the billing client holds locally, the path used after the
     * first launch, and verifies each one. As in the history variant, handleProFeatures runs
     * before the queued status responses arrive.
     */
    private void mQueryPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        for (Purchase purchase: purchasesResult.getPurchasesList()) {
            handlePurchase(purchase);
        }

        handleProFeatures();
    }

    /**
     * Step that follows the token: connects the billing client, then picks the history query on a
     * first launch (the field is still true) or the local purchases query otherwise. A non-OK
     * setup code stops the chain.
     */
    private void mStartBillingClientConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                Toast.danger(CTX, "Error to build connection with Google billing client! Please, try again later.");

            }
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    if(is_app_first_time_open) {
                        mQueryPurchaseHistoryAsync();
                    } else {
                        mQueryPurchases();
                    }

                }
            }
        });
    }

    /**
     * Opens WebViewActivity with mUrlToLoad as its "url" extra, so the field must be set first, as
     * triggerInterstitialAds does.
     */
    private void openNewspaper() {
        Intent intent = new Intent(CTX, WebViewActivity.class);
        intent.putExtra("url", mUrlToLoad);
        CTX.startActivity(intent);
    }

    /**
     * Its View parameter matches the signature of a layout onClick handler; the view itself is not
     * read.
     */
    public void mOpenBillingActivity(View view) {
        startActivity(new Intent(this, BillingActivity.class));
    }

    /**
     * Always wraps the store link in a chooser, unlike handleBlockApp, which tries the store app
     * directly and falls back to the web page.
     */
    public void mOpenItOnPlayStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + CTX.getPackageName()));
        Intent chooser = Intent.createChooser(intent, "Get it on Google Play.");
        startActivity(chooser);
    }

    /**
     * Back never finishes the activity directly; the exit confirmation dialog handles that choice.
     */
    @Override
    public void onBackPressed() {
        DialogExitConfirmation dialogFragment = new DialogExitConfirmation();
        dialogFragment.show(mFragmentManager, "Dialog Exit Confirmation");
    }

    /**
     * Order matters here. Preferences and theme come before setContentView so that setTheme
     * applies to the inflated views. The overlay views are found before handleProVersion and
     * getBlockAppInfo, whose callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CTX = this;

        volleySingleton = VolleySingleton.getInstance();
        requestQueue = VolleySingleton.getRequestQueue();

        mFragmentManager = getSupportFragmentManager();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mStartUpPage = mSharedPreferences.getInt("startUpPage", 0);

        mTheme = mSharedPreferences.getInt("themeNo", -1);

        // Theme numbers 1 to 6 each pick a style. The -1 default or any other value keeps the
        // activity's own theme.
        switch (mTheme) {
            case 1:
                setTheme(R.style.AppTheme_NoActionBar);
                break;
            case 2:
                setTheme(R.style.AppTheme_BlueGray);
                break;
            case 3:
                setTheme(R.style.AppTheme_Gray);
                break;
            case 4:
                setTheme(R.style.AppTheme_Blue);
                break;
            case 5:
                setTheme(R.style.AppTheme_Orange);
                break;
            case 6:
                setTheme(R.style.AppTheme_Pink);
                break;
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_main);

        // A "cancelNotification" extra of true removes the notification with id 0. Failures from
        // the notification service are only printed.
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("cancelNotification")) {
            mCanCancelNotification = extras.getBoolean("cancelNotification");
        }

        if(mCanCancelNotification) {
            try {
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
                mNotificationManager.cancel(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both variables refer to the same drawer. drawer_layout is kept as a field because the
        // expiry Snackbar in handlePurchase is anchored to it.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.pager);

        mTabs.setSelectedIndicatorColors(Color.parseColor("#FFFFFF"));

        tabsTitle = getResources().getStringArray(R.array.tabsTitle);

        SurfacePagerAdapter surfacePagerAdapter = new SurfacePagerAdapter(getSupportFragmentManager(), tabsTitle);
        mPager.setAdapter(surfacePagerAdapter);

        // Only indexes 0 to 12 are applied, matching the positions getItem maps. Any other saved
        // value leaves the pager on its first page.
        if(mStartUpPage>-1 && mStartUpPage<13) {
            mPager.setCurrentItem(mStartUpPage, true);
        }

        // Keeps the toolbar title equal to the selected tab's title, so tabsTitle needs an entry
        // for every page.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setTitle(tabsTitle[position].toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabs.setCustomTabView(R.layout.single_tab_row, R.id.tabTextView);

        mTabs.setViewPager(mPager);


        // The rating thresholds are passed to TwoStageRate, and showIfMeetsConditions below lets
        // the library decide whether to prompt on this launch. Feedback text is sent as an email
        // through a chooser, and failures are ignored.
        twoStageRate = TwoStageRate.with(this);
        twoStageRate.setInstallDays(5);
        twoStageRate.setEventsTimes(10);
        twoStageRate.setLaunchTimes(5);
        twoStageRate.resetOnDismiss(true);
        twoStageRate.resetOnFeedBackDeclined(true);
        twoStageRate.resetOnRatingDeclined(false);
        twoStageRate.setFeedbackReceivedListener(new FeedbackReceivedListener() {
            @Override
            public void onFeedbackReceived(String feedback) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, feedback);
                    intent.setType("message/rfc822");

                    Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.Send_mail));
                    startActivity(chooser);
                } catch (Exception e) {

                }
            }
        });
        twoStageRate.showIfMeetsConditions();

        try {
            mSubscriptionCount = mSharedPreferences.getInt("subscription_count", 0);
            // Subscribes to the breaking news topic on the first launch and then on every third
            // launch. The stored count goes 0 → subscribe and store 1, then 1 → 2, then 2 → 3, and
            // at 3 (above 2 and divisible by 3) it subscribes again and resets to 1.
            if(mSubscriptionCount==0 || (mSubscriptionCount>2 && (mSubscriptionCount % 3 == 0))) {
                FirebaseMessaging.getInstance().subscribeToTopic("BreakingNews_allbdnewspapers");
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("subscription_count", 1);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("subscription_count", (mSubscriptionCount+1));
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ba_layout = (LinearLayout) findViewById(R.id.ba_layout);
        ba_title = (TextView) findViewById(R.id.ba_title);
        ba_description = (TextView) findViewById(R.id.ba_description);
        ba_open_store = (ImageView) findViewById(R.id.ba_open_store);
        ba_skip = (TextView) findViewById(R.id.ba_skip);
        // Skipping only hides the overlay in this activity instance. Nothing is stored, so the
        // next block response shows it again.
        ba_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ba_layout.setVisibility(View.GONE);
            }
        });

        // Runs before the block request, so handleBlockApp sees at least the cached isProUser when
        // the response comes back.
        handleProVersion();

        if(NetworkStatus.isConnected(CTX)) {
            getBlockAppInfo();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Items open FavoriteActivity with 1, 2, 3 or 5 in the "fragment" extra, or send share, web
     * and store intents. Home does nothing except close the drawer. Featured apps only closes the
     * drawer. Feedback opens the rating dialog and returns without closing it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent = null;

        if (id == R.id.nav_home) {
            // Do nothing
        } else if (id == R.id.nav_favorite) {
            intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("fragment", 1);
            startActivity(intent);
        } else if (id == R.id.nav_bookmark) {
            intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("fragment", 2);
            startActivity(intent);
        } else if (id == R.id.nav_setting_theme) {
            intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
        } else if (id == R.id.nav_setting_others) {
            intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("fragment", 5);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            // Shares the store page of this app's own package as plain text.
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, link);
            intent = Intent.createChooser(share, getResources().getString(R.string.Share_Link));
            startActivity(intent);
        } else if (id == R.id.nav_facebook) {
            String link = getResources().getString(R.string.link_facebook);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            Intent chooser = Intent.createChooser(intent, "Find Us on Facebook");
            startActivity(chooser);
        } else if (id == R.id.nav_web) {
            String link = getResources().getString(R.string.link_web);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            Intent chooser = Intent.createChooser(intent, "Visit Our Website");
            startActivity(chooser);
        } else if (id == R.id.nav_featured_apps) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.nav_more_apps) {
            String link = getResources().getString(R.string.link_publisher);
            intent = new Intent(Intent.ACTION_VIEW);
            // The publisher name from resources becomes a Play Store search query.
            intent.setData(Uri.parse("market://search?q=pub:" + link));
            Intent chooser = Intent.createChooser(intent, "More Apps");
            startActivity(chooser);
        } else if (id == R.id.nav_feedback) {
            twoStageRate.showRatePromptDialog();
            return true;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Settings sends the same "fragment" value 5 as the drawer's other-settings item. Remove ads
     * opens BillingActivity, as mOpenBillingActivity does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rate_us) {
            twoStageRate.showRatePromptDialog();

            return true;
        } else if (id == R.id.action_inbox_us) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_subject));
            intent.setType("message/rfc822");

            Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.Send_mail));
            startActivity(chooser);

            return true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra("fragment", 5);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_remove_ads) {
            Intent intent = new Intent(this, BillingActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a new fragment for each position that FragmentPagerAdapter asks for. Page count and
     * titles both come from the tabsTitle array passed in.
     */
    class SurfacePagerAdapter extends FragmentPagerAdapter {

        private String[] tabsTitle;

        public SurfacePagerAdapter(FragmentManager fm, String[] tabsTitle) {
            super(fm);
            this.tabsTitle = tabsTitle;
        }

        @Override
        public int getCount() {
            return tabsTitle.length;
        }

        /**
         * Positions 0 to 12 each map to one category fragment, and any other position returns
         * null. The tabsTitle array and this mapping must therefore stay the same length.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            if (position == 0) {
                f = new Bangla();
            }
            if (position == 1) {
                f = new English();
            }
            if (position == 2) {
                f = new Online();
            }
            if (position == 3) {
                f = new International();
            }
            if (position == 4) {
                f = new Stock();
            }
            if (position == 5) {
                f = new Sports();
            }
            if (position == 6) {
                f = new Magazine();
            }
            if (position == 7) {
                f = new Education();
            }
            if (position == 8) {
                f = new Technology();
            }
            if (position == 9) {
                f = new Job();
            }
            if (position == 10) {
                f = new Kolkata();
            }
            if (position == 11) {
                f = new Blog();
            }

            if (position == 12) {
                f = new Local();
            }

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsTitle[position];
        }
    }

    /**
     * Stores url in mUrlToLoad and opens it right away through openNewspaper, with no other step
     * in between.
     */
    public void triggerInterstitialAds(String url) {
        mUrlToLoad = url;

        openNewspaper();
    }


    /**
     * Receives purchase updates because the billing client is built with this activity as its
     * listener. Updates are not handled here, so verification relies on the queries started from
     * handleProVersion.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
