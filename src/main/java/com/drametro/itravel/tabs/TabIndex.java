/*
 * Home tab screen: it builds a list header holding an image banner, a "more" link and a horizontal
 * strip of activities, then fills the header and a pull-to-refresh list of quality information
 * items from several independent server requests. loadingData fires the activity, information and
 * banner requests plus a version check. onRefresh repeats the first three. onLoadMore asks for the
 * next information page. mPage is shared between the paging callbacks and the request that reads
 * it. hasTops records whether the banner has received items, and the lifecycle methods use it to
 * decide whether to drive the banner.
 */
package com.drametro.itravel.tabs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.drametro.itravel.adapter.HorizontalAdapter;
import com.drametro.itravel.adapter.InformationAdapter;
import com.drametro.itravel.base.BaseFragment;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.IndexActivityBean;
import com.drametro.itravel.molde.IndexInformationBean;
import com.drametro.itravel.services.DownLoadApkService;
import com.drametro.itravel.ui.activities.ActivityDetailsActivity;
import com.drametro.itravel.ui.information.AllInformationActivity;
import com.drametro.itravel.ui.information.InformationDetailActivity;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.carousel.BannerItem;
import com.drametro.itravel.widget.carousel.SimpleImageBanner;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the list's refresh and load-more gestures, for taps on list rows,
 * and for taps on the header's "more" link.
 */
