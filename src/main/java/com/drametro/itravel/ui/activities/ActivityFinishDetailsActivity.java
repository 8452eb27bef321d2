/*
 * Shows the summary of a finished walking activity: a header with its image, name, mileage and
 * duration sits above a list of reward entries, and all of it comes from one server request.
 * onInit reads the activity id from the "id" intent extra, builds the header, and adds it to the
 * list view. loadingData requests the detail and, on success, fills the header, sets a
 * MyRewardAdapter over the red-packet info, and turns off pull-to-refresh and load-more, so the
 * screen loads only once. mData keeps the response and gates the header's detail link.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.itravel.adapter.MyRewardAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.ActivityFinishDetailBean;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.HashMap;

public class ActivityFinishDetailsActivity extends BaseListActivity {

    private String mActivityId;
    private MyRewardAdapter mAdapter = null;

    private ImageView mAcitivtyImage;
    private TextView mActivityName, mActivityDetail;
    private TextView mActivityDis, mActivityTime;
    /**
     * This is null until a successful response arrives; until then, taps on the detail text do
     * nothing.
     */
    private ActivityFinishDetailBean mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {
        mTitle.setText("活动");
        mRightBtn.setVisibility(View.GONE);

        showLoading();

        mActivityId = getIntent().getStringExtra("id");

        View head_view = UIUtils.inflate(R.layout.item_activity_finish_frist);
        mActivityName = (TextView) head_view.findViewById(R.id.activity_name);
        mAcitivtyImage = (ImageView) head_view.findViewById(R.id.activity_image);
        mActivityDetail = (TextView) head_view.findViewById(R.id.activity_detail);
        mActivityDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is opened with the activity id from the response, not with
                // mActivityId from the intent.
                if (mData != null) {
                    Intent intent = new Intent(ActivityFinishDetailsActivity.this, ActivityDetailsActivity.class);
                    intent.putExtra("id", mData.getActivity_id());
                    startActivity(intent);
                }
            }
        });

        mActivityDis = (TextView) head_view.findViewById(R.id.activity_dis);
        mActivityTime = (TextView) head_view.findViewById(R.id.activity_time);

        // The same asset font is applied to both numeric fields, mileage and duration.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HATTEN.TTF");
        mActivityDis.setTypeface(typeFace);
        mActivityTime.setTypeface(typeFace);

        // The header goes in ahead of any real adapter; the reward adapter is set only once data
        // has arrived.
        mListView.setDividerHeight(0);
        mListView.addHeaderView(head_view);

        mListView.setAdapter(null);
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {

    }

    @Override
    protected void loadingData(int page) {
        // The page argument is unused, and the request is keyed by the activity id alone.
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("id", mActivityId);
        String url = ParamsUtils.buildParams("app/activity/detail_walk_activity/", setMap);
        MyAsyncHttp.getModel(this, ActivityFinishDetailBean.class, url, new CallBackListener<ActivityFinishDetailBean>() {
            @Override
            public void onSucess(ActivityFinishDetailBean activityFinishDetailBean) {
                hideLoading();
                mData = activityFinishDetailBean;
                // The image view shows banner_default when the picture cannot be used.
                UIUtils.inflateImageDefault(activityFinishDetailBean.getActivity_info().getPic(), mAcitivtyImage, R.mipmap.banner_default);

                mActivityName.setText(activityFinishDetailBean.getActivity_info().getName());

                mActivityDis.setText(activityFinishDetailBean.getMileage());
                // time_span is parsed to an int, with 0 as the fallback; for example, a
                // non-numeric value such as "abc" becomes 0 and is formatted as a zero duration.
                mActivityTime.setText(TimeUtils.formatDuration(FormartUtil.StringToInt(activityFinishDetailBean.getTime_span(), 0)));

                // Each success builds a new adapter that replaces the previous one.
                mAdapter = new MyRewardAdapter(ActivityFinishDetailsActivity.this, activityFinishDetailBean.getRed_packet_info());
                mListView.setAdapter(mAdapter);

                mListView.stopRefresh();
                mListView.setPullRefreshEnable(false);
                mListView.setPullLoadEnable(false);
            }

            @Override
            public void onFailer() {
                hideLoading();
                ShowToast.show("加载失败");
            }

            @Override
            public void onEmpty() {
                hideLoading();
                ShowToast.show("暂无数据");
            }
        });
    }
}
