/*
 * Shows RouteVO trips in item_trip rows: name, description and a date range. The list is held by
 * reference, and a null list gives zero rows. Recycled rows reuse the ViewHolder kept in their
 * tag.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.itravel.molde.travel.RouteVO;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * List adapter for trips: name, description and the date range.
 */
public class TripAdapter extends BaseAdapter {
    private List<RouteVO> listData;
    private Context mContext;

    public TripAdapter(Context mContext, List<RouteVO> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public RouteVO getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // No parent is passed to inflate; the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trip, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.trip_name);
            holder.desc = (TextView) convertView.findViewById(R.id.trip_desc);
            holder.date = (TextView) convertView.findViewById(R.id.trip_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RouteVO info = listData.get(position);
        holder.name.setText(info.getName());
        holder.desc.setText(info.getDescription());
        // Begin and end are joined with " - " by string concatenation, so a missing end value
        // shows as the literal text null.
        holder.date.setText(info.getBeginDate() + " - " + info.getEndDate());
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView desc;
        TextView date;
    }
}
