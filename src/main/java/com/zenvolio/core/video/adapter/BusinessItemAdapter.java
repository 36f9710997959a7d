/*
 * Renders each business item as a row with its title, a price prefixed with ¥ and a 60x60 image,
 * reusing recycled row views. An optional delete listener shows a Delete button on every row. That
 * listener learns which item was clicked through the button's tag.
 */
package com.zenvolio.core.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app3074.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.List;

/** Business item rows; with a delete listener each shows a Delete button, tagged with its item. */
public class BusinessItemAdapter extends SuperAdapter<BusinessItem> {

    private View.OnClickListener deleteListener;

    public BusinessItemAdapter(Context context, List<BusinessItem> entities) {
        super(context, entities);
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is set again below, so nothing from its
        // earlier item remains.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_business, parent, false);
        }
        BusinessItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("¥" + item.getPrice());
        // The image URL passes through BaseUtils.transformImageUrl with 60 and 60 before Glide
        // loads it into the row.
        Glide.with(context).load(BaseUtils.transformImageUrl(item.getImg(), 60, 60))
                .into((ImageView) convertView.findViewById(R.id.ivImg));
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        // Visibility is set on every bind, so a recycled row always follows the current listener.
        tvDelete.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
        // The listener receives the clicked view, so it reads this row's item with v.getTag().
        tvDelete.setTag(item);
        tvDelete.setOnClickListener(deleteListener);
        return convertView;
    }
}
