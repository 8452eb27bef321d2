/*
 * Points screen: a paged list of point records from list_user_integrals, under a header that shows
 * the total points and one of five grade badges. loadingData receives a page number; page 1
 * replaces the list and creates the adapter, and later pages append to the same list. Every
 * loadingData call also refetches the user info that fills the header. The right title button
 * opens ContractActivity with type "score".
 */
package com.drametro.itravel.ui.personinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.itravel.adapter.ActivityScoreAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.ScoreListBean;
import com.drametro.itravel.molde.UserMainBean;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.HashMap;
import java.util.List;

/**
 * Description:我的积分界面
 */
public class UserScoreActivity extends BaseListActivity {
    /**
     * Stays null until page 1 succeeds; later pages call notifyDataSetChanged on it, so page 1
     * must have loaded first.
     */
    private ActivityScoreAdapter mAdapter=null;
    /**
     * The same list object is handed to the adapter, so addAll on later pages shows up after
     * notifyDataSetChanged.
     */
    private List<ScoreListBean> mListData;
    TextView totalScore;
    ImageView scoreGrade1;
    ImageView scoreGrade2;
    ImageView scoreGrade3;
    ImageView scoreGrade4;
    ImageView scoreGrade5;
    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("我的积分");
        // The right title button is widened to 72dp with a 10dp right margin; the cast requires
        // its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams)mRightBtn.getLayoutParams();
        layoutParams.width= UIUtils.dip2px(72);
        layoutParams.setMargins(0,0,UIUtils.dip2px(10),0);
        mRightBtn.setLayoutParams(layoutParams);
        mRightBtn.setImageResource(R.mipmap.score_protrol);
        showLoading();
        // The header is inflated once here, and the six views below keep references into it for
        // loadScoreData.
        View inflate= UIUtils.inflate(R.layout.item_activity_score_frist);
        totalScore = (TextView) inflate.findViewById(R.id.total_score);
        scoreGrade1 = (ImageView) inflate.findViewById(R.id.score_grade_1);
        scoreGrade2 = (ImageView) inflate.findViewById(R.id.score_grade_2);
        scoreGrade3 = (ImageView) inflate.findViewById(R.id.score_grade_3);
        scoreGrade4 = (ImageView) inflate.findViewById(R.id.score_grade_4);
        scoreGrade5 = (ImageView) inflate.findViewById(R.id.score_grade_5);
        mListView.setDividerHeight(0);
        // The header is added and a null adapter is set, so the header can show before the first
        // page arrives; page 1's success sets the real adapter.
        mListView.addHeaderView(inflate);
        mListView.setAdapter(null);
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {

    }

    @Override
    protected void loadingData(int page) {
        HashMap<String,Object> setMap=new HashMap<>();
        // The page number is sent unchanged along with the token.
        setMap.put("page",page);
        setMap.put("token",mSpUtil.getToken());
        MyAsyncHttp.getListModel(this, ScoreListBean.class, ParamsUtils.buildParams("app/user/list_user_integrals/", setMap),
                new CallBackListListener<ScoreListBean>() {
                    @Override
                    public void onSucess(List<ScoreListBean> data) {
                        mListView.stopRefresh();
                        hideLoading();
                        if (page==1){
                            mListData=data;
                            mAdapter=new ActivityScoreAdapter(UserScoreActivity.this,mListData);
                            mListView.setAdapter(mAdapter);
                        }else {
                            mListData.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                        reSetListView(data);
                    }

                    @Override
                    public void onFailer() {
                        // A failure on a later page keeps the rows already shown in place and
                        // stops the load-more indicator, so the page can be asked for again.
                        if (page==1){
                            hideLoading();
                            mListView.stopRefresh();
                            mListView.setPullLoadEnable(false);
                            ShowToast.show("加载失败");
                        } else {
                            mListView.stopLoadMore();
                            ShowToast.show("加载失败");
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // An empty page 1 shows 暂无积分; an empty later page just turns off load-more
                        // and reports there is no more data.
                        if (page==1){
                            hideLoading();
                            mListView.stopRefresh();
                            mListView.setPullLoadEnable(false);
                            ShowToast.show("暂无积分");
                        }else {
                            mListView.setPullLoadEnable(false);
                            ShowToast.show("无更多数据");
                        }
                    }
                });
        // The header request runs alongside the list request on every page load, not only page 1.
        loadScoreData();

    }

    /**
     * 积分信息
     */
    private void loadScoreData() {
        // Skipped when either the token or the stored user id is missing, leaving the header
        // blank.
        if (!TextUtils.isEmpty(mSpUtil.getToken())&& !TextUtils.isEmpty(mSpUtil.getUserId())){
            HashMap<String,Object> setMap=new HashMap<>();
            setMap.put("token",mSpUtil.getToken());
            setMap.put("user_id",mSpUtil.getUserId());
            MyAsyncHttp.getModel(this, UserMainBean.class,ParamsUtils
                    .buildParams("app/user/get_user_info/", setMap), new CallBackListener<UserMainBean>() {
                @Override
                public void onSucess(UserMainBean userMainBean) {
                    totalScore.setText(userMainBean.getIntegral());
                    // The label shows the raw integral string, while the grade is picked from it
                    // parsed with 0 as the default argument. Under 50 gives grade 1, 50–99 grade
                    // 2, 100–149 grade 3, 150–249 grade 4, and 250 or more grade 5; for example,
                    // 120 shows grade 3.
                    int score= FormartUtil.StringToInt(userMainBean.getIntegral(),0);
                    // All five grade images are hidden first, then only one is made visible.
                    for (ImageView grade : new ImageView[]{scoreGrade1, scoreGrade2, scoreGrade3, scoreGrade4, scoreGrade5}) {
                        grade.setVisibility(View.GONE);
                    }
                    if (score<50){
                        scoreGrade1.setVisibility(View.VISIBLE);
                    }else if (score<100){
                        scoreGrade2.setVisibility(View.VISIBLE);
                    }else if (score<150){
                        scoreGrade3.setVisibility(View.VISIBLE);
                    }else if (score<250){
                        scoreGrade4.setVisibility(View.VISIBLE);
                    }else {
                        scoreGrade5.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailer() {

                }

                @Override
                public void onEmpty() {

                }
            });
        }
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Opens ContractActivity with type "score", the same screen the settings page opens with
        // "about_us".
        Intent intent=new Intent(this,ContractActivity.class);
        intent.putExtra("type","score");
        startActivity(intent);
    }
}
