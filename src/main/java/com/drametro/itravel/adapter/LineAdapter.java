/*
 * Backs a list of route legs that shows either the first leg alone or all legs. The constructor
 * keeps the caller's list as copyData and shows only its first item. expandAdapter switches
 * between the two states by rebuilding listData and refreshing the list. getView fills each row
 * with cities, vehicle, times and description, reusing the ViewHolder of a recycled view.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametro.itravel.molde.travel.RouteLineVO;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.List;

public class LineAdapter extends BaseAdapter {
    private List<RouteLineVO> listData = new ArrayList<>();
    private Context mContext;
    private List<RouteLineVO> copyData;
    private boolean isExpand = false;

    /**
     * The list must hold at least one leg, because get(0) throws on an empty one. It is kept by
     * reference, so later changes to it show up on the next expand.
     */
    public LineAdapter(Context mContext, List<RouteLineVO> listData) {
        this.copyData = listData;
        this.mContext = mContext;
        this.listData.add(copyData.get(0));
    }

    /**
     * Each call flips the state: the first call shows all legs, the next collapses back to the
     * first leg, and so on.
     */
    public void expandAdapter() {
        isExpand = !isExpand;
        listData.clear();
        if (isExpand) {
            listData.addAll(copyData);
        } else {
            listData.add(copyData.get(0));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final RouteLineVO info = listData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_day_line, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.linePoints.setText(info.getDepartureCityName() + "——" + info.getArrivalCityName());
        int trafficType = info.getVehicleType();
        String ttype;
        // Types 0 to 3 are labelled car, train, ship and plane. Any other value, negative ones
        // included, is shown as walking.
        if (trafficType == 0) {
            ttype = "汽车";
        } else if (trafficType == 1) {
            ttype = "火车";
        } else if (trafficType == 2) {
            ttype = "轮船";
        } else if (trafficType == 3) {
            ttype = "飞机";
        } else {
            ttype = "步行";
        }
        holder.lineTraffic.setText(ttype + " " + info.getVehicleNO());
        // Shows the departure time, the word for "to", then the arrival time.
        holder.lineTime.setText(info.getDepartureTime() + " 至 " + info.getArrivalTime());
        holder.lineDes.setText(info.getDescription());
        return convertView;
    }


    static
    class ViewHolder {
        @BindView(R.id.line_points)
        TextView linePoints;
        @BindView(R.id.line_traffic)
        TextView lineTraffic;
        @BindView(R.id.line_time)
        TextView lineTime;
        @BindView(R.id.line_des)
        TextView lineDes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
