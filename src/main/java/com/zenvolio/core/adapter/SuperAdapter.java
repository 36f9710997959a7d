/*
 * Base ListView adapter that keeps a list of entities and answers count, item and id from it;
 * subclasses supply getView. A null list passed to the constructor or setEntities becomes an empty
 * list, so getCount and getItem never see null.
 */
package com.zenvolio.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A ListView adapter over a list of entities; subclasses write getView. */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> entities;

    public SuperAdapter(Context context, List<T> entities) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.entities = entities != null ? entities : new ArrayList<T>();
    }

    public List<T> getEntities() {
        return entities;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must do that for the view
     * to refresh.
     */
    public void setEntities(List<T> entities) {
        this.entities = entities != null ? entities : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public T getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }
}
