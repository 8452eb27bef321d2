/*
 * Shows a mixed list of TopicBean records: entries of type "photo" use the item_album layout, all
 * others item_topic. getItemViewType picks the kind, and getView inflates the matching layout only
 * for a fresh row. createViewholder stores the found child views in a ViewHolder tag, and
 * setViewData fills them for the position. Both kinds share one holder class and one like toggle,
 * which edits the record's flag and count, redraws the list and calls AdapterListener.onPraise.
 */
package com.drametro.itravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.im.widget.praiseview.PraiseView;
import com.drametro.itravel.molde.TopicBean;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.qwalking.R;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter{
    private List<TopicBean> listData;
    private Context context;
    /**
     * View type codes returned by getItemViewType; the framework hands a recycled row back only to
     * a position of the same code.
     */
    private static final int ITEM_TYPE_TOPIC = 1;
    private static final int ITEM_TYPE_PHOTO = 2;
    private AdapterListener listener;

    public interface AdapterListener {
        void onPraise(final int position, boolean status);
    }

    public FavoriteAdapter(Context mContext, List<TopicBean> listData, AdapterListener listener) {
        this.listData = listData;
        context = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public TopicBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's count of one plus two gives three, which keeps the codes 1 and 2 inside
        // the allowed range 0 to 2.
        return super.getViewTypeCount()+2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_TOPIC;
        // Only the exact string "photo" selects the album kind; any other value falls to
        // ITEM_TYPE_TOPIC, and a null type throws here.
        if (getItem(position).getType().equals("photo")) {
            type= ITEM_TYPE_PHOTO;
        } else
            type = ITEM_TYPE_TOPIC;
        return type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int interfaceType= getItemViewType(position);
        if (interfaceType==ITEM_TYPE_PHOTO) {
            ViewHolder holder;
            // convertView is reused without checking its layout because it arrives only for a
            // position of the same view type.
            if (convertView==null){
                holder = new ViewHolder();
                view= LayoutInflater.from(context).inflate(R.layout.item_album,null);
                createViewholder(interfaceType,holder,view);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            setViewData(interfaceType,holder,position);
        }else {
            ViewHolder holder;
            if (convertView==null){
                holder= new ViewHolder();
                view= LayoutInflater.from(context).inflate(R.layout.item_topic,null);
                createViewholder(interfaceType,holder,view);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            setViewData(interfaceType,holder,position);
        }
        return view;
    }

    /**
     * findViewById returns null for an id absent from the inflated layout, so a field may stay
     * null for one of the two layouts; topicTitle is read only for topic rows.
     */
    private void createViewholder(int vtype, ViewHolder holder, View convertView) {
        holder.imageCover= (ImageView) convertView.findViewById(R.id.image_cover);
        holder.userAvatar= (CircularImage) convertView.findViewById(R.id.user_avatar);
        holder.userName= (TextView) convertView.findViewById(R.id.user_name);
        holder.topicTitle= (TextView) convertView.findViewById(R.id.topic_title);
        holder.commentCount= (TextView) convertView.findViewById(R.id.comment_count);
        holder.praiseCount= (TextView) convertView.findViewById(R.id.praise_count);
        holder.praiseView= (PraiseView) convertView.findViewById(R.id.praise_View);
        holder.createTime= (TextView) convertView.findViewById(R.id.create_time);
        // Stored as the tag so a recycled row skips these lookups in getView.
        convertView.setTag(holder);
    }

    private void setViewData(int vtype, ViewHolder holder, int position) {
        final TopicBean info=listData.get(position);
        if (info.getPics() != null && info.getPics().size() > 0) {
            Glide.with(context).load(info.getPics().get(0).getPic_original())
                    .placeholder(R.mipmap.drawer_user_bg)
                    .dontAnimate()
                    .into(holder.imageCover);
        }
        Glide.with(context).load(info.getUser_info().getPortrait_file()).dontAnimate().into(holder.userAvatar);
        holder.userName.setText(info.getUser_info().getNickname());
        if (vtype==ITEM_TYPE_TOPIC){
            holder.topicTitle.setText(info.getTitle());
        }
        holder.commentCount.setText(info.getComment_count());
        holder.praiseCount.setText(info.getLike_count());
        holder.createTime.setText(TimeMangerUtil.getChinesetimeView(info.getUpdate_time()));
        // Only "y" checks the like control; any other flag unchecks it.
        if (info.getIs_like().equals("y")) {
            holder.praiseView.setChecked(true);
        } else {
            holder.praiseView.setChecked(false);
        }
        // A fresh listener per bind captures this call's record and position, so a recycled row
        // reports its current item.
        holder.praiseView.setOnPraisCheckedListener(new PraiseView.OnPraisCheckedListener() {
            @Override
            public void onPraisChecked(boolean isChecked) {
                // like_count must parse as a decimal integer; e.g. "10" becomes "11" when checked
                // and "9" when unchecked, stored back as a string.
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
                // The list is redrawn before the callback so the new count shows at once.
                notifyDataSetChanged();
                listener.onPraise(position, isChecked);
            }
        });
    }

    static class ViewHolder {
        ImageView imageCover;
        CircularImage userAvatar;
        TextView userName;
        TextView topicTitle;
        TextView commentCount;
        TextView praiseCount;
        PraiseView praiseView;
        TextView createTime;
    }
}
