/*
 * Lets the user pick photos, add a title and text, and publish them as one forum post. Images
 * returned by the picker are appended to list, which the grid adapter shows and onRemoveItem
 * shrinks. Pressing sure uploads the photos one at a time in list order, each scaled and stamped
 * with markBitmap, and each reply adds the server's file name and size to two parallel lists.
 * After the last photo, upLoadConent posts the post itself with those lists joined, then returns
 * RESULT_OK and closes. Any failure re-enables the sure button so the whole upload can be started
 * again from the first photo.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.LogUtil;
import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.adapter.SquarePhotosAdapter;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.utils.PictureUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.itravel.widget.MyGridView;
import com.drametro.qwalking.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布话题活动
 */
public class EditAlbumActivity extends BaseActivity implements SquarePhotosAdapter.RemoveItemListener {

    @BindView(R.id.button_sure)
    Button buttonSure;
    @BindView(R.id.editinput)
    EditText editinput;
    @BindView(R.id.picture_gridview)
    MyGridView pictureGridview;
    @BindView(R.id.content_input)
    EditText contentInput;

    private SquarePhotosAdapter photoAdapter = null;
    private List<ImageItem> list = new ArrayList<ImageItem>();
    /**
     * Filled in upload order by each image reply, index for index with uploadFilesizes. Both lists
     * are cleared before each run so a retry does not repeat earlier names.
     */
    private List<String> uploadFilenames = new ArrayList<String>();
    private List<String> uploadFilesizes = new ArrayList<String>();
    /**
     * Sent as the post type. onInit replaces this value with the publish_type extra.
     */
    private String type="article";
    /**
     * Decoded once in onCreate and reused as the watermark for every photo upload.
     */
    private Bitmap markBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_publish);
        // 获取水印图片
        markBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_water_mark);
    }


    @Override
    protected void onInit() {
        type=getIntent().getStringExtra("publish_type");
        // A missing or empty publish_type closes the screen, since the post type comes only from
        // this extra.
        if(type==null || TextUtils.isEmpty(type)){
            finish();
        }
        photoAdapter = new SquarePhotosAdapter(this, list, this, true);
        photoAdapter.setSelectLimit(9);
        photoAdapter.setImagediverAndcount(4, 3);
        pictureGridview.setAdapter(photoAdapter);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器返回的结果
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && null != data) {
            // Only picker results for the adapter's pick request are taken, and new images go
            // after the ones already chosen.
            if (requestCode == SquarePhotosAdapter.REQUEST_CODE_PICK) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                        .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (null != images && images.size() > 0) {
                    list.addAll(images);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRemoveItem(int position) {
        // list is the same object the adapter was built with, so removing from it here changes
        // what the grid shows.
        list.remove(position);
        photoAdapter.showPicker(true);
    }


    @OnClick({R.id.button_cancel, R.id.button_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                finish();
                break;
            case R.id.button_sure:
                if (list.size() > 0) {
                    // The button stays disabled for the whole upload chain and is re-enabled only
                    // on failure, which stops a second chain from running over the same lists.
                    buttonSure.setEnabled(false);
                    uploadFilenames.clear();
                    uploadFilesizes.clear();
                    showSvWithProgress("上传中 1/" + list.size());
                    // The chain starts at index 0, and each successful reply starts the next
                    // index.
                    upLoadUserImages(list.get(0).path, 0);
                } else {
                    ToastUtils.showShortToast("请上传照片");
                }

                break;
        }
    }

    private void upLoadConent() {
        String fileNames = "";
        String fileSizes = "";
        // Joins the collected values with commas and no trailing comma, so names a, b, c become
        // a,b,c. The sizes are joined the same way, so the nth size matches the nth name.
        for (int i = 0; i < uploadFilenames.size(); i++) {
            fileNames += uploadFilenames.get(i);
            if (i != uploadFilenames.size() - 1) fileNames += ",";
            fileSizes += uploadFilesizes.get(i);
            if (i != uploadFilenames.size() - 1) fileSizes += ",";
        }
        RequestParams params = new RequestParams();
        params.put("token", mSpUtil.getToken());
        params.put("type", type);
        params.put("pics_width_height", fileSizes);
        params.put("pics", fileNames);
        params.put("title",editinput.getText().toString().trim());  //标题
        params.put("content",contentInput.getText().toString().trim());  //内容
        MyAsyncHttp.postWithProgress(this, params, "app/forum/create_forum", new MyAsyncHttp.AsyncWithProgressListener() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
                                        String request, String result) {
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // RESULT_OK tells the caller the post was created; AlbumListActivity reloads
                    // its list on this result for request code 100.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    buttonSure.setEnabled(true);
                    showErrorWithState();
                }
            }
        });


    }


    private void upLoadUserImages(final String filename, final int position) {
        try {
            RequestParams params = new RequestParams();
            params.put("token", mSpUtil.getToken());
            File file = PictureUtil.scalImageWithWaterMark(this, filename,
                    markBitmap);
            // The file part is added only when the scaled file exists and is not empty; the
            // request is sent either way.
            if (file.exists() && file.length() > 0) {
                params.put("uploadfile", file);
            }
            MyAsyncHttp.postWithProgress(this, params, "app/forum/upload_forum_pic", new MyAsyncHttp.AsyncWithProgressListener() {
                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    // Integer percentage of this file's bytes, so 512 of 2048 gives 25. The HUD
                    // text counts from 1, so position 0 shows 1/n.
                    int progress = bytesWritten * 100 / totalSize;
                    if (null != mSVProgressHUD) {
                        mSVProgressHUD.getProgressBar().setProgress(progress);
                        mSVProgressHUD.setText("上传中 " + (position + 1) + "/" + list.size());
                    }
                }

                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
                                            String result) {
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        try {
                            // The reply must carry data.pic and data.image_width_height. A missing
                            // field or bad JSON ends the chain here as a failure.
                            JSONObject mJosn = new JSONObject(result).getJSONObject("data");
                            uploadFilenames.add(mJosn.getString("pic"));
                            uploadFilesizes.add(mJosn
                                    .getString("image_width_height"));
                            LogUtil.e("文件数组" + uploadFilenames.toString());
                            LogUtil.e("size数组" + uploadFilesizes.toString());
                        } catch (Exception e) {
                            buttonSure.setEnabled(true);
                            showErrorWithState();
                            return;
                        }

                        // At the last index the HUD is hidden and the post is sent with all
                        // collected names. With three photos, this happens when position is 2.
                        if (position == list.size() - 1) {
                            hidingSVloading();
                            upLoadConent();
                        } else {
                            try {
                                // Waits 100 ms before starting the next file's upload. An
                                // interrupt stops the chain and re-enables the button.
                                Thread.sleep(100);
                                upLoadUserImages(list.get(position + 1).path,
                                        position + 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                buttonSure.setEnabled(true);
                            }
                        }
                    } else {
                        buttonSure.setEnabled(true);
                        showErrorWithState();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as from scaling the image, end the chain
            // just as a failed reply does.
            e.printStackTrace();
            buttonSure.setEnabled(true);
            showErrorWithState();
        }

    }
}
