/*
 * Plain data holder for one carousel page: an image address and a title.
 */
package com.drametro.itravel.widget.carousel;

/**
 * 轮播图的一项：图片地址和标题
 */
public class BannerItem {
    public String imgUrl;
    public String title;
}
