/*
 * Binds team members and decides, row by row, which management buttons appear from two values on
 * the same MemberBean: the row member's user_type and appType, the viewer's role. Each button
 * passes only the position to the OnRightItemClickListener, plus the member's current user_type
 * for the vice-captain button. The adapter changes no data itself, so role labels and button texts
 * update only when the list is changed and rebound.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.MemberBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * Team member rows: avatar, name and role. The viewer's role (appType: 0 owner, 1 manager,
 * 2 user) decides the buttons: the owner may set or unset a vice captain and remove anyone but
 * himself, a manager may remove ordinary members, a user sees no buttons.
 */
public class AllMemberAdapter extends BaseAdapter {
    private List<MemberBean> listData;
    private Context mContext;
    private OnRightItemClickListener listener;

    public interface OnRightItemClickListener {
        /**
         * identity is the member's user_type at the time of the click, which lets the receiver
         * tell a set from an unset.
         */
        void onViceCaptionClick(int position, String identity);

        void onDeleteClick(int position);

        void onAvatarClick(int position);
    }

    public AllMemberAdapter(Context mContext, List<MemberBean> listData) {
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
    public MemberBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member, null);
            holder = new ViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.role = (TextView) convertView.findViewById(R.id.role);
            holder.viceCaption = (TextView) convertView.findViewById(R.id.vice_caption);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MemberBean info = listData.get(position);
        UIUtils.inflateImageDefault(info.getPortrait_file(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getNickname());
        // Any value other than owner or manager, null included, gets the ordinary member label.
        String userType = info.getUser_type();
        if ("owner".equals(userType)) {
            holder.role.setText("队长");
        } else if ("manager".equals(userType)) {
            holder.role.setText("副队长");
        } else {
            holder.role.setText("队员");
        }

        boolean ownerRow = "owner".equals(userType);
        // appType is read from each row's bean rather than held by the adapter, so every bean has
        // to carry the viewer's role.
        int appType = info.getAppType();
        // Example: a viewer with appType 0 sees the button on a manager row with the unset text;
        // on the owner row the button is hidden.
        holder.viceCaption.setVisibility(appType == 0 && !ownerRow ? View.VISIBLE : View.GONE);
        holder.viceCaption.setText("manager".equals(userType) ? "取消副队长" : "设为副队长");
        // Example: appType 1 shows delete on a user row and hides it on a manager row; appType 2
        // matches neither branch, so that viewer gets no buttons.
        holder.delete.setVisibility((appType == 0 && !ownerRow) || (appType == 1 && "user".equals(userType))
                ? View.VISIBLE : View.GONE);

        // Only the avatar opens the person, not the whole row, since the row also holds the two
        // buttons.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });
        // Listeners are set again on every bind so that the captured position and info belong to
        // the row now shown; user_type is read when the click happens.
        holder.viceCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViceCaptionClick(position, info.getUser_type());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircularImage avatar;
        TextView name;
        TextView role;
        TextView viceCaption;
        TextView delete;
    }
}
