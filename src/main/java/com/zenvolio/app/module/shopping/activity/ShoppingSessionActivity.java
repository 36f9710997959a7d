/*
 * Lists four shopping system-message categories for the current role, one row per code. Each row
 * starts as a placeholder with zero unread and time 0. A stored conversation, when present,
 * supplies that row's unread count, description and time. loadData builds the rows on a background
 * task and then replaces the adapter's entities on the UI thread. Tapping a row clears its unread
 * count, persists it and opens that category's list. ChatService calls onBusinessSystemMsg to
 * trigger a full reload; the listener is registered in onCreate after the Handler exists and
 * removed in onDestroy.
 */
package com.zenvolio.app.module.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessageConversation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSessionActivity extends AppBarActivity implements AdapterView.OnItemClickListener, ShoppingSysMsgCallback {


    /**
     * Created with an empty list; its entities are replaced wholesale each time loadData finishes.
     */
    private BusinessConversationMessageAdapter businessConversationMessageAdapter;
    private TextView emptyView;
    private Handler handler;

    private long roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getString(R.string.my_message));
        setContentView(R.layout.fragment_msg);
        ListView listView = (ListView) findViewById(R.id.lv);
        businessConversationMessageAdapter = new BusinessConversationMessageAdapter(this, new ArrayList<BusinessMessageConversation>());
        listView.setAdapter(businessConversationMessageAdapter);
        listView.setOnItemClickListener(this);

        // The empty-state label is added in code on top of the content FrameLayout, filling it and
        // centred, and starts hidden.
        emptyView = new TextView(this);
        emptyView.setText(getString(R.string.empty_message));
        emptyView.setTextSize(16);
        emptyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity= Gravity.CENTER;
        emptyView.setLayoutParams(layoutParams);
        FrameLayout frameLayout= (FrameLayout) findViewById(R.id.content);
        frameLayout.addView(emptyView);

        emptyView.setVisibility(View.GONE);
        // Must be resolved before loadData, because the row ids and the stored-conversation
        // lookups both use it.
        roleId= BaseApplication.getCurrentUserRole(bindIid).getId();

        // Created in onCreate on the main thread, so runnables posted to it run there. It has to
        // exist before the listener is registered, since the callback posts to it.
        handler=new Handler();
        loadData();
        ChatService.setBusinessSystemMsgListener(this);
    }


    private void loadData() {
        BaseUtils.executeAsyncTask(new AsyncTask<Void, Void, List<BusinessMessageConversation>>() {
            @Override
            protected List<BusinessMessageConversation> doInBackground(Void... voids) {

                // 系统消息类型：账户、物流、订单、降价
                int accountSyscode= 40012;
                int logisticSyscode=40010;
                int orderSyscode=40011;
                int priceSyscode=40013;
                // Position i pairs syscodes[i] with names[i], so the shop_msg_tab array must list
                // its labels in this same order and have at least four entries.
                int[] syscodes=new int[]{accountSyscode,logisticSyscode,orderSyscode,priceSyscode};
                String[] names=getResources().getStringArray(R.array.shop_msg_tab);
                List<BusinessMessageConversation> data=new ArrayList<>();
                for (int i = 0; i <syscodes.length; i++) {
                   int syscode=syscodes[i];
                    BusinessMessageConversation conversation=new BusinessMessageConversation();
                    // Row ids combine role and code; for example, role 57 with code 40010 gives
                    // "57_40010".
                    conversation.setId(roleId+"_"+syscode);
                    conversation.setSyscode(syscode);
                    conversation.setUnreadNumber(0);
                    conversation.setName(names[i]);
                    conversation.setRid(roleId);
                    // A time of 0 is the marker that makes the adapter hide the time label.
                    conversation.setLatestMsgTime(0);
                    conversation.setLatestMsgDesc(getString(R.string.not_message));
                    // When a stored conversation exists for this code and role, only its counts,
                    // text and time are copied over. The id, name and syscode keep the values set
                    // above.
                    BusinessMessageConversation tmp= ShoppingMsgConversationHandler.getBusinessMessageConversationByTypeAndRid(syscode,roleId);
                    if (tmp!=null){
                        cloneBusinessMessageConversation(tmp,conversation);
                    }
                    data.add(conversation);
                }
                return data;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected void onPostExecute(List<BusinessMessageConversation> businessMessageConversations) {
                super.onPostExecute(businessMessageConversations);
                dismissProgress();
                // A null or empty result shows the empty-state label; otherwise the label is
                // hidden and the list is swapped in.
                if (businessMessageConversations != null) {
                    if (businessMessageConversations.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    businessConversationMessageAdapter.setEntities(businessMessageConversations);
                    businessConversationMessageAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }, new Void[0]);
    }



    /**
     * Copies just the three message-dependent fields from s into target and leaves target's
     * identity fields untouched.
     */
    private void cloneBusinessMessageConversation(BusinessMessageConversation s, BusinessMessageConversation target) {
        target.setUnreadNumber(s.getUnreadNumber());
        target.setLatestMsgDesc(s.getLatestMsgDesc());
        target.setLatestMsgTime(s.getLatestMsgTime());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item comes from the adapter attached to the clicked view, i.e. the same entity
        // object shown in the row.
        BusinessMessageConversation businessMessageConversation = (BusinessMessageConversation) adapterView.getAdapter().getItem(position);
        if (businessMessageConversation!=null) {
            // The zero is saved before navigating, so a later reload from storage also shows the
            // row as read.
            businessMessageConversation.setUnreadNumber(0);
            ShoppingMsgConversationHandler.saveOrReplace(businessMessageConversation);
            businessConversationMessageAdapter.notifyDataSetChanged();
            Intent it;
            // Order, price-drop and logistics lists open for result with request code 100. The
            // account list uses startActivity, so onActivityResult never sees it.
            switch (businessMessageConversation.getSyscode()) {
                case 40011: // 订单
                     it = new Intent(ShoppingSessionActivity.this, OrderBusinessMessageListActivity.class);
                    startActivityForResult(it, 100);
                    break;
                case 40013: // 降价
                    it = new Intent(ShoppingSessionActivity.this, ReducePriceMessageListActivity.class);
                    startActivityForResult(it, 100);
                    break;
                case 40010: // 物流
                    it = new Intent(ShoppingSessionActivity.this, LogisticsMessageListActivity.class);
                    startActivityForResult(it, 100);
                    break;
                    case 40012: // 账户
                    it = new Intent(ShoppingSessionActivity.this, ShoppingAccountInfoListActivity.class);
                    startActivity(it);
                    break;
            }
        }
    }



    /**
     * Caches the row's child views and is stored as the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder{
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvDesc;

        TextView tvTime;
        ImageView ivRedDot;

        public ViewHolder(View view) {
            ivAvatar= (ImageView) view.findViewById(R.id.ivAvatar);
            tvTitle= (TextView) view.findViewById(R.id.tvName);
            tvDesc= (TextView) view.findViewById(R.id.tvContent);
            tvTime= (TextView) view.findViewById(R.id.tvTime);
            ivRedDot= (ImageView) view.findViewById(R.id.ivRedDot);
        }
    }


    static class BusinessConversationMessageAdapter extends SuperAdapter<BusinessMessageConversation> {

        public BusinessConversationMessageAdapter(Context context, List<BusinessMessageConversation> entities) {
            super(context, entities);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
             BusinessMessageConversation messageConversation=getItem(i);
            // Only a new row is inflated and tagged. Recycled rows reuse their holder, and every
            // field below is reset on each bind.
            if (view==null){
                view=layoutInflater.inflate(R.layout.list_item_business_session,viewGroup,false);
                view.setTag(new ViewHolder(view));
            }
            ViewHolder holder= (ViewHolder) view.getTag();
            // Placeholder rows have time 0 and show no time; any other value is formatted as a
            // conversation timestamp.
            if (messageConversation.getLatestMsgTime()==0){
                holder.tvTime.setVisibility(View.GONE);
            }else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(CommonDateUtils.getTimeByMillisecondsOfConversation(messageConversation.getLatestMsgTime()));
            }

            holder.tvTitle.setText(messageConversation.getName());
            holder.tvDesc.setText(messageConversation.getLatestMsgDesc());
            // The dot only signals a count above zero; the number itself is not displayed.
            if (messageConversation.getUnreadNumber()>0){
                holder.ivRedDot.setVisibility(View.VISIBLE);
            }else {
                holder.ivRedDot.setVisibility(View.GONE);
            }
            // Entities come only from loadData, so each row carries one of the four codes and gets
            // that code's icon.
            switch (messageConversation.getSyscode()){
                case 40012:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_cashcoupon);
                    break;
                case 40011:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_business);
                    break;
                case 40013:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_depreciate);
                    break;
                case 40010:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_logistics);
                    break;
            }

            return view;
        }
    }



    /**
     * Scans the current entities, at most four, and returns null when no row has the code, for
     * example before the first load completes.
     */
    private BusinessMessageConversation getBusinessMessageConversationInCurrentList(int syscode) {

        for (BusinessMessageConversation businessMessageConversation : businessConversationMessageAdapter.getEntities()) {
            if (businessMessageConversation.getSyscode() == syscode) {
                return businessMessageConversation;
            }
        }
        return null;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request 100 returning RESULT_OK with data; a missing "type" extra falls
        // back to -1 and is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            int syscode = data.getIntExtra("type", -1);
            if (syscode != -1) {
                BusinessMessageConversation business = getBusinessMessageConversationInCurrentList(syscode);
                if (business != null) {
                    // This change is made only in memory and is not written to the store here; the
                    // click handler has already saved the zero.
                    business.setUnreadNumber(0);
                    businessConversationMessageAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /** Reloads the rows from the stored conversations on the UI thread. */
    @Override
    public void onBusinessSystemMsg() {
        // Every notification starts a full reload, including its own progress display.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops ChatService from calling reloads into this destroyed activity.
        ChatService.removeBusinessSystemMsgListener(this);
    }
}
