/*
 * Lists the team rankings for one activity page by page, with the top team shown in a header above
 * the list. onInit reads the activity id, builds the header, and shows the loading state.
 * loadingData requests a page by number and activity_id. The inherited mLoadPage decides the
 * branch: on page 1 the first result fills the header and the rest back a new adapter, while later
 * pages are appended to mListData. The share path first runs a permission check and then shares a
 * picture.
 */
package com.drametro.itravel.ui.activities;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.adapter.ActivityRankAdapter;
import com.drametro.itravel.base.BaseShareActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.ActivityRankTeamBean;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityRankActivity extends BaseShareActivity {

    private ActivityRankAdapter mAdapter = null;
    private String mId;

    private TextView mFirstTime;
    private SelectableRoundedImageView mFirstTeamAvatar;
    private TextView mFirstTeamName;
    private TextView mFirstTeamCaptain;

    /**
     * After page 1 this is a subList view over that response from index 1, so later addAll calls
     * write into that same backing list.
     */
    private List<ActivityRankTeamBean> mListData;

    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("活动排名");
        mRightBtn.setImageResource(R.mipmap.icon_share);
        // The share icon is set, but the button starts hidden.
        mRightBtn.setVisibility(View.GONE);
        mId = getIntent().getStringExtra("id");

        View head_view = UIUtils.inflate(R.layout.item_activity_rank_frist);
        mFirstTime = (TextView) head_view.findViewById(R.id.time);
        mFirstTeamAvatar = (SelectableRoundedImageView) head_view.findViewById(R.id.avatar);
        mFirstTeamName = (TextView) head_view.findViewById(R.id.name);
        mFirstTeamCaptain = (TextView) head_view.findViewById(R.id.captain);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HATTEN.TTF");
        mFirstTime.setTypeface(typeFace);

        mListView.setDividerHeight(0);
        mListView.addHeaderView(head_view);

        showLoading();
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {
    }

    @Override
    protected void loadingData(final int page) {
        HashMap<String, Object> setMap = new HashMap<>();
        // Sends both the page number and the activity id, so each request asks for one page of one
        // activity's ranking.
        setMap.put("page", page);
        setMap.put("activity_id", mId);
        String url = ParamsUtils.buildParams("app/activity/list_activity_groups_ranking/", setMap);
        MyAsyncHttp.getListModel(this, ActivityRankTeamBean.class, url, new CallBackListListener<ActivityRankTeamBean>() {

            @Override
            public void onSucess(List<ActivityRankTeamBean> models) {
                // Only the first page touches the header and creates the adapter; later pages
                // reuse both.
                if (mLoadPage == 1) {
                    // the first team is shown in the header, the rest in the list
                    mListData = models.subList(1, models.size());

                    hideLoading();
                    mListView.stopRefresh();

                    // For example, with five teams returned, index 0 fills the header and indices
                    // 1 to 4 become the list rows.
                    ActivityRankTeamBean firstBean = models.get(0);
                    // time_span falls back to 0 when it cannot be parsed as an int, and
                    // formatDuration then shows a zero duration.
                    mFirstTime.setText(TimeUtils.formatDuration(FormartUtil.StringToInt(firstBean.getTime_span(), 0)));
                    UIUtils.inflateImageDefault(firstBean.getPic(), mFirstTeamAvatar, R.drawable.ease_default_avatar);
                    mFirstTeamName.setText(firstBean.getGroup_name());
                    // The captain line is a fixed label prefix followed by the owner's nickname.
                    mFirstTeamCaptain.setText("队长：" + firstBean.getOwner_info().getNickname());

                    mAdapter = new ActivityRankAdapter(ActivityRankActivity.this, mListData);
                    mListView.setAdapter(mAdapter);

                } else {
                    // Later pages leave the header alone and refresh the existing adapter over the
                    // grown list.
                    mListData.addAll(models);
                    mAdapter.notifyDataSetChanged();
                }
                // A page with fewer than 10 items is taken to be the last one; a full page moves
                // mLoadPage on.
                reSetListView(models);
            }

            @Override
            public void onFailer() {
                // A failure on any page after the first is silent: no toast, and load-more stays
                // enabled.
                if (mLoadPage == 1) {
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(ActivityRankActivity.this, "加载失败");
                }
            }

            @Override
            public void onEmpty() {
                // An empty first page means the activity has no teams; an empty later page marks
                // the end of the list. Both turn off load-more.
                if (mLoadPage == 1) {
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(ActivityRankActivity.this, "暂无团队");
                } else {
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(ActivityRankActivity.this, "无更多数据");
                }

            }
        });
    }


    /**
     * The base handling runs first, then the permission check; sharing itself happens in
     * hasExternalPerssion.
     */
    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        checkExternalPerssions();
    }

    /**
     * Nothing in this class adds to this list, so the share call receives it empty.
     */
    protected List<EaseUser> mFansList = new ArrayList<>();

    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();
        shareRideLinePic(mRightBtn, mFansList);
    }
}