public class TabIndex extends BaseFragment implements JXListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private SimpleImageBanner mBanner;
    /**
     * Page of quality information last requested: it starts at 1, onRefresh resets it to 1,
     * onLoadMore raises it, and a failed request lowers it again.
     */
    private int mPage = 1;
    private InformationAdapter mAdapter = null;
    /**
     * Each list is kept so that a tap position can be turned into an item id: mListData for the
     * horizontal strip, mInfoListData for list rows, mBammerInfoListData for banner pages.
     */
    private List<IndexActivityBean> mListData;
    private List<IndexInformationBean> mInfoListData;
    private List<IndexInformationBean> mBammerInfoListData;
    RecyclerView mHorizonView;
    private HorizontalAdapter mHorizontalAdapter;
    /**
     * Set only once the banner request succeeds, so onResume, onPause and onDestroy leave a banner
     * with no source untouched.
     */
    private boolean hasTops = false;

    @BindView(R.id.listview)
    JXListView mListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_list_test, null);
        // Fills mListView from the inflated layout, so it must run before any of the list calls
        // below.
        ButterKnife.bind(this, parentView);

        View header = UIUtils.inflate(R.layout.tab_home_header);
        mBanner = (SimpleImageBanner) header.findViewById(R.id.simple_banner);
        mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                // Banner pages are built in the same order as mBammerInfoListData, so a banner
                // position is also an index into that list.
                intent.putExtra("id", mBammerInfoListData.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
        header.findViewById(R.id.more_information).setOnClickListener(this);
        mHorizonView = (RecyclerView) header.findViewById(R.id.horizon_view);
        mHorizonView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.addHeaderView(header);
        // No rows show until the first information page arrives and its success callback sets the
        // real adapter.
        mListView.setAdapter(null);
        loadingData();
        return parentView;
    }


    /**
     * The four requests start together and may finish in any order, so each callback hides the
     * loading state on its own.
     */
    private void loadingData() {
        loadingChoiceActivity();
        loadingChoiceInformation();
        loadingBannerData();
        checkNewVersion();
    }

    private void checkNewVersion() {
        MyAsyncHttp.get(getActivity(), "app/app_version/current_version", new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                // A reply after the screen has gone has no screen to ask on.
                if (!isAdded()) {
                    return;
                }
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    try {
                        JSONObject jObject = new JSONObject(result).getJSONObject("data");
                        int code = jObject.getInt("code");
                        // A server code higher than the app_version_code resource means an update
                        // exists, for example 12 against 11; an equal or lower code does nothing.
                        if (code > FormartUtil.StringToInt
                                (getString(R.string.app_version_code), 1)) {
                            checkExternalPerssions();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.show(getActivity(), "检测失败");
                    }
                } else {
                    ShowToast.show(getActivity(), "检测失败");
                }
            }
        });
    }

    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_warning, null);
        TextView textView = (TextView) view.findViewById(R.id.content);
        textView.setText("有新版本，是否下载更新？");
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog_default);
        mDialog.setContentView(view);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button ok = (Button) view.findViewById(R.id.confirm_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (!NetWorkUtils.isWifi(getActivity())) {
                    // Only onConfirm is supplied here, so declining this warning starts no
                    // download.
                    UIUtils.showWarningDialog(getActivity(), "检测到你的网络环境为非WIFI环境,继续下载有可能产生流量费用,确认继续吗?", new IConfirm() {
                        @Override
                        public void onConfirm() {
                            startDownLoad();
                        }
                    });
                } else {
                    startDownLoad();
                }

            }
        });
        mDialog.show();
    }

    private void startDownLoad() {
        // The intent carries no extras, so the service itself decides what to fetch.
        Intent intent = new Intent(getActivity(), DownLoadApkService.class);
        getActivity().startService(intent);
    }

    private void loadingBannerData() {
        HashMap<String, Object> setMap = new HashMap<>();
        // No parameters are added, so the request asks for the full list of top items with no
        // paging.
        String requestUrl = ParamsUtils.buildParams("app/information/list_top_informations/", setMap);
        MyAsyncHttp.getListModel(getActivity(), IndexInformationBean.class, requestUrl, new CallBackListListener<IndexInformationBean>() {

            @Override
            public void onSucess(List<IndexInformationBean> list) {
                hideLoading();
                // Kept before the banner items are built so that banner clicks can find ids by the
                // same positions.
                mBammerInfoListData = list;
                List<BannerItem> picList = new ArrayList<>();
                for (IndexInformationBean indexInformationBean : list) {
                    BannerItem item = new BannerItem();
                    item.imgUrl = indexInformationBean.getPic_name();
                    item.title = indexInformationBean.getTitle();
                    picList.add(item);
                }
                // The banner gets its pages, its animations and a period of 5, then starts
                // scrolling; only after that does hasTops allow the lifecycle methods to drive it.
                mBanner.setSelectAnimClass(RotateEnter.class).setUnselectAnimClass(NoAnimExist.class).setPeriod(5).setSource(picList).startScroll();
                hasTops = true;
            }

            @Override
            public void onFailer() {
                hideLoading();
            }

            @Override
            public void onEmpty() {
                hideLoading();
            }
        });
    }

    private void loadingChoiceInformation() {
        HashMap<String, Object> setMap = new HashMap<>();
        // The current page goes into the query together with a fixed is_quality=y filter.
        setMap.put("page", mPage);
        setMap.put("is_quality", "y");
        String requestUrl = ParamsUtils.buildParams("app/information/list_informations/", setMap);
        MyAsyncHttp.getListModel(getActivity(), IndexInformationBean.class, requestUrl, new CallBackListListener<IndexInformationBean>() {
            @Override
            public void onSucess(List<IndexInformationBean> list) {
                // Page 1 comes from the first load or a refresh, and it replaces both the list and
                // the adapter. Later pages are appended to the list the adapter already holds, and
                // the adapter is then told to redraw.
                if (mPage == 1) {
                    mListView.stopRefresh();
                    hideLoading();
                    mInfoListData = list;
                    mAdapter = new InformationAdapter(getActivity(), mInfoListData);
                    mListView.setAdapter(mAdapter);
                } else {
                    mInfoListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mListView.stopLoadMore();
                }
                // A short page is taken as the last one: 7 rows turns load-more off, a full 10
                // leaves it on. onRefresh turns it back on.
                if (list.size() < 10) {
                    mListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailer() {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // The failed page is asked for again by the next load-more.
                if (mPage > 1) {
                    mPage--;
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                mListView.stopRefresh();
                // An empty reply also turns load-more off, so no higher page is requested until a
                // refresh.
                mListView.setPullLoadEnable(false);
                hideLoading();
            }
        });
    }

    private void loadingChoiceActivity() {
        HashMap<String, Object> setMap = new HashMap<>();
        // The activity strip always asks for page 1 and is never paged.
        setMap.put("page", 1);
        String requestUrl = ParamsUtils.buildParams("app/activity/list_home_page_activity/", setMap);
        MyAsyncHttp.getListModel(getActivity(), IndexActivityBean.class, requestUrl, new CallBackListListener<IndexActivityBean>() {
            @Override
            public void onSucess(List<IndexActivityBean> list) {
                // Stored so that the click listener set below can look up ids by position.
                mListData = list;
                hideLoading();
                mHorizontalAdapter = new HorizontalAdapter(list, getActivity());
                mHorizonView.setAdapter(mHorizontalAdapter);

                mHorizontalAdapter.setOnItemClickLister(new HorizontalAdapter.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
                        intent.putExtra("id", mListData.get(position).getId());
                        getActivity().startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailer() {
                hideLoading();
            }

            @Override
            public void onEmpty() {
                hideLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting the page back to 1 makes the information success callback replace the list
        // instead of appending to it.
        mPage = 1;
        mListView.setPullLoadEnable(true);
        loadingChoiceActivity();
        loadingChoiceInformation();
        loadingBannerData();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, so load-more number two asks for page 3. A
        // failed load lowers it again.
        mPage++;
        loadingChoiceInformation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two rows are list headers
        if (position > 1) {
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            // Position 2 is the first item row, so it maps to index 0 of mInfoListData.
            intent.putExtra("id", mInfoListData.get(position - 2).getId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's "more" link registers this listener.
            case R.id.more_information: {
                Intent intent = new Intent(getActivity(), AllInformationActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes scrolling only if it has items to show.
        if (hasTops) {
            mBanner.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasTops) {
            // Pausing the banner stops it from scrolling while the tab is not in the foreground.
            mBanner.pauseScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasTops) {
            // The banner's page views and drawing cache are dropped only if it was filled.
            mBanner.removeAllViews();
            mBanner.destroyDrawingCache();
        }
        // Clearing the field releases the banner view once the fragment is destroyed.
        mBanner = null;
    }
}
