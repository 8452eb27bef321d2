/*
 * Describes one image folder, with a cover image and its image list, and treats two folders as
 * equal when both path and name match ignoring case.
 */
package com.drametro.itravel.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：文件夹信息
 */
public class ImageFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String             name;            // 当前文件夹的名字
    public String             path;            // 当前文件夹的路径
    public ImageItem          cover;           // 当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;          // 该文件夹下所有的图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Only reached after a failed cast, so this identity check returns false.
        return super.equals(o);
    }
}
