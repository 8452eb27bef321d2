/*
 * Binds SimpleUser records to item_person rows with portrait and nickname, and reports row taps by
 * position to an optional OnCancelClickListener. The list is held by reference, and a null list
 * gives zero rows. Recycled rows keep their ViewHolder in the tag. Click listeners are attached
 * again on every getView call, so each one reports the row's current position.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.SimpleUser;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * The people who liked a post: a tap on the row opens the person.
 */
public class PraseTopicAdapter extends BaseAdapter {
    private List<SimpleUser> listData;
    private Context mContext;
    private OnCancelClickListener listener;

    /**
     * Both callbacks receive a position into the adapter's list; the owner looks the item up with
     * getItem.
     */
    public interface OnCancelClickListener {
        void onDetailPerson(int position);

        void onCancelPerson(int position);
    }

    public PraseTopicAdapter(Context mContext, List<SimpleUser> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    /**
     * May be set or replaced at any time, because each click reads the field when it fires; with
     * no listener set, taps do nothing.
     */
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public SimpleUser getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person, null);
            holder = new ViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
            holder.cancel.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleUser info = listData.get(position);
        UIUtils.inflateImageDefault(info.getPortrait_file(), holder.avatar, R.drawable.ease_default_avatar);
        holder.name.setText(info.getNickname());
        // A new listener replaces the one left by the row's previous position and captures the
        // final position parameter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailPerson(position);
                }
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelPerson(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircularImage avatar;
        TextView name;
        TextView cancel;
    }
}
