/*
 * Builds a RecyclerView in code with exactly two rows. The view type equals the position, so
 * position 0 gets a store tab header holder and position 1 gets a footer holder. Only the header
 * is bound: it receives the activity, the current tab choice from the shared
 * BindTabViewClickStatus and the RidShop from the intent. shareDistributionList builds a share
 * card whose click JSON carries a URL with the bound interest id and the user's role id for it,
 * then shows the share dialog.
 */
package com.zenvolio.app.module.mystore.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.viewholder.BindTabViewClickStatus;
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreTabViewHolder;
import com.zenvolio.app.module.mystore.viewholder.ItemFooterHolder;
import com.zenvolio.app.module.shopping.activity.ShoppingQRCodeActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.share.ShareDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Distribution market: the store header row and footer row; extra "ridShop" is the role's shop state. */
public class DistributionMarketActivity extends SuperActivity {

    /**
     * One tab state per activity. The header holder gets it in its constructor, and the header is
     * bound with its isGoodsList.
     */
    private final BindTabViewClickStatus bindTabViewClickStatus = new BindTabViewClickStatus();
    /**
     * Read from the "ridShop" extra and handed unchanged to the header on each bind; it is null if
     * the extra is missing.
     */
    private RidShop ridShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ridShop = (RidShop) getIntent().getSerializableExtra("ridShop");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so the header row and the footer row never
                // share a holder.
                return position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Type 0 is the header; every other type falls through to the footer.
                if (viewType == 0) {
                    return new HeaderStoreTabViewHolder(layoutInflater.inflate(R.layout.item_header_store_tab, parent, false), bindTabViewClickStatus);
                }
                return new ItemFooterHolder(layoutInflater.inflate(R.layout.item_footer, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer needs no data, so only the header is bound.
                if (holder instanceof HeaderStoreTabViewHolder) {
                    ((HeaderStoreTabViewHolder) holder).bindHolder(DistributionMarketActivity.this, bindTabViewClickStatus.isGoodsList(), ridShop);
                }
            }

            @Override
            public int getItemCount() {
                // The list is fixed at the header and the footer.
                return 2;
            }
        });
        setContentView(recyclerView);
    }

    public void shareDistributionList() {
        CommonCard card = new CommonCard();
        card.setCardTitle("分销市场");
        card.setCardDescr("可分销的活动和商品");
        JSONObject click = new JSONObject();
        try {
            // With bindIid 5 and a role id of 12, the url is ACT_URL_HEAD followed by
            // "&iid=5&rid=12".
            click.put("url", ShoppingQRCodeActivity.ACT_URL_HEAD + "&iid=" + bindIid
                    + "&rid=" + BaseApplication.getRoleIdByInterestId(bindIid));
        } catch (JSONException e) {
            // If put fails, the card click becomes "{}", with no url.
            e.printStackTrace();
        }
        card.setCardClick(click.toString());
        ShareDialogManager.getShareDialog().show(this, card);
    }
}
