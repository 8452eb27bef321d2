/*
 * Feeds a list of IndexActivityBean records to a RecyclerView, with every row built as a
 * HorizonHolder on the item_horizontal_view layout. onBindViewHolder hands the whole list and the
 * position to the holder's refreshData. Clicks reported by a holder are passed on to the
 * OnItemClickLister set through setOnItemClickLister.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.drametro.itravel.holder.BaseHolder;
import com.drametro.itravel.holder.HorizonHolder;
import com.drametro.itravel.molde.IndexActivityBean;
import com.drametro.qwalking.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<IndexActivityBean> listData;
    private Context context;
    private OnItemClickLister onItemClickLister;

    public HorizontalAdapter(List<IndexActivityBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public BaseHolder<List<IndexActivityBean>> onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        HorizonHolder horizonHolder = new HorizonHolder(R.layout.item_horizontal_view, parent, viewType);
        // The field is read at click time, so a listener set after the holders exist still gets
        // clicks; with none set, clicks are dropped.
        horizonHolder.setOnHolderClickLister(new HorizonHolder.OnHolderClickLister() {
            @Override
            public void onClick(int position) {
                if (onItemClickLister != null) {
                    onItemClickLister.onClick(position);
                }
            }
        });
        return horizonHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(listData, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return listData != null ? listData.size() : 0;
    }

    public interface OnItemClickLister {
        void onClick(int position);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }
}
