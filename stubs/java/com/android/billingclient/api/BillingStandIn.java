// Test-only controls of the Play Billing Library 1.x stand-in: the catalogue, purchases and
// history it answers with (empty unless a test sets them) and the last launched flow.
// Nothing in the app or its start calls these.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingStandIn {

    static List<SkuDetails> catalogue = new ArrayList<SkuDetails>();
    static List<Purchase> purchases = new ArrayList<Purchase>();
    static List<Purchase> history = new ArrayList<Purchase>();
    static BillingFlowParams lastFlowParams;

    private BillingStandIn() {
    }

    public static void setCatalogue(List<SkuDetails> skuDetailsList) {
        catalogue = new ArrayList<SkuDetails>(skuDetailsList);
    }

    public static void setPurchases(List<Purchase> purchaseList) {
        purchases = new ArrayList<Purchase>(purchaseList);
    }

    public static void setHistory(List<Purchase> purchaseList) {
        history = new ArrayList<Purchase>(purchaseList);
    }

    public static BillingFlowParams getLastFlowParams() {
        return lastFlowParams;
    }

    public static void reset() {
        catalogue = new ArrayList<SkuDetails>();
        purchases = new ArrayList<Purchase>();
        history = new ArrayList<Purchase>();
        lastFlowParams = null;
    }
}
