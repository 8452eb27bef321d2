/*
 * Feeds a list of TopicBean records to an AdapterView as album rows, each with a cover picture,
 * author avatar and name, comment and like counts, a time and a like toggle. getView inflates
 * item_album only for a fresh row, binds it through ViewHolder and keeps the holder as the view's
 * tag, then refills every field for the current position. Toggling the like control edits the
 * record's flag and count in place, redraws the list and reports to the AdapterListener given to
 * the constructor.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.im.widget.praiseview.PraiseView;
import com.drametro.itravel.molde.TopicBean;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.qwalking.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private List<TopicBean> listData;
    private Context mContext;
    private AdapterListener listener;

    /**
     * Called with the row position and the new checked state after the record has already been
     * changed.
     */
    public interface AdapterListener {
        void onPraise(final int position, boolean status);
    }

    public AlbumAdapter(Context mContext, List<TopicBean> listData, AdapterListener listener) {
        this.listData = listData;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        final TopicBean info = listData.get(position);
        final ViewHolder holder;
        View view = convertView;
        // A recycled convertView already carries its holder as tag, so only a fresh row is
        // inflated and bound.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_album, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cover is loaded only when the topic has at least one picture, and then from the
        // first picture's original file.
        if (info.getPics() != null && info.getPics().size() > 0) {
            Glide.with(mContext).load(info.getPics().get(0).getPic_original())
                    .placeholder(R.mipmap.drawer_user_bg)
                    .dontAnimate()
                    .into(holder.imageCover);
        }

        Glide.with(mContext).load(info.getUser_info().getPortrait_file()).dontAnimate().into(holder.userAvatar);
        holder.userName.setText(info.getUser_info().getNickname());
        holder.commentCount.setText(info.getComment_count());
        holder.praiseCount.setText(info.getLike_count());
        holder.createTime.setText(TimeMangerUtil.getChinesetimeView(info.getUpdate_time()));
        // Only the exact flag "y" checks the control; any other value unchecks it.
        if (info.getIs_like().equals("y")) {
            holder.praiseView.setChecked(true);
        } else {
            holder.praiseView.setChecked(false);
        }
        // A new listener is set on each bind, so it captures this call's record and position
        // rather than those of the row's earlier use.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                // like_count must hold a decimal integer or parseInt throws; e.g. "4" becomes "5"
                // on check and "3" on uncheck, stored back as a string.
                int count = Integer.parseInt(info.getLike_count());
                if (isChecked) {
                    info.setIs_like("y");
                    count++;
                    info.setLike_count(count + "");
                } else {
                    info.setIs_like("n");
                    count--;
                    info.setLike_count(count + "");
                }
                // Redrawing comes before the callback, so the visible count already reflects the
                // edited record.
                notifyDataSetChanged();
                listener.onPraise(position, isChecked);
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.user_avatar)
        CircularImage userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.image_cover)
        ImageView imageCover;
        @BindView(R.id.praise_View)
        PraiseView praiseView;
        @BindView(R.id.praise_count)
        TextView praiseCount;
        @BindView(R.id.comment_count)
        TextView commentCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
