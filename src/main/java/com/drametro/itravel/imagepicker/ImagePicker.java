/*
 * Process-wide settings for image picking. Callers such as SquarePhotosAdapter set the mode,
 * limit, camera tile, crop and loader on the single instance just before starting
 * ImageGridActivity, which reads them back. Because the instance is shared, settings stay in
 * effect between pickers until someone changes them.
 */
package com.drametro.itravel.imagepicker;

import com.drametro.itravel.imagepicker.loader.ImageLoader;

/**
 * 图片选择的设置，ImageGridActivity 按这里的设置工作。
 */
public class ImagePicker {
    /**
     * ImageGridActivity passes this as its result code, with the chosen ImageItem list under
     * EXTRA_RESULT_ITEMS.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker mInstance;

    /**
     * This must be set before ImageGridActivity shows its grid, which calls
     * getImageLoader().displayImage for each picture.
     */
    private ImageLoader imageLoader;
    private boolean multiMode = true;   //多选
    private int selectLimit = 9;        //最多选几张
    private boolean showCamera = true;  //显示拍照
    private boolean crop = true;        //单选时裁剪
    private boolean saveRectangle = false; //按矩形保存（这里的裁剪结果总是矩形）
    /**
     * The crop output size: ImageGridActivity cuts a centered region with the
     * focusWidth:focusHeight ratio and scales it to exactly these pixel dimensions.
     */
    private int focusWidth = 280;       //裁剪后的宽，像素
    private int focusHeight = 280;      //裁剪后的高，像素

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }
}
