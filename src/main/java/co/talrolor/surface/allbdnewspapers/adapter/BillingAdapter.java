/*
 * Shows subscription SKUs as rows with a price-and-period line and one action button. The button's
 * label and action depend on the user's active or last purchased SKU. onBindViewHolder decides the
 * action and stores it on the button as a tag. The click handler reads the tag back and calls
 * BillingActivity to buy, change plan or cancel. The active and last purchased SKU, and the row
 * positions found for them, live in fields that are set through the setters and read while
 * binding, so a change shows only after the rows are bound again.
 */
package co.talrolor.surface.allbdnewspapers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.talrolor.surface.allbdnewspapers.R;
import co.talrolor.surface.allbdnewspapers.billing.BillingActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class BillingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes stored as button tags. SUBSCRIBE and RE_SUBSCRIBE start a plain purchase,
     * UPGRADE and DOWN_UPGRADE start a plan change from an older SKU, and CANCEL cancels.
     */
    private static final int SUBSCRIBE = 1;
    private static final int UPGRADE = 2;
    private static final int DOWN_UPGRADE = 3;
    private static final int RE_SUBSCRIBE = 4;
    private static final int CANCEL = 5;

    private Context CTX;
    private LayoutInflater layoutInflater;
    private BillingActivity billingActivity;
    private ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    private String mActiveSku = null;
    private String mLastPurchasedSku = null;
    /**
     * -1 means the matching SKU has not yet been met in a bind. Once set, a position is not reset
     * by this class.
     */
    private int mActiveSkuPos = -1;
    private int mLastPurchasedSkuPos = -1;

    @Override
    public int getItemCount() {
        return skuDetailsList.size();
    }

    public BillingAdapter(Context CTX, BillingActivity billingActivity, ArrayList<SkuDetails> skuDetailsList) {
        this.CTX = CTX;
        this.billingActivity = billingActivity;
        this.layoutInflater = LayoutInflater.from(this.CTX);
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = layoutInflater.inflate(R.layout.single_list_subscription, viewGroup, false);
        return new AdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SkuDetails skuDetails = skuDetailsList.get(i);

        // Non-subscription SKUs get no label, action tag or description from this bind.
        if (!skuDetails.getType().equalsIgnoreCase(BillingClient.SkuType.SUBS)) {
            return;
        }
        Integer action = SUBSCRIBE;
        AdapterViewHolder adapterViewHolder = (AdapterViewHolder) viewHolder;
        // subscriptions

        if (getmActiveSku() != null) {
            if (getmActiveSku().equalsIgnoreCase(skuDetails.getSku())) {
                setmActiveSkuPos(i);
            }
            if (getmActiveSkuPos() != -1) {
                if (getmActiveSkuPos() == i) {
                    adapterViewHolder.btn_subscribe.setText("Cancel");
                    action = CANCEL;
                } else {
                    adapterViewHolder.btn_subscribe.setText("Upgrade");
                    action = UPGRADE;
                }
            } else {
                adapterViewHolder.btn_subscribe.setText("Downgrade");
                action = DOWN_UPGRADE;
            }
        } else if (getmLastPurchasedSku() == null) {
            adapterViewHolder.btn_subscribe.setText("Subscribe");
            action = SUBSCRIBE;
        } else {
            if (getmLastPurchasedSku().equalsIgnoreCase(skuDetails.getSku())) {
                setmLastPurchasedSkuPos(i);
            }
            if (getmLastPurchasedSkuPos() != -1) {
                if (getmLastPurchasedSkuPos() == i) {
                    adapterViewHolder.btn_subscribe.setText("Re-subscribe");
                    action = RE_SUBSCRIBE;
                } else {
                    adapterViewHolder.btn_subscribe.setText("Upgrade");
                    action = UPGRADE;
                }
            } else {
                adapterViewHolder.btn_subscribe.setText("Downgrade");
                action = DOWN_UPGRADE;
            }
        }
        // The tag key is a resource id, which lets the click handler read the action back from the
        // button itself.
        adapterViewHolder.btn_subscribe.setTag(R.integer.subs_action, action);

        String description = skuDetails.getPrice();
        // Periods are ISO 8601 durations. For example, P3M yields the price followed by " / 3
        // month", and any period not listed leaves just the price.
        if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase("P1M")) {
            description += " / 1 month";
        } else if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase("P3M")) {
            description += " / 3 month";
        } else if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase("P6M")) {
            description += " / 6 month";
        } else if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase("P1Y")) {
            description += " / 1 year";
        }
        adapterViewHolder.billing_desc.setText(description);
    }

    public String getmActiveSku() {
        return mActiveSku;
    }

    public void setmActiveSku(String mActiveSku) {
        this.mActiveSku = mActiveSku;
    }

    public String getmLastPurchasedSku() {
        return mLastPurchasedSku;
    }

    public void setmLastPurchasedSku(String mLastPurchasedSku) {
        this.mLastPurchasedSku = mLastPurchasedSku;
    }

    public int getmActiveSkuPos() {
        return mActiveSkuPos;
    }

    public void setmActiveSkuPos(int mActiveSkuPos) {
        this.mActiveSkuPos = mActiveSkuPos;
    }

    public int getmLastPurchasedSkuPos() {
        return mLastPurchasedSkuPos;
    }

    public void setmLastPurchasedSkuPos(int mLastPurchasedSkuPos) {
        this.mLastPurchasedSkuPos = mLastPurchasedSkuPos;
    }

    private class AdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView btn_subscribe, billing_desc;

        public AdapterViewHolder(View view) {
            super(view);
            billing_desc = view.findViewById(R.id.billing_desc);
            btn_subscribe = view.findViewById(R.id.btn_subscribe);

            btn_subscribe.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action comes from the last bind of this holder, while the SKU
                            // comes from the row's current position.
                            int action = (Integer) view.getTag(R.integer.subs_action);
                            SkuDetails skuDetails = skuDetailsList.get(getAdapterPosition());
                            switch (action) {
                                case SUBSCRIBE:
                                case RE_SUBSCRIBE:
                                    // A new purchase replaces nothing, so no old SKU is passed.
                                    billingActivity.mLaunchBillingFlow(skuDetails, null);
                                    break;
                                case DOWN_UPGRADE:
                                case UPGRADE:
                                    // The SKU being replaced is the active one if set, otherwise
                                    // the last purchased one.
                                    if (getmActiveSku() != null) {
                                        billingActivity.mLaunchBillingFlow(skuDetails, getmActiveSku());
                                    } else {
                                        billingActivity.mLaunchBillingFlow(skuDetails, getmLastPurchasedSku());
                                    }
                                    break;
                                case CANCEL:
                                    // Cancelling needs only the SKU of this row, which is the one
                                    // whose bind chose CANCEL.
                                    billingActivity.mCancelSubscription(skuDetails);
                                    break;
                                default:
                            }
                        }
                    }
            );
        }
    }
}
