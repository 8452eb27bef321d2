/*
 * Base activity for a titled, paged pull-to-refresh list with a back button and an optional right
 * button. onCreate binds the views and requests page 1 at once. Subclasses must call reSetListView
 * with each result list, because that call moves the page forward, and onLoadMore only reloads the
 * current page.
 */
package com.drametro.itravel.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drametro.itravel.httputils.IHttpHeader;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.List;

/**
 * 列表页面基类
 */

public abstract class BaseListActivity extends BaseActivity implements
        JXListView.IXListViewListener, AdapterView.OnItemClickListener {


    public @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.left_finish)
    ImageButton mLeftFinish;
    public @BindView(R.id.add_member)
    ImageButton mRightBtn;
    public @BindView(R.id.listview)
    JXListView mListView;

    //记录加载页数
    protected int mLoadPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the bound views are missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_base_list);
        ButterKnife.bind(this);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        // Loading starts during creation, before onInit-style setup in subclasses can run.
        loadingData(mLoadPage);
    }

    @Override
    protected void onInit() {

    }


    /*
    进行数据的加载
     */
    protected abstract void loadingData(int loadPage);

    /*
      设置listview的点击事件
       */
    protected abstract void onListItemClick(View view, int position, long id);

    /*
    下拉刷新重新加载数据
     */
    @Override
    public void onRefresh() {
        // The page goes back to 1 and loading more is enabled again, because an earlier short page
        // may have turned it off.
        mLoadPage = 1;
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        loadingData(mLoadPage);
    }

    /*
    上拉加载加载数据
     */
    @Override
    public void onLoadMore() {
        // The page is not advanced here; reSetListView already raised it after the last full page.
        loadingData(mLoadPage);
    }

    //加载完数据之后设置
    protected <T extends IHttpHeader> void reSetListView(List<T> list) {
        // 不足一页时关闭上拉加载，否则页数加一
        if (list.size() < 10) {
            // A page of 10 is treated as full. For example, 10 items on page 1 set mLoadPage to 2,
            // then 4 items on page 2 turn off loading more and leave it at 2.
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
            mLoadPage++;
        }
    }

    /*
    设置listView的点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(view, position, id);
    }


    /*
    设置点击事件
     */
    @OnClick({R.id.left_finish, R.id.add_member})
    public void onClick(View view) { // 根据ID来分别处理点击事件
        // The left button closes the activity, and the right button calls the onRightBtnClick
        // hook.
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.add_member:
                onRightBtnClick(view);
                break;

            default:
                break;
        }
    }

    protected void onRightBtnClick(View v) {

    }



    /*
    返回数据的时候使用的
     */
    protected void stopLoadingView() {
        // Subclasses call this after each load, whether it succeeds or fails, to end both pull
        // indicators and the loading spinner.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        hideLoading();
    }
}
