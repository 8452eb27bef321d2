/*
 * List with a pull-down refresh header and a pull-up load-more footer, both built in code in the
 * constructor. dispatchTouchEvent follows raw Y steps: while the first row is visible it stretches
 * the header's visible height, and while the last row is visible it stretches the footer's bottom
 * padding, both at half the finger distance. On release it starts a refresh or a load when the
 * stretch passes its threshold, and reports this through IXListViewListener. The caller ends each
 * one with stopRefresh or stopLoadMore. The header's layout-params height and the footer wrapper's
 * bottom padding hold all the stretch state.
 */
package com.drametro.itravel.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。刷新头在构造时加入，是第0行。
 */
public class JXListView extends ListView {
    //手指移动距离与头部/底部伸长的比例
    private static final int OFFSET_RADIO = 2;
    /**
     * Shared by header and footer. NORMAL shows only the hint, READY means the pull has passed the
     * threshold so releasing will act, and LOADING also shows the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener mListener;
    /**
     * -1 means there is no previous point, so the next event's raw Y becomes the base.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    //头部拉过这个高度松手就刷新
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    //底部拉过这个距离松手就加载更多
    private int mLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public JXListView(Context context) {
        this(context, null);
    }

    public JXListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public JXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Both thresholds scale with density: at density 2 the header content is 120 px tall and a
        // load needs 60 px of footer pull.
        mHeaderHeight = (int) (60 * density);
        mLoadDelta = mHeaderHeight / 2;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        header.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        header.addView(texts);
        // The content keeps its full height, mHeaderHeight. The outer mHeaderView's height decides
        // how much of it shows, and bottom gravity reveals it from the bottom up as it grows.
        mHeaderContent = header;
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        //列表不限定高度为0的行，所以头部放在一层外壳里，由外壳限定它露出的高度
        LinearLayout shell = new LinearLayout(context);
        // Starts at height 0, so the header stays hidden until pulled.
        shell.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable row. It is row 0, ahead of any header the caller adds later.
        addHeaderView(shell, null, false);
        setHeaderState(STATE_NORMAL);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        footer.setPadding(pad, pad, pad, pad);
        mFooterProgress = new ProgressBar(context);
        footer.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        mFooterHint = new TextView(context);
        footer.addView(mFooterHint);
        // Tapping the footer also loads more, but only when load-more is on and no load is
        // running.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        mFooterContent = footer;
        mFooterView = new LinearLayout(context);
        mFooterView.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The pull distance is the wrapper's bottom padding, so the footer content itself keeps
        // its size.
        addFooterView(mFooterView, null, false);
        setFooterState(STATE_NORMAL);
        //上拉加载默认关闭，调用setPullLoadEnable(true)后显示底部
        mFooterContent.setVisibility(GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // The flag alone stops pulling; the content is only hidden and keeps its size.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling also clears any leftover loading flag and resets the footer text.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // The header collapses to 0 only if a refresh was running, so extra calls do nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新时间：" + time);
    }

    /**
     * 在分发时处理下拉/上拉，行内有可点击控件时也能收到整个手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gives a base point when this view did not see the gesture's down event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. Raw screen Y is used so the step is not
                // affected by the list moving under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked before the footer. It stretches when row 0 is visible and
                // either the header is already open or the finger moves down, which also lets it
                // shrink on an up move.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Negated so that an upward finger move grows the footer padding.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action value, such as up or cancel, ends the pull and resets the base
                // point.
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    // Releasing past mHeaderHeight starts the refresh once. While refreshing, the
                    // header snaps to exactly mHeaderHeight; otherwise it snaps back to 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
                }
                if (mFooterView.getPaddingBottom() > 0) {
                    // The footer follows the same rule with mLoadDelta. Its padding always snaps
                    // back to 0, because loading is shown by the footer text and progress bar.
                    if (mEnablePullLoad && !mPullLoading && mFooterView.getPaddingBottom() > mLoadDelta) {
                        startLoadMore();
                    }
                    mFooterView.setPadding(0, 0, 0, 0);
                }
                break;
        }
        // Events are always passed on, so the list still scrolls and rows still get clicks during
        // a pull.
        return super.dispatchTouchEvent(ev);
    }

    private void startLoadMore() {
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // Clamped at 0. For example, visible 100 plus delta 30 gives 130, which marks READY
        // against a 120 threshold; delta -150 gives 0.
        int height = Math.max(0, getHeaderVisibleHeight() + (int) delta);
        setHeaderVisibleHeight(height);
        // During a refresh, the LOADING text is kept however the header moves.
        if (!mPullRefreshing) {
            setHeaderState(height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps row 0 at the top so the growing header pushes the list down instead of scrolling
        // away.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        int height = Math.max(0, mFooterView.getPaddingBottom() + (int) delta);
        mFooterView.setPadding(0, 0, 0, height);
        if (!mPullLoading) {
            setFooterState(height > mLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private int getHeaderVisibleHeight() {
        // The wrapper's layout height is the visible header height; it starts at 0 from the
        // shell's params.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        mHeaderHint.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_READY ? "松开刷新数据" : "正在加载...");
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mFooterHint.setText(state == STATE_NORMAL ? "查看更多" : state == STATE_READY ? "松开载入更多" : "正在加载...");
    }
}
