/*
 * Binds CmdLoaclMessage entries, reading their public fields directly, to rows with a title,
 * content, unread marker and delete button. The title is chosen from the message's action, and the
 * unread marker follows isCkeck. Row taps and delete taps both go by position to the single
 * OnItemClickListener. The adapter changes neither the message nor the list, so a read mark or a
 * removal shows only after the data is updated and the list refreshed.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.qwalking.R;
import com.muqi.app.qwalking.share.CmdLoaclMessage;

import java.util.List;

/**
 * The locally kept messages (new fan, team invitation, join request), unread ones marked;
 * a tap on the row opens the message, the delete button removes it.
 */
public class MessageAdapter extends BaseAdapter {
    private List<CmdLoaclMessage> listData;
    private Context mContext;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onDeleteClick(int position);

        void onItemClick(int position);
    }

    public MessageAdapter(Context mContext, List<CmdLoaclMessage> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    /**
     * This is the only way to register the listener, even though its name differs from the
     * interface it takes.
     */
    public void setOnRightItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public CmdLoaclMessage getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.msg_title);
            holder.content = (TextView) convertView.findViewById(R.id.msg_content);
            holder.unread = (TextView) convertView.findViewById(R.id.msg_unread);
            holder.delete = (TextView) convertView.findViewById(R.id.msg_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CmdLoaclMessage info = listData.get(position);
        // Only new_fans and invite_join have their own titles; every other action, null included,
        // gets the join-request title.
        if ("new_fans".equals(info.action)) {
            holder.title.setText("新的粉丝");
        } else if ("invite_join".equals(info.action)) {
            holder.title.setText("团队邀请");
        } else {
            holder.title.setText("入队申请");
        }
        holder.content.setText(info.content);
        // isCkeck true hides the marker. It is set both ways on every bind because a recycled row
        // would otherwise keep the last row's visibility.
        holder.unread.setVisibility(info.isCkeck ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The delete view handles its own taps, so pressing it fires onDeleteClick and not
        // onItemClick.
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
        TextView title;
        TextView content;
        TextView unread;
        TextView delete;
    }
}
