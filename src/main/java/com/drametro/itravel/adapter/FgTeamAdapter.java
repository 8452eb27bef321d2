/*
 * Shows a list of TeamBean records as team rows with a cover image, group name, captain nickname,
 * member count and up to three member avatars. getView inflates item_fg_team for a fresh row and
 * binds it through the ButterKnife ViewHolder kept as its tag, then fills it for the position.
 * setItemType lets a caller give rows a white background, and that setting is read on each later
 * getView.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.widget.CircularImage;
import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

public class FgTeamAdapter extends BaseAdapter {
    private List<TeamBean> listData;
    private Context mContext;
    /**
     * Row style flag, zero by default; only the value 1 has an effect, painting the row root
     * white.
     */
    private int mItemType;

    public FgTeamAdapter(Context mContext, List<TeamBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public TeamBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect only for rows drawn after the call, since nothing is redrawn here.
     */
    public void setItemType(int ItemType) {
        mItemType = ItemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final TeamBean info = listData.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fg_team, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Other values leave the layout's background untouched.
        if (mItemType == 1) {
            holder.viewRoot.setBackgroundColor(Color.WHITE);
        }

        // The text, cover and member avatars are only filled for a non-null item.
        if (info != null) {
            UIUtils.inflateImageDefault(info.getPic(), holder.image, R.mipmap.drawer_user_bg);
            holder.teamName.setText(info.getGroup_name());
            // The nickname follows a fixed prefix, and the owner info must be non-null here.
            holder.captainName.setText("队长："+info.getOwner_info().getNickname());
            // member_count is preferred; when it is null or empty the row falls back to
            // member_num, and each is followed by the same fixed suffix.
            if (!TextUtils.isEmpty(info.getMember_count())) {
                holder.memberCount.setText(info.getMember_count() + "人");
            } else {
                holder.memberCount.setText(info.getMember_num() + "人");
            }
        }
        // All three avatars start hidden, so a recycled row never shows avatars from another team
        // when this one has fewer members or none.
        holder.member1.setVisibility(View.GONE);
        holder.member2.setVisibility(View.GONE);
        holder.member3.setVisibility(View.GONE);
        if (info != null && info.getMembers() != null) {
            int num = info.getMembers().size();
            // Shows as many avatar slots as members, capped at three; e.g. five members fill
            // member1 to member3 from the first three entries, and an empty list leaves all
            // hidden.
            if (num == 1) {
                holder.member1.setVisibility(View.VISIBLE);
                holder.member2.setVisibility(View.GONE);
                holder.member3.setVisibility(View.GONE);
                UIUtils.inflateImageDefault(info.getMembers().get(0).getPortrait_file(), holder.member1, R.drawable.ease_default_avatar);

            } else if (num == 2) {
                holder.member1.setVisibility(View.VISIBLE);
                holder.member2.setVisibility(View.VISIBLE);
                holder.member3.setVisibility(View.GONE);
                UIUtils.inflateImageDefault(info.getMembers().get(0).getPortrait_file(), holder.member1, R.drawable.ease_default_avatar);
                UIUtils.inflateImageDefault(info.getMembers().get(1).getPortrait_file(), holder.member2, R.drawable.ease_default_avatar);

            } else if (num > 2) {
                holder.member1.setVisibility(View.VISIBLE);
                holder.member2.setVisibility(View.VISIBLE);
                holder.member3.setVisibility(View.VISIBLE);
                UIUtils.inflateImageDefault(info.getMembers().get(0).getPortrait_file(), holder.member1, R.drawable.ease_default_avatar);
                UIUtils.inflateImageDefault(info.getMembers().get(1).getPortrait_file(), holder.member2, R.drawable.ease_default_avatar);
                UIUtils.inflateImageDefault(info.getMembers().get(2).getPortrait_file(), holder.member3, R.drawable.ease_default_avatar);
            }
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.image)
        SelectableRoundedImageView image;
        @BindView(R.id.current_travel_name)
        TextView teamName;
        @BindView(R.id.current_travel_time)
        TextView captainName;
        @BindView(R.id.current_travel_others)
        TextView memberCount;
        @BindView(R.id.current_travel_counts)
        TextView currentTravelCounts;
        @BindView(R.id.member3)
        CircularImage member3;
        @BindView(R.id.member2)
        CircularImage member2;
        @BindView(R.id.member1)
        CircularImage member1;
        @BindView(R.id.view_root)
        LinearLayout viewRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
