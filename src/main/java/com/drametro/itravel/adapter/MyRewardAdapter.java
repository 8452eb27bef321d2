/*
 * Binds MyRewardBean entries to item_my_reward rows: picture, packet name, validity period,
 * exchange code and exchanged state. Labels are put in front of the raw validity and code strings,
 * and the state text is chosen from is_exchanged. No listeners are set, and the adapter only reads
 * from the list it was given.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.itravel.molde.MyRewardBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Red packet rows: picture, name, validity, exchange code and whether it was exchanged.
 */
public class MyRewardAdapter extends BaseAdapter {
    private List<MyRewardBean> listData;
    private Context mContext;

    /**
     * The list is kept by reference, so changes made to it appear after notifyDataSetChanged; null
     * is accepted.
     */
    public MyRewardAdapter(Context mContext, List<MyRewardBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The finished-activity detail may have no red packets at all.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public MyRewardBean getItem(int position) {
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
            // The layout is inflated only when the list passes no recycled view; otherwise the
            // cached holder is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_reward, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.reward_pic);
            holder.name = (TextView) convertView.findViewById(R.id.reward_name);
            holder.validTime = (TextView) convertView.findViewById(R.id.reward_valid_time);
            holder.code = (TextView) convertView.findViewById(R.id.reward_code);
            holder.state = (TextView) convertView.findViewById(R.id.reward_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyRewardBean info = listData.get(position);
        // drawer_user_bg is the fallback image, the same one the activity cards use.
        UIUtils.inflateImageDefault(info.getPic(), holder.pic, R.mipmap.drawer_user_bg);
        holder.name.setText(info.getRed_packet_name());
        // Validity and code are shown as raw strings after their labels, with no formatting.
        holder.validTime.setText("有效期：" + info.getValid_time());
        holder.code.setText("兑换码：" + info.getExchange_code());
        // Only the exact value y counts as exchanged; n, null or any other value shows the
        // not-exchanged text.
        holder.state.setText("y".equals(info.getIs_exchanged()) ? "已兑换" : "未兑换");
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView validTime;
        TextView code;
        TextView state;
    }
}
