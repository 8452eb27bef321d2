/*
 * Adapter for a grid of chosen images. Each picture cell loads its file through GlideImageLoader
 * and reports delete taps to the RemoveItemListener. An extra add cell, shown while showPicker is
 * on and fewer than selectLimit images are listed, configures the shared ImagePicker and opens
 * ImageGridActivity. The adapter never changes listData: the caller adds the picked results,
 * applies removals and calls notifyDataSetChanged.
 */
package com.drametro.itravel.imagepicker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.Utils;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.loader.GlideImageLoader;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * 已选图片的方格，每张带删除按钮；未满时最后一格是添加按钮，点它打开图片选择（请求码 264）。
 */
public class SquarePhotosAdapter extends BaseAdapter {
    public static final int REQUEST_CODE_PICK = 264;

    private Activity mActivity;
    private List<ImageItem> listData;
    private RemoveItemListener listener;
    private boolean showPicker;
    private int selectLimit = 9;
    private int mImageSize;
    private GlideImageLoader imageLoader = new GlideImageLoader();

    public interface RemoveItemListener {
        void onRemoveItem(int position);
    }

    public SquarePhotosAdapter(Activity activity, List<ImageItem> listData, RemoveItemListener listener, boolean showPicker) {
        this.mActivity = activity;
        this.listData = listData;
        this.listener = listener;
        this.showPicker = showPicker;
        // The default cell size fits three per row, with 10dp side margins and 4dp gaps.
        mImageSize = Utils.getImageItemWidthAny(activity, 10, 10, 4, 3);
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /**
     * This only recomputes the size; cells already on screen keep the old size until getView runs
     * for them again.
     */
    public void setImagediverAndcount(int divider, int count) {
        mImageSize = Utils.getImageItemWidthAny(mActivity, 10, 10, divider, count);
    }

    public void showPicker(boolean showPicker) {
        this.showPicker = showPicker;
        notifyDataSetChanged();
    }

    private boolean isPickerShown() {
        // The add cell disappears once the list reaches selectLimit. With a limit of 9, eight
        // items give a count of 9 (eight plus the add cell), and nine items also give 9.
        return showPicker && listData.size() < selectLimit;
    }

    @Override
    public int getCount() {
        return listData.size() + (isPickerShown() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < listData.size() ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the XML layout params, which is why each view
            // gets explicit AbsListView params of mImageSize square.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.picker_square_item, null);
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(mImageSize, mImageSize));
        ImageView thumb = (ImageView) convertView.findViewById(R.id.picker_thumb);
        View delete = convertView.findViewById(R.id.picker_delete);
        // This position is the add cell, because getCount appends it after all the pictures.
        if (position == listData.size()) {
            // 添加按钮
            Glide.clear(thumb);
            // The Glide.clear above cancels any load still aimed at this recycled thumb, so the
            // load cannot overwrite the add icon.
            thumb.setScaleType(ImageView.ScaleType.CENTER);
            thumb.setImageResource(android.R.drawable.ic_input_add);
            delete.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePicker picker = ImagePicker.getInstance();
                    picker.setImageLoader(imageLoader);
                    picker.setMultiMode(true);
                    picker.setCrop(false);
                    picker.setShowCamera(true);
                    // Only the remaining slots are offered; with a limit of 9 and 3 images chosen,
                    // the picker allows 6.
                    picker.setSelectLimit(selectLimit - listData.size());
                    mActivity.startActivityForResult(new Intent(mActivity, ImageGridActivity.class), REQUEST_CODE_PICK);
                }
            });
        } else {
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(mActivity, listData.get(position).path, thumb, mImageSize, mImageSize);
            delete.setVisibility(View.VISIBLE);
            // The position is captured when the cell is bound, so the grid must be refreshed after
            // a removal for later taps to report the right index.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveItem(position);
                }
            });
            // Clearing the listener stops a recycled add cell from still opening the picker.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}
