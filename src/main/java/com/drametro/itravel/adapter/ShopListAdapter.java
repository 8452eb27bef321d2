/*
 * Fills item_shop rows from NearbyShop records: a cover image loaded by Glide, the name, the
 * address, a star count from the average rating and a comment-count label. The list is held by
 * reference, and a null list gives zero rows. Recycled rows reuse the ViewHolder stored in their
 * tag. Every field is set on each call, so no value carries over from the row's previous item.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.drametro.itravel.molde.NearbyShop;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Shop rows: cover, name, address, average rating and comment count.
 */
public class ShopListAdapter extends BaseAdapter {
    private List<NearbyShop> listData;
    private Context mContext;

    public ShopListAdapter(Context mContext, List<NearbyShop> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public NearbyShop getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.shop_cover);
            holder.name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.address = (TextView) convertView.findViewById(R.id.shop_address);
            holder.ratingBar = (XLHRatingBar) convertView.findViewById(R.id.ratingBar);
            holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbyShop info = listData.get(position);
        // Glide shows the placeholder until the image arrives, and dontAnimate skips the fade-in.
        // Loading into a recycled ImageView replaces that view's earlier request, so a late image
        // cannot land on the wrong row.
        Glide.with(mContext).load(info.getMerchant_pic())
                .placeholder(R.mipmap.drawer_user_bg)
                .dontAnimate()
                .into(holder.cover);
        holder.name.setText(info.getName());
        holder.address.setText(info.getAddress());
        // The rating string is parsed and then truncated toward zero, so "3.7" gives 3 selected
        // stars. parseFloat throws on a non-numeric string, and getComment must not return null
        // here.
        holder.ratingBar.setCountSelected((int) Float.parseFloat(info.getComment().getAvg_rating()));
        holder.commentCount.setText("评论 (" + info.getComment().getComment_num() + ")");
        return convertView;
    }

    private class ViewHolder {
        ImageView cover;
        TextView name;
        TextView address;
        XLHRatingBar ratingBar;
        TextView commentCount;
    }
}
