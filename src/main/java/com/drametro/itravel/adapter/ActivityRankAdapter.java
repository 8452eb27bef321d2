/*
 * Binds the ranking rows that follow the first-placed team, one per team. Each row shows its rank
 * number, the team's duration, picture, name and the captain's nickname. The font is loaded from
 * assets once in the constructor and applied to the time view only when a row view is first
 * inflated, so recycled rows keep it. The rank is worked out from the position, not read from the
 * data.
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
import com.drametro.itravel.molde.ActivityRankTeamBean;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Ranking rows of an activity's teams. The first team sits in the list header, so row 0 is rank 2.
 */
public class ActivityRankAdapter extends BaseAdapter {
    private List<ActivityRankTeamBean> listData;
    private Context mContext;
    private Typeface typeFace;

    public ActivityRankAdapter(Context mContext, List<ActivityRankTeamBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
        // Loaded once per adapter and not per row, because creating a typeface from assets reads
        // the font file.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/HATTEN.TTF");
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public ActivityRankTeamBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_rank, null);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.captain = (TextView) convertView.findViewById(R.id.captain);
            holder.time.setTypeface(typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityRankTeamBean info = listData.get(position);
        // Offset by two because the list starts at second place: position 0 shows 2 and position 3
        // shows 5.
        holder.rank.setText(String.valueOf(position + 2));
        // Converts the string time_span with FormartUtil.StringToInt, passing 0 as the default
        // argument, then formats the number with TimeUtils.formatDuration.
        holder.time.setText(TimeUtils.formatDuration(FormartUtil.StringToInt(info.getTime_span(), 0)));
        UIUtils.inflateImageDefault(info.getPic(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getGroup_name());
        // Puts the captain label in front of the owner's nickname; every team in the list needs
        // owner_info set for this line to work.
        holder.captain.setText("队长：" + info.getOwner_info().getNickname());
        return convertView;
    }

    private class ViewHolder {
        TextView rank;
        TextView time;
        SelectableRoundedImageView avatar;
        TextView name;
        TextView captain;
    }
}
