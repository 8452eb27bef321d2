/*
 * Turns each IndexActivityBean into an activity card through a package-visible ViewHolder, which
 * this adapter and FgSignActivityAdapter both use. The holder looks up the card's views and
 * applies the asset font to the time, distance and member count once, when a row view is inflated.
 * show then fills every field from plain strings, so any bean type can feed it. getView only picks
 * the fields from the bean and passes the state string through unchanged.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.molde.IndexActivityBean;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Activity cards: cover, name, start date, distance, member count and the state badge.
 * Row clicks are handled by the list's owner.
 */
public class FgActivityAdapter extends BaseAdapter {
    private List<IndexActivityBean> listData;
    private Context mContext;
    private Typeface typeFace;

    public FgActivityAdapter(Context mContext, List<IndexActivityBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
        // Created once here and handed to each new holder, rather than loaded for every row.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/HATTEN.TTF");
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public IndexActivityBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fg_activity, null);
            holder = new ViewHolder(convertView, typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexActivityBean info = listData.get(position);
        holder.show(info.getPic(), info.getName(), info.getStart_date(), info.getTrip_distance(),
                info.getMember_num(), info.getSt());
        return convertView;
    }

    /** Views of item_fg_activity, shared with FgSignActivityAdapter. */
    static class ViewHolder {
        /**
         * The card's root view; FgSignActivityAdapter sets its background, while this adapter
         * leaves it as inflated.
         */
        View viewRoot;
        SelectableRoundedImageView image;
        TextView name;
        TextView time;
        TextView distance;
        TextView personCount;
        TextView state;

        /**
         * Expects a view inflated from item_fg_activity. The typeface is applied here so that
         * recycled rows keep it without redoing it on each bind.
         */
        ViewHolder(View view, Typeface typeFace) {
            viewRoot = view.findViewById(R.id.view_root);
            image = (SelectableRoundedImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.travel_name);
            time = (TextView) view.findViewById(R.id.time);
            distance = (TextView) view.findViewById(R.id.distance);
            personCount = (TextView) view.findViewById(R.id.person_count);
            state = (TextView) view.findViewById(R.id.current_travel_others);
            time.setTypeface(typeFace);
            distance.setTypeface(typeFace);
            personCount.setTypeface(typeFace);
        }

        void show(String pic, String travelName, String startDate, String tripDistance, String memberNum, String st) {
            // drawer_user_bg is passed to the loader as the default image.
            UIUtils.inflateImageDefault(pic, image, R.mipmap.drawer_user_bg);
            name.setText(travelName);
            // startDate goes through TimeUtils.formatDate, while distance and member count are
            // shown as given.
            time.setText(TimeUtils.formatDate(startDate));
            // Values are shown as given with a unit added after them; for example, tripDistance
            // 12.5 becomes 12.5km.
            distance.setText(tripDistance + "km");
            personCount.setText(memberNum + "人");
            if ("going".equals(st)) {
                state.setBackgroundResource(R.mipmap.state_going);
            } else if ("signing".equals(st)) {
                state.setBackgroundResource(R.mipmap.state_pre);
            } else if ("completed".equals(st)) {
                state.setBackgroundResource(R.mipmap.state_completed);
            } else {
                // Resource 0 clears the badge, which is needed because a recycled card may still
                // carry the previous row's badge.
                state.setBackgroundResource(0);
            }
        }
    }
}
