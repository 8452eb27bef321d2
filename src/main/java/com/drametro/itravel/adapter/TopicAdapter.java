/*
 * Lists topic posts. Each row shows the first picture as a cover, the author's avatar and
 * nickname, the title, comment and like counts, a like toggle and a formatted update time. Rows
 * reuse views through ViewHolder, whose fields are filled by its binding. Toggling the like
 * changes the TopicBean in place (both its flag and its count string), refreshes the list, then
 * tells the AdapterListener the row position and the new state. The list is the caller's, held by
 * reference.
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

public class TopicAdapter extends BaseAdapter {

    private List<TopicBean> listData;
    private Context mContext;
    private AdapterListener listener;

    /**
     * listener is called on every like toggle without a null check, so a null listener fails at
     * the first toggle.
     */
    public TopicAdapter(Context mContext, List<TopicBean> listData, AdapterListener listener) {
        this.listData = listData;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        final TopicBean info = listData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover is loaded only when pictures exist; otherwise a recycled view's load is
        // cleared, which puts back its placeholder.
        if(info.getPics()!=null&&info.getPics().size()>0){
            Glide.with(mContext)
                    .load(info.getPics().get(0).getPic_original())
                    .placeholder(R.mipmap.drawer_user_bg)
                    .dontAnimate()
                    .into(holder.imageCover);
        }else{
            Glide.clear(holder.imageCover);
        }
        Glide.with(mContext)
                .load(info.getUser_info().getPortrait_file())
                .dontAnimate()
                .into(holder.userAvatar);
        holder.userName.setText(info.getUser_info().getNickname());
        holder.topicTitle.setText(info.getTitle());
        holder.commentCount.setText(info.getComment_count());
        holder.praiseCount.setText(info.getLike_count());
        holder.createTime.setText(TimeMangerUtil.getChinesetimeView(info.getUpdate_time()));
        // Only the exact string "y" checks the toggle, and a null is_like would throw here.
        if(info.getIs_like().equals("y")){
            holder.praiseView.setChecked(true);
        }else{
            holder.praiseView.setChecked(false);
        }
        // A new listener is attached on each bind so it captures this row's bean and position, not
        // those of the row a recycled view showed before.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                // like_count must parse as an integer, or parseInt throws. For example, "12"
                // becomes "13" when checked and "11" when unchecked, and the result is stored back
                // as a string.
                int likeCount=Integer.parseInt(info.getLike_count());
                if(isChecked){
                    info.setIs_like("y");
                    likeCount++;
                    info.setLike_count(""+likeCount);
                }else{
                    info.setIs_like("n");
                    likeCount--;
                    info.setLike_count(""+likeCount);
                }
                // The refresh redraws the count before the listener hears about the row position
                // and the new state.
                notifyDataSetChanged();
                listener.onPraise(position,isChecked);
            }
        });
        return convertView;
    }


    static
    class ViewHolder {
        @BindView(R.id.image_cover)
        ImageView imageCover;
        @BindView(R.id.user_avatar)
        CircularImage userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.topic_title)
        TextView topicTitle;
        @BindView(R.id.comment_count)
        TextView commentCount;
        @BindView(R.id.praise_count)
        TextView praiseCount;
        @BindView(R.id.praise_View)
        PraiseView praiseView;
        @BindView(R.id.create_time)
        TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position and whether the row is now liked, after the bean has already been
     * updated.
     */
    public interface  AdapterListener{
        public  void onPraise(int position,boolean isLike);
    }
}
