/*
 * Describes one image, local or remote per isUrl, with its size, pixel dimensions, type and add
 * time; two items are equal when path matches ignoring case and addTime is the same.
 */
package com.drametro.itravel.imagepicker.bean;

import java.io.Serializable;

/**
 * 描述：一个图片的实体类
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String  name;              //图片的名字
    public String  path;              //图片的路径
    public long    size;              //图片的大小
    public int     width;             //图片的宽度
    public int     height;            //图片的高度
    public String  mimeType;          //图片的类型
    public long    addTime;           //图片的创建时间
    public boolean isUrl  = false;    //区分是不是网络图片


    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Only reached after a failed cast, so this identity check returns false.
        return super.equals(o);
    }
}
