/*
 * Robolectric tests of BillingActivity's subscription list, driven by BillingStandIn's static
 * catalogue, purchases and history, which BillingClient answers from. catalogue prices SKU i at
 * $(i+1).99 with a chosen period. start idles the looper so the posted billing callbacks arrive
 * before the RecyclerView rows are read. The tests assert each row's button label for no, active
 * and lapsed subscriptions, the price-and-period description, and the old SKU passed to a launched
 * flow.
 */
package co.talrolor.surface.allbdnewspapers.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The subscriptions screen and BillingAdapter's labels and actions. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private String[] skus;

    @Before
    public void setUp() {
        // BillingStandIn's fields are static and outlive a test, so without this reset the
        // purchases, history or last flow of one test would leak into the next.
        BillingStandIn.reset();
        // labels and catalogue loop over these ids, and the assertions name three rows, so
        // catalogue callers must pass at least three periods or periods[i] throws.
        skus = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.subscription_skus);
    }

    /** Sets the catalogue: skus[i] priced $(i+1).99 with periods[i]. */
    private void catalogue(String... periods) throws Exception {
        List<SkuDetails> list = new ArrayList<>();
        for (int i = 0; i < skus.length; i++) {
            // For i = 1 this gives productId skus[1], type subs, price "$2.99" and the period
            // passed second.
            list.add(new SkuDetails("{\"productId\":\"" + skus[i] + "\",\"type\":\"subs\",\"price\":\"$" + (i + 1)
                    + ".99\",\"subscriptionPeriod\":\"" + periods[i] + "\",\"title\":\"Remove ads\"}"));
        }
        BillingStandIn.setCatalogue(list);
    }

    private static List<Purchase> bought(String sku) throws Exception {
        return Collections.singletonList(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"tok\"}"));
    }

    private static void idle() {
        // 100 ms of looper time runs the callbacks that BillingClient posts with handler.post,
        // none of which are delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static BillingActivity start() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        idle();
        return activity;
    }

    private static TextView row(BillingActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.billingList);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on every SKU row being on screen after setup.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The rows' button labels, comma separated. */
    private String labels(BillingActivity activity) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < skus.length; i++) {
            labels.append(i > 0 ? "," : "").append(row(activity, i, R.id.btn_subscribe).getText());
        }
        return labels.toString();
    }

    /** Clicks a row's button and returns the flow it launched. */
    private static BillingFlowParams click(BillingActivity activity, int position) {
        row(activity, position, R.id.btn_subscribe).performClick();
        idle();
        // lastFlowParams is never cleared between clicks, so a click that launches no flow returns
        // the previous flow, or null after reset.
        return BillingStandIn.getLastFlowParams();
    }

    @Test
    public void subscribeCancelAndCompletedPurchase() throws Exception {
        catalogue("P1M", "P6M", "P1Y");
        BillingActivity fresh = start();
        assertEquals("Subscribe,Subscribe,Subscribe", labels(fresh));
        BillingFlowParams flow = click(fresh, 0);
        assertEquals(skus[0], flow.getSkuDetails().getSku());
        assertNull(flow.getOldSku());
        // Every launched flow is answered with USER_CANCELED, which the activity is expected to
        // report with this toast while leaving the labels as they were.
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("Subscribe,Subscribe,Subscribe", labels(fresh));
        // Calling the listener directly simulates a completed purchase of skus[2]. Rows before it
        // then read Downgrade and its own row reads Cancel.
        fresh.onPurchasesUpdated(BillingClient.BillingResponse.OK, bought(skus[2]));
        idle();
        assertEquals("Downgrade,Downgrade,Cancel", labels(fresh));

        BillingStandIn.setPurchases(bought(skus[1]));
        BillingActivity subscribed = start();
        // With skus[1] active from the start, labels follow position: Downgrade before it, Cancel
        // on it, Upgrade after it.
        assertEquals("Downgrade,Cancel,Upgrade", labels(subscribed));
        // Cancel is expected to open the store's subscriptions page, carrying the SKU and the
        // package, instead of a billing flow.
        row(subscribed, 1, R.id.btn_subscribe).performClick();
        Intent store = shadowOf(subscribed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        String url = store.getDataString();
        assertTrue(url, url.contains("account/subscriptions") && url.contains(skus[1])
                && url.contains(subscribed.getPackageName()));
    }

    @Test
    public void labelsDescriptionsAndOldSku() throws Exception {
        // last purchased only: Re-subscribe on its row, old SKU is the last purchased one
        catalogue("P1M", "P6M", "P1Y");
        BillingStandIn.setHistory(bought(skus[1]));
        BillingActivity lapsed = start();
        assertEquals("Downgrade,Re-subscribe,Upgrade", labels(lapsed));
        // The description joins the price and the period: P1M on skus[0] gives "$1.99 / 1 month",
        // and P1Y on skus[2] gives "$3.99 / 1 year".
        assertEquals("$1.99 / 1 month", row(lapsed, 0, R.id.billing_desc).getText().toString());
        assertEquals("$2.99 / 6 month", row(lapsed, 1, R.id.billing_desc).getText().toString());
        assertEquals("$3.99 / 1 year", row(lapsed, 2, R.id.billing_desc).getText().toString());
        // Re-subscribing to the lapsed SKU itself passes no old SKU, while moving to skus[2] names
        // skus[1] as the one being replaced.
        assertNull(click(lapsed, 1).getOldSku());
        BillingFlowParams upgrade = click(lapsed, 2);
        assertEquals(skus[2], upgrade.getSkuDetails().getSku());
        assertEquals(skus[1], upgrade.getOldSku());

        // an active SKU wins over the last purchased one; unknown period -> bare price
        catalogue("P3M", "P1Y", "P2W");
        // setPurchases leaves the history set above in place, so skus[0] active and skus[1] in
        // history are both present, and the labels show the active one decides.
        BillingStandIn.setPurchases(bought(skus[0]));
        BillingActivity active = start();
        assertEquals("Cancel,Upgrade,Upgrade", labels(active));
        assertEquals("$1.99 / 3 month", row(active, 0, R.id.billing_desc).getText().toString());
        // skus[2] costs $3.99 and has period P2W, which has no wording, so the row shows only the
        // price.
        assertEquals("$3.99", row(active, 2, R.id.billing_desc).getText().toString());
        assertEquals(skus[0], click(active, 1).getOldSku());
    }
}
