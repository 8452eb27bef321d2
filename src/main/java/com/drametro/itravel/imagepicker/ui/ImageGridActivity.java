/*
 * Lists device images from MediaStore, newest first, in a grid that can start with a camera tile,
 * and takes its behavior from the shared ImagePicker settings. In multi mode a tap toggles
 * selection up to the limit and the OK button returns the list; in single mode a tap returns at
 * once. A camera shot is written to a new MediaStore row, which is returned on success and deleted
 * otherwise. returnSelected is the only exit that sets a result, and it crops the single image
 * first when single mode has crop turned on.
 */
package com.drametro.itravel.imagepicker.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.Utils;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.qwalking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 从手机相册（MediaStore）选图或拍照。多选时点“完成”返回选中的图片；单选时点一张即返回，
 * 要裁剪时返回按裁剪框比例居中裁出的新图片。结果码 1004，图片在 "extra_result_items"。
 */
public class ImageGridActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code for the camera intent; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_TAKE = 1001;
    /**
     * The gallery query and the read of a new photo both use these columns, so toImageItem works
     * on either cursor.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private ImagePicker imagePicker;
    /**
     * Holds every gallery row in query order; grid positions map to it with an offset of one when
     * the camera tile is shown.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private ArrayList<ImageItem> selected = new ArrayList<>();
    private GridAdapter mAdapter;
    private Button mBtnOk;
    private int mImageSize;
    private Uri takeUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_image_grid);
        imagePicker = ImagePicker.getInstance();
        mImageSize = Utils.getImageItemWidthAny(this, 0, 0, 2, 3);
        findViewById(R.id.picker_back).setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.picker_ok);
        mBtnOk.setOnClickListener(this);
        // The OK button exists only in multi mode; in single mode the tap itself returns.
        mBtnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        refreshOk();

        // Sorting by DATE_ADDED descending puts the newest images first; the whole list is read in
        // onCreate before the grid is built.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query() gives null when there is no media provider to ask
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(toImageItem(cursor));
            }
            cursor.close();
        }
        GridView grid = (GridView) findViewById(R.id.picker_grid);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
    }

    private ImageItem toImageItem(Cursor cursor) {
        ImageItem item = new ImageItem();
        // getColumnIndexOrThrow throws instead of returning -1 when a column is absent from the
        // cursor.
        item.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
        item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
        item.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
        item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
        item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
        item.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
        return item;
    }

    private void refreshOk() {
        mBtnOk.setEnabled(selected.size() > 0);
        // Shows the count over the limit, for example 完成(2/9) with two chosen and a limit of 9;
        // the button is disabled while nothing is chosen.
        mBtnOk.setText("完成(" + selected.size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here is only the back button, closes the screen without setting a
        // result.
        if (v.getId() == R.id.picker_ok) {
            returnSelected();
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera tile shown, position 0 becomes index -1 and opens the camera, and
        // position 5 maps to images[4].
        int index = imagePicker.isShowCamera() ? position - 1 : position;
        if (index < 0) {
            takePicture();
            return;
        }
        ImageItem item = images.get(index);
        if (!imagePicker.isMultiMode()) {
            selected.clear();
            selected.add(item);
            returnSelected();
            return;
        }
        // In multi mode a tap toggles: a chosen item is removed, a new one is added only below the
        // limit, and otherwise a toast shows the limit.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < imagePicker.getSelectLimit()) {
            selected.add(item);
        } else {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        refreshOk();
    }

    /** 拍照：照片写入 MediaStore 新建的一条记录 */
    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row is created before the camera starts, so the camera writes straight into it
        // through EXTRA_OUTPUT.
        takeUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE) {
            return;
        }
        // On success the new row is read with the same projection and returned at once. In single
        // mode it replaces any selection; in multi mode it is added to the current selection.
        if (resultCode == RESULT_OK) {
            Cursor cursor = getContentResolver().query(takeUri, PROJECTION, null, null, null);
            cursor.moveToFirst();
            ImageItem item = toImageItem(cursor);
            cursor.close();
            if (!imagePicker.isMultiMode()) {
                selected.clear();
            }
            selected.add(item);
            returnSelected();
        } else {
            // On cancel or failure the empty row made by takePicture is deleted, so the gallery
            // keeps no blank entry.
            getContentResolver().delete(takeUri, null, null);
        }
    }

    private void returnSelected() {
        ArrayList<ImageItem> result = selected;
        // Cropping applies only in single mode, where selected always holds exactly one item.
        if (!imagePicker.isMultiMode() && imagePicker.isCrop()) {
            result = new ArrayList<>();
            result.add(crop(selected.get(0)));
        }
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        // The result code is RESULT_CODE_ITEMS, not RESULT_OK, so callers must check for it.
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
        finish();
    }

    /** 居中裁出与裁剪框同比例的区域，缩放到裁剪框大小，存为缓存目录里的新图片 */
    private ImageItem crop(ImageItem item) {
        int outW = imagePicker.getFocusWidth();
        int outH = imagePicker.getFocusHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        // Takes the smaller of the two shrink ratios, so the decoded image stays at least outW by
        // outH. A 4000x3000 photo with a 280x280 box gives min(14, 10) = 10, which the decoder
        // rounds down to a power of two, 8, giving 500x375.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / outW, options.outHeight / outH));
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(item.path, options);
        // A file that cannot be decoded is returned uncropped.
        if (src == null) {
            return item;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Takes the full width with the height that matches the box ratio; if that is taller than
        // the image, it takes the full height and the matching width instead. For 500x375 and a
        // square box, ch = 500 > 375, so cw = ch = 375.
        int cw = w;
        int ch = w * outH / outW;
        if (ch > h) {
            ch = h;
            cw = h * outW / outH;
        }
        // The region is centered, here starting at x = (500-375)/2 = 62 and y = 0, and is then
        // scaled to exactly outW by outH.
        Bitmap out = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch), outW, outH, true);
        // The file goes into the cache directory under a time-based name; an I/O error returns the
        // original item instead.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            return item;
        }
        // The new item describes the written file: its size on disk, the box dimensions, and
        // addTime in seconds to match the DATE_ADDED units.
        ImageItem cropped = new ImageItem();
        cropped.name = file.getName();
        cropped.path = file.getAbsolutePath();
        cropped.size = file.length();
        cropped.width = outW;
        cropped.height = outH;
        cropped.mimeType = "image/jpeg";
        cropped.addTime = System.currentTimeMillis() / 1000;
        return cropped;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (imagePicker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // The camera tile never shares a recycled view with a picture still loading.
        @Override
        public int getItemViewType(int position) {
            return imagePicker.isShowCamera() && position == 0 ? 1 : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The size is set only when the view is inflated; recycled views keep it, since
            // mImageSize does not change after onCreate.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.picker_grid_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(mImageSize, mImageSize));
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.picker_thumb);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.picker_check);
            int index = imagePicker.isShowCamera() ? position - 1 : position;
            if (index < 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER);
                thumb.setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
            } else {
                ImageItem item = images.get(index);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, mImageSize, mImageSize);
                // Checkboxes show only in multi mode and reflect whether the item is in selected.
                check.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
                check.setChecked(selected.contains(item));
            }
            return convertView;
        }
    }
}
