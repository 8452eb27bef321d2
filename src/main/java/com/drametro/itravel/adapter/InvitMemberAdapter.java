/*
 * Shows invitable friends with an avatar, a name and a check box, whose state comes from the
 * selection flag kept on each InvitePersonBean. The adapter only reads isSelected and never writes
 * it. A click reports the box's new checked state and the row's position to
 * OnItemCheckBoxClickListener. What the box shows after a rebind comes from the bean, so the
 * receiver has to store the reported value there.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.InvitePersonBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Friends that can be invited to a team, each with a check box; people already in the team or
 * not open to invitations ("n") cannot be ticked.
 */
public class InvitMemberAdapter extends BaseAdapter {
    private List<InvitePersonBean> listData;
    private Context mContext;
    private OnItemCheckBoxClickListener listener;

    public interface OnItemCheckBoxClickListener {
        void onItemBoxClick(int position, boolean isCheck);
    }

    public InvitMemberAdapter(Context mContext, List<InvitePersonBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public void setOnItemCheckBoxClickListener(OnItemCheckBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public InvitePersonBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_member, null);
            holder = new ViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitePersonBean info = listData.get(position);
        UIUtils.inflateImageDefault(info.getPortrait_file(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getNickname());
        // Disabled when the person is already in the team or can_invite is n; any other can_invite
        // value, null included, leaves the box enabled.
        holder.checkBox.setEnabled(!info.isAlreadyIn() && !"n".equals(info.getCan_invite()));
        // Set from the bean on every bind, because a recycled row's box still holds the previous
        // person's check.
        holder.checkBox.setChecked(info.isSelected());
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not fire it while binding.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The box has already toggled by the time onClick runs, so isChecked gives the
                    // new state.
                    listener.onItemBoxClick(position, ((CheckBox) v).isChecked());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircularImage avatar;
        TextView name;
        CheckBox checkBox;
    }
}
