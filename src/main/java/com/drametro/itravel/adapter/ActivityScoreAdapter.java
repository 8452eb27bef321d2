/*
 * Binds each score entry to a three-field row: the remark, the creation time as the raw string
 * from the bean, and the points gained. Views are looked up once per inflated row and cached in
 * the ViewHolder tag, so rebinding a recycled row only sets text.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.itravel.molde.ScoreListBean;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Rows of the user's score record: what the points were for, when, and how many.
 */
public class ActivityScoreAdapter extends BaseAdapter {
    private List<ScoreListBean> listData;
    private Context mContext;

    public ActivityScoreAdapter(Context mContext, List<ScoreListBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public ScoreListBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_score, null);
            holder = new ViewHolder();
            holder.remark = (TextView) convertView.findViewById(R.id.score_remark);
            holder.time = (TextView) convertView.findViewById(R.id.score_time);
            holder.value = (TextView) convertView.findViewById(R.id.score_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the list directly, so the list must not shrink between a refresh
        // and the next layout pass.
        ScoreListBean info = listData.get(position);
        holder.remark.setText(info.getRemark());
        holder.time.setText(info.getCreate_time());
        // A plus sign is put in front of the value, so an integral of 15 shows as +15.
        holder.value.setText("+" + info.getIntegral());
        return convertView;
    }

    private class ViewHolder {
        TextView remark;
        TextView time;
        TextView value;
    }
}
