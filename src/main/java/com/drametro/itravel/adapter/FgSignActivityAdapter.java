/*
 * Feeds SignActivityBean entries into the card holder of FgActivityAdapter, reusing its layout,
 * font handling and show method. Before calling show it maps the bean's type onto the state
 * string, so a finished sign-up displays the completed badge whatever its st holds. mItemType, set
 * through setItemType, affects only the card's root background.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drametro.itravel.molde.SignActivityBean;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * The activities the user signed up for, as the same cards as FgActivityAdapter; a finished one
 * shows the completed badge. Row clicks are handled by the list's owner.
 */
public class FgSignActivityAdapter extends BaseAdapter {
    private List<SignActivityBean> listData;
    private Context mContext;
    /**
     * Starts at 0, so rows keep the layout's background until setItemType(1) is called.
     */
    private int mItemType;
    private Typeface typeFace;

    public FgSignActivityAdapter(Context mContext, List<SignActivityBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
        // Must be loaded before the first getView, because the holder's constructor applies it as
        // soon as a row is inflated.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/HATTEN.TTF");
    }

    /**
     * Setting the type to 1 gives rows a white background.
     */
    public void setItemType(int ItemType) {
        mItemType = ItemType;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public SignActivityBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FgActivityAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fg_activity, null);
            holder = new FgActivityAdapter.ViewHolder(convertView, typeFace);
            convertView.setTag(holder);
        } else {
            holder = (FgActivityAdapter.ViewHolder) convertView.getTag();
        }
        // The white background is applied on every bind while the type is 1; any other value
        // leaves the root background as it already is.
        if (mItemType == 1) {
            holder.viewRoot.setBackgroundColor(Color.WHITE);
        }
        SignActivityBean info = listData.get(position);
        holder.show(info.getPic(), info.getName(), info.getStart_date(), info.getTrip_distance(),
                info.getMember_num(), "finish".equals(info.getType()) ? "completed" : info.getSt());
        return convertView;
    }
}
