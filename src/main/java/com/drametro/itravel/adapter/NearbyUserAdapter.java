/*
 * Binds NearbyUser records to item_person rows that show each user's portrait and nickname. The
 * adapter keeps the caller's list by reference, so changes to that list appear once the owner
 * calls notifyDataSetChanged, and a null list gives zero rows. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.NearbyUser;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Nearby users: avatar and nickname. Row clicks are handled by the list's owner.
 */
public class NearbyUserAdapter extends BaseAdapter {
    private List<NearbyUser> listData;
    private Context mContext;

    public NearbyUserAdapter(Context mContext, List<NearbyUser> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public NearbyUser getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person, null);
            holder = new ViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // item_person also has a cancel view; it is hidden once when the row is inflated, and
            // recycled rows keep it hidden.
            convertView.findViewById(R.id.cancel).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbyUser info = listData.get(position);
        UIUtils.inflateImageDefault(info.getPortrait_file(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getNickname());
        return convertView;
    }

    private class ViewHolder {
        CircularImage avatar;
        TextView name;
    }
}
