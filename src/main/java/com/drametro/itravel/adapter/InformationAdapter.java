/*
 * Binds news entries to item_information rows that show the picture named by pic_name and the
 * title. Views are found once per inflated row and kept in the ViewHolder tag; each bind only
 * loads the image and sets the title. No click listeners are set here.
 */
package com.drametro.itravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.itravel.molde.IndexInformationBean;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * List adapter for news rows: picture and title. Row clicks are handled by the list's owner.
 */
public class InformationAdapter extends BaseAdapter {
    private List<IndexInformationBean> listData;
    private Context mContext;

    public InformationAdapter(Context mContext, List<IndexInformationBean> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public IndexInformationBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_information, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.info_image);
            holder.title = (TextView) convertView.findViewById(R.id.info_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexInformationBean info = listData.get(position);
        // banner_default is the fallback resource passed to the loader.
        UIUtils.inflateImageDefault(info.getPic_name(), holder.image, R.mipmap.banner_default);
        holder.title.setText(info.getTitle());
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
    }
}
