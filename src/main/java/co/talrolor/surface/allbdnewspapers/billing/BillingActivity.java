/*
 * Shows the subscription products with their prices and hands the user's choice to the billing
 * library. onCreate applies the saved theme, builds the billing client with this activity as the
 * purchase listener and connects. Only a successful setup runs querySubscriptions, which chains
 * three lookups: the SKU details build the adapter, the synchronous purchase query marks the
 * active SKU, and the asynchronous history query marks the last purchased SKU before the adapter
 * is attached. The adapter's rows call back into mLaunchBillingFlow or mCancelSubscription, and
 * onPurchasesUpdated refreshes the adapter's markers once a purchase completes.
 */
package co.talrolor.surface.allbdnewspapers.billing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.adapter.BillingAdapter;
import co.talrolor.surface.allbdnewspapers.helper.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the app's subscriptions with their prices and lets the user subscribe, change plan or
 * cancel. The adapter is told the active and last purchased SKUs before it is bound.
 */
public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built in onCreate with this activity as the PurchasesUpdatedListener, so every purchase
     * result comes back through onPurchasesUpdated.
     */
    private BillingClient mBillingClient;
    /**
     * Stays null until the SKU details arrive; onPurchasesUpdated checks for null before touching
     * it.
     */
    private BillingAdapter mBillingAdapter;
    private RecyclerView mBillingList;
    /**
     * Fixed-size list backed by the subscription_skus resource array; it is only read, as the SKU
     * list of the details query.
     */
    private List<String> mSkus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply Theme
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // -1 means no theme was ever saved; it, and any value outside 1 to 6, keeps the activity's
        // default theme.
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

        // setTheme runs before super.onCreate and setContentView, so the inflated layout picks up
        // the chosen style.
        super.onCreate(savedInstanceState);

        // Set Layout
        setContentView(R.layout.activity_billing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Remove Ads");

        mBillingList = findViewById(R.id.billingList);
        mBillingList.setLayoutManager(new LinearLayoutManager(this));

        mSkus = Arrays.asList(getResources().getStringArray(R.array.subscription_skus));

        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        // The connection is asynchronous; nothing is queried until onBillingSetupFinished reports
        // OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    querySubscriptions();
                } else {
                    Toast.danger(BillingActivity.this, "Error to build connection with Google billing client! Please, try again later.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection only shows the message; the code does not reconnect, so the
                // user has to open the screen again.
                Toast.danger(BillingActivity.this, "Error to build connection with Google billing client! Please, try again later.");
            }
        });
    }

    /**
     * The adapter is attached only inside the innermost callback, so the list stays empty until
     * the details query and both purchase lookups have answered.
     */
    private void querySubscriptions() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mSkus).setType(BillingClient.SkuType.SUBS).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // On a failed or null answer mBillingAdapter stays null and the list stays empty.
                if (responseCode != BillingClient.BillingResponse.OK || skuDetailsList == null) {
                    Toast.danger(BillingActivity.this, "Could not load the subscriptions! Please, try again later.");
                    return;
                }
                // The answer is copied into a new ArrayList that the adapter holds.
                mBillingAdapter = new BillingAdapter(BillingActivity.this, BillingActivity.this, new ArrayList<>(skuDetailsList));

                // The active subscription, if any
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                // queryPurchases answers synchronously from the client's cache; when several
                // subscriptions come back, only the first one is marked active.
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK
                        && purchasesResult.getPurchasesList() != null
                        && purchasesResult.getPurchasesList().size() > 0) {
                    mBillingAdapter.setmActiveSku(purchasesResult.getPurchasesList().get(0).getSku());
                }

                // The last purchased subscription, then bind the list
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                        // Only the first entry of the history is used as the last purchased SKU.
                        if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null && purchasesList.size() > 0) {
                            mBillingAdapter.setmLastPurchasedSku(purchasesList.get(0).getSku());
                        }
                        // The adapter is set whether or not the history succeeded, so a history
                        // error still shows the list, just without a last-purchased marker.
                        mBillingList.setAdapter(mBillingAdapter);
                    }
                });
            }
        });
    }

    /**
     * Starts the purchase of skuDetails; oldSku, when not null, is the subscription it replaces.
     */
    public void mLaunchBillingFlow(SkuDetails skuDetails, String oldSku) {
        BillingFlowParams params;
        // With setOldSku the flow replaces the current subscription instead of adding a second
        // one.
        if (oldSku != null) {
            params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setOldSku(oldSku).build();
        } else {
            params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        }
        // The outcome is not returned here; it arrives later in onPurchasesUpdated.
        mBillingClient.launchBillingFlow(this, params);
    }

    /**
     * Subscriptions are cancelled by the user on the store's subscription page.
     */
    public void mCancelSubscription(SkuDetails skuDetails) {
        // No billing-library call is made; the store's subscription management page is opened for
        // this SKU and this package.
        String url = "https://play.google.com/store/account/subscriptions?sku=" + skuDetails.getSku() + "&package=" + getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            // Purchases that arrive before the details have loaded (adapter still null) only go
            // unmarked here.
            if (purchases != null && purchases.size() > 0 && mBillingAdapter != null) {
                mBillingAdapter.setmActiveSku(purchases.get(0).getSku());
                // Both stored positions are reset to -1 before notifyDataSetChanged redraws every
                // row.
                mBillingAdapter.setmActiveSkuPos(-1);
                mBillingAdapter.setmLastPurchasedSkuPos(-1);
                mBillingAdapter.notifyDataSetChanged();
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Toast.info(this, "Purchase canceled");
        } else {
            // Any other response code is shown with its number.
            Toast.danger(this, "Purchase failed! Please, try again later. (error " + responseCode + ")");
        }
    }
}
