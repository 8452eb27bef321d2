/*
 * Shows a list of UserComment records as comment rows with avatar, author name, date, text and an
 * optional rating bar. getView inflates item_comment for a fresh row, caches its five child views
 * in a ViewHolder stored as the view's tag, and refills them for each position. Which constructor
 * is used fixes whether ratings appear, and avatar taps are passed to the AvatarClickListener with
 * the row position.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.molde.UserComment;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<UserComment> datalist;
    private AvatarClickListener listener;
    /**
     * False unless the four-argument constructor sets it; while false the rating bar is hidden on
     * every row.
     */
    private boolean needRating = false;

    public interface AvatarClickListener{
        void onAvatarClick(int position);
    }

    public CommentAdapter(Context context, List<UserComment> datalist,AvatarClickListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
    }

    public CommentAdapter(Context context, List<UserComment> datalist, AvatarClickListener listener,boolean needRating) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
        this.needRating = needRating;
    }

    @Override
    public int getCount() {
        return datalist == null?0:datalist.size();
    }

    @Override
    public UserComment getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegating to BaseAdapter gives every row the same view type, so any recycled view can
        // serve any position.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserComment item = datalist.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder.commentAvatar = (CircularImage) convertView.findViewById(R.id.comment_user_avatar);
            holder.commentName = (TextView) convertView.findViewById(R.id.comment_user_name);
            holder.commentDate = (TextView) convertView.findViewById(R.id.comment_user_date);
            holder.shopRatbar = (XLHRatingBar) convertView.findViewById(R.id.ratingBar);
            holder.commentContent = (TextView) convertView.findViewById(R.id.comment_user_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UIUtils.inflateImageDefault(item.getPortrait_file(), holder.commentAvatar, R.drawable.ease_default_avatar);
        holder.commentDate.setText(item.getCreate_time());
        holder.commentName.setText(item.getAuthor_name());

        // Visibility is set in both branches because a recycled row may carry the other state.
        if(needRating){
            holder.shopRatbar.setVisibility(View.VISIBLE);
            // The rating string is parsed as a float and truncated toward zero, e.g. "3.7" selects
            // 3; a non-numeric string makes parseFloat throw.
            holder.shopRatbar.setCountSelected((int)Float.parseFloat(item.getRating()));
        }else{
            holder.shopRatbar.setVisibility(View.GONE);
        }
        holder.commentContent.setText(item.getContent());
        // Replaced on every bind so the click reports the current position, not that of the row's
        // earlier use.
        holder.commentAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(position);
            }
        });

        return convertView;
    }



    private class ViewHolder {
        CircularImage commentAvatar;
        TextView commentName;
        TextView commentDate;
        XLHRatingBar shopRatbar;
        TextView commentContent;
    }
}
