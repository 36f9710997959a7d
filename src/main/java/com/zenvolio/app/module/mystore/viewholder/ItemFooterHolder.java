/*
 * Holds the views of a list footer row, a progress bar and a text label, for an adapter in the
 * same package to show loading or end-of-list states.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.app3074.R;

public class ItemFooterHolder extends RecyclerView.ViewHolder {
    final TextView textView;
    final ProgressBar progressBar;
    View rootView;
    View content;

    public ItemFooterHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.item_rootView);
        content = itemView.findViewById(R.id.content);
        // The content area is forced visible when the holder is created, whatever the layout says.
        content.setVisibility(View.VISIBLE);
        progressBar = itemView.findViewById(R.id.progressBar);
        textView= itemView.findViewById(R.id.textView);
    }

}
