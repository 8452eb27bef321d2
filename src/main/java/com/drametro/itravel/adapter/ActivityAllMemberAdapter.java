/*
 * Supplies a list with one row per signed-up member, reusing the member row layout with its role
 * label and both buttons hidden. getView inflates item_member only when no recycled view is passed
 * in and keeps the looked-up views in a ViewHolder tag. It then binds the avatar and nickname of
 * the entry at that position and hands a row tap to the registered listener as an index.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.ActivityDetailBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * The people signed up for an activity: avatar and name; a tap on the row opens the person.
 */
public class ActivityAllMemberAdapter extends BaseAdapter {
    /**
     * Stored as given, so later changes to the same list show once the list is refreshed; a null
     * list counts as zero rows.
     */
    private List<ActivityDetailBean.MembersBean> listData;
    private Context mContext;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnRightItemClickListener listener;

    public interface OnRightItemClickListener {
        void onAvatarClick(int position);
    }

    public ActivityAllMemberAdapter(Context mContext, List<ActivityDetailBean.MembersBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public void setOnRightItemClickListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public ActivityDetailBean.MembersBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the XML root are not applied
            // to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member, null);
            holder = new ViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // The shared member layout also holds the role label and management buttons; hiding
            // them once at inflation is enough because nothing in this adapter shows them again.
            convertView.findViewById(R.id.role).setVisibility(View.GONE);
            convertView.findViewById(R.id.vice_caption).setVisibility(View.GONE);
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityDetailBean.MembersBean info = listData.get(position);
        UIUtils.inflateImageDefault(info.getPortrait_file(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getNickname());
        // A new listener is set on every bind so that the captured position matches the row the
        // recycled view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircularImage avatar;
        TextView name;
    }
}
