/*
 * Page factory for the banner library. For each position it makes a center-cropped ImageView,
 * loads it through Glide from that item's imgUrl, and sets the title text from the same item.
 * Items come from mDatas, which the base class holds.
 */
package com.drametro.itravel.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drametro.qwalking.R;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

/**
 * 首页轮播图：每页一张网络图片，底部显示标题
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        super(context);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateItemView(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same default image shows while loading and when loading fails, so the page shows it
        // instead of staying empty.
        Glide.with(mContext).load(mDatas.get(position).imgUrl).placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default).into(imageView);
        return imageView;
    }

    @Override
    protected void onTitleSlect(TextView tv, int position) {
        tv.setText(mDatas.get(position).title);
    }
}
