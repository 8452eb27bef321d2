/*
 * Generic RecyclerView holder that inflates the given layout into the parent without attaching it,
 * and leaves refreshData as an empty hook for subclasses to bind item data.
 */
package com.drametro.itravel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

public class BaseHolder<T> extends RecyclerView.ViewHolder {


    public BaseHolder(int viewId, ViewGroup parent, int viewType) {
        super(((LayoutInflater) (parent.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewId, parent, false));
    }

    public void refreshData(T data, int position) {

    }

}
