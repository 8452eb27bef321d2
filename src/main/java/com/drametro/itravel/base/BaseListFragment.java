/*
 * Base fragment for a paged pull-to-refresh list. onCreateView inflates the list layout, binds the
 * list to this fragment's listeners and requests page 1. onRefresh resets the page, onLoadMore
 * raises it and then loads, and subclasses supply loadingData and onListItemClick.
 */
package com.drametro.itravel.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public abstract class BaseListFragment extends BaseFragment implements JXListView.IXListViewListener, AdapterView.OnItemClickListener {

    public @BindView(R.id.listview)
    JXListView mListView;

    /**
     * Raised before each load-more request, so after two load-mores it holds 3, the page being
     * fetched.
     */
    protected int mLoadPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the root of the XML are not
        // applied by a container.
        View parentView = inflater.inflate(R.layout.fragment_list_test, null);
        ButterKnife.bind(this, parentView);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        // Loads page 1 each time the view is created, for example when returning from the back
        // stack.
        mLoadPage = 1;
        loadingData(mLoadPage);
        return parentView;
    }

    /*
        进行数据的加载
         */
    protected abstract void loadingData(int loadPage);

    /*
    设置listview的点击事件
     */
    protected abstract void onListItemClick(int position);

    /*
    下拉刷新重新加载数据
     */
    @Override
    public void onRefresh() {
        // Refresh turns loading more back on and starts again from page 1.
        mLoadPage = 1;
        mListView.setPullLoadEnable(true);
        loadingData(mLoadPage);
    }

    /*
    上拉加载加载数据
     */
    @Override
    public void onLoadMore() {
        // No page size check happens here, so the subclass decides when to turn off loading more.
        mLoadPage++;
        loadingData(mLoadPage);
    }

    /*
    * 设置listView的点击监听器
             */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the raw adapter position, which may include any header rows of the list.
        onListItemClick(position);
    }


}
