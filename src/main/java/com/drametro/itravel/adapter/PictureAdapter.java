/*
 * Shows image paths as thumbnail cells. Each newly inflated cell gets full width and a height of
 * mImageSize, the value Utils.getImageItemWidthAny returns for the current left and right margins,
 * gap and count. Those four start at 80, 10, 5 and 1. Every setter that changes any of them
 * recomputes the size from all four, while setImageSize sets it directly. A click on a cell
 * reports the parentposition given at construction, together with the cell position, to the
 * optional ImageClickListener.
 */
package com.drametro.itravel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drametro.itravel.httputils.GlideImageUtils;
import com.drametro.itravel.imagepicker.Utils;
import com.drametro.qwalking.R;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private List<String> listData;
    private Activity context;
    private int mImageSize;

    private int defaultLeftmargin = 80;
    private int defaultRightmargin = 10;
    private int defaultDiver = 5;
    private int defaultCount = 1;

    private int parentposition = 0;
    private ImageClickListener listener = null;

    public PictureAdapter(Activity context, List<String> listData, int parentposition) {
        this.context = context;
        this.listData = listData;
        this.parentposition = parentposition;
        mImageSize = Utils.getImageItemWidthAny(context, defaultLeftmargin, defaultRightmargin, defaultDiver, defaultCount);
    }

    public void setClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public String getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
            // The height is set only when a view is first inflated. A recycled view keeps the size
            // it was created with, so size changes reach only views made later.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));

            holder.user_pic = (ImageView) convertView.findViewById(R.id.iv_thumb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideImageUtils.setImageLoaderColor(context, listData.get(position), "#f9f9f9", holder.user_pic);

        // A new listener is attached on each bind so the captured position follows the row that a
        // recycled view now shows. The listener field is read at click time, so setting it after
        // views exist still works, and a null listener makes clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(parentposition, position);
                }
            }
        });

        return convertView;
    }

    public void setGridviewMargin(int leftmargin, int rightmargin) {
        this.defaultLeftmargin = leftmargin;
        this.defaultRightmargin = rightmargin;

        mImageSize = Utils.getImageItemWidthAny(context, defaultLeftmargin, defaultRightmargin, defaultDiver, defaultCount);
    }

    public void setImagediverAndcount(int ldiver, int count) {
        this.defaultDiver = ldiver;
        this.defaultCount = count;

        mImageSize = Utils.getImageItemWidthAny(context, defaultLeftmargin, defaultRightmargin, defaultDiver, defaultCount);
    }

    public void setImageItemWidth(int left, int right, int ldiver, int count) {
        this.defaultLeftmargin = left;
        this.defaultRightmargin = right;
        this.defaultDiver = ldiver;
        this.defaultCount = count;

        mImageSize = Utils.getImageItemWidthAny(context, defaultLeftmargin, defaultRightmargin, defaultDiver, defaultCount);
    }

    /**
     * This value lasts until one of the three setters above recomputes it.
     */
    public void setImageSize(int mImageSize) {
        this.mImageSize = mImageSize;
    }

    private class ViewHolder {
        ImageView user_pic;
    }

    /**
     * parentPosition is the adapter's fixed parentposition, and position is the clicked cell.
     */
    public interface ImageClickListener {
        void onImageClick(int parentPosition, int position);
    }
}
