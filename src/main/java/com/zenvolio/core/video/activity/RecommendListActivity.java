/*
 * Loads the business items for the current role into a list and returns the one the user taps to
 * the caller. onCreate attaches a BusinessItemAdapter, which starts with no entities, to the list
 * and requests BUSINESS_LIST. A successful response fills the adapter. A tap serialises that item
 * with MyGsonUtils, sets it as the result and finishes.
 */
package com.zenvolio.core.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvolio.app.config.Url;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.adapter.BusinessItemAdapter;
import com.zenvolio.core.video.bean.BusinessListResponse;

/** Picks a business item to recommend: RESULT_OK with its JSON in extra "data". */
public class RecommendListActivity extends AppBarActivity implements AdapterView.OnItemClickListener {

    private BusinessItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        setAppBarTitle("选择推荐");
        ListView lvBusiness = (ListView) findViewById(R.id.lvBusiness);
        adapter = new BusinessItemAdapter(this, null);
        lvBusiness.setAdapter(adapter);
        lvBusiness.setOnItemClickListener(this);
        // The request starts only after the adapter is attached, so the response always has an
        // adapter to fill.
        getBusinessItems();
    }

    private void getBusinessItems() {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.BUSINESS_LIST);
        apiParam.setResponseClazz(BusinessListResponse.class);
        // bindIid is not declared here. It selects the interest whose role id is sent as rid.
        apiParam.putParam("rid", BaseApplication.getRoleIdByInterestId(bindIid));
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<BusinessListResponse>(this) {
            @Override
            public void onResponse(BusinessListResponse response) {
                // The superclass handler runs first, before success is checked.
                super.onResponse(response);
                // On failure the adapter is left untouched, so on first load the list stays empty.
                if (response.isSuccess()) {
                    adapter.setEntities(response.getT());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The item travels as a JSON string, so the caller reads extra "data" and parses it back
        // into a BusinessItem.
        data.putExtra("data", MyGsonUtils.toJson(adapter.getItem(position)));
        setResult(RESULT_OK, data);
        // setResult has to come before finish for the caller to receive RESULT_OK and the data.
        finish();
    }
}
