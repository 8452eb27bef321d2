/*
 * Searches teams by name and shows the results in a pull-to-refresh list, opening a team's details
 * when a row is tapped. Every fetch goes through searchKey with a term and a page number: typing,
 * the keyboard search key, refresh, load-more, the clear button and the first load in onInit.
 * keySearch holds the term currently in force, and mPage holds the next page to request. Replies
 * are checked against keySearch. A page 1 reply rebuilds the list and adapter, while later pages
 * append to the same list.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.adapter.FgTeamAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.HashMap;
import java.util.List;

public class AddTeamActivity extends BaseActivity implements
		JXListView.IXListViewListener {

	@BindView(R.id.search_listview)
	JXListView mListView;

	public static final String USER_NAME = "user_name";
	public static final String NEW_NAME = "new_name";

	@BindView(R.id.search)
	EditText search;

	private FgTeamAdapter mAdapter;
	private List<TeamBean> mListData;
	private String mCategry;
	/**
	 * Starts empty so the first load from onInit, which is requested with an empty term, matches
	 * it and is shown.
	 */
	private String keySearch = "";
	/**
	 * Next page to request. searchKey moves it forward only when a reply brings 10 or more rows.
	 */
	private int mPage = 1;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.aty_search_team);
	}

	@Override
	protected void onInit() {

		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Positions are offset by one from mListData, so position 0 opens nothing and
				// position 3 opens mListData.get(2).
				if (i > 0) {
					Intent intent = new Intent(AddTeamActivity.this,
							TeamDetailsActivity.class);
					intent.putExtra("data", mListData.get(i - 1).getId());
					startActivity(intent);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// Any change of scroll state hides the keyboard.
				dismissSoftKeyboard();
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
		// 监听事件
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				String tmp = search.getText().toString();
				// Emptying the box sends no request and leaves keySearch and the shown rows as
				// they were.
				if (!TextUtils.isEmpty(tmp)) {
					keySearch = tmp;
					mPage = 1;
					searchKey(keySearch, mPage);
				}

			}
		});
		search.requestFocus();
		/**
		 * 操作TextView的键盘监听
		 */
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					/*
					 * 操作 TextView的逻辑
					 */
					String tmp = search.getText().toString();
					if (!TextUtils.isEmpty(tmp)) {
						keySearch = tmp;
						mPage = 1;
						searchKey(keySearch, mPage);
					}
					else{
						// Clearing the term without fetching means a reply still pending for the
						// old term no longer matches and is dropped, while the old rows stay on
						// screen.
						keySearch = "";
					}
					// 在这里隐藏键盘
					dismissSoftKeyboard();
					// Returning true marks only the search action as handled; other editor actions
					// are left to the default handling.
					flag = true;
				}
				return flag;
			}
		});
		mPage = 1;
		// The first load uses an empty term, which matches the initial keySearch.
		searchKey("", mPage);
	}

	/**
	 * All three callbacks branch on the page asked for, and a reply for a term no longer searched is
	 * dropped. Page 1 replaces the list and adapter; later pages append to the same list.
	 */
	private void searchKey(String content, final int page) {
		HashMap<String, Object> setMap = new HashMap<String, Object>();
		setMap.put("group_name", content);
		setMap.put("page", page);
		String requestUrl = ParamsUtils.buildParams("app/group/search_groups/",
				setMap);
		MyAsyncHttp.getListModel(this, TeamBean.class, requestUrl,
				new CallBackListListener<TeamBean>() {
					@Override
					public void onSucess(List<TeamBean> list) {
						if (!content.equals(keySearch)) {
							return;
						}
						if (page == 1) {
							// The reply's own list becomes the backing list, so later pages append
							// to it directly.
							mListData = list;
							hideLoading();
							mListView.stopRefresh();
							mListView.stopLoadMore();
							mAdapter = new FgTeamAdapter(AddTeamActivity.this,
									mListData);
							mListView.setAdapter(mAdapter);

						}
						else {

							mListView.stopLoadMore();
							mListData.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
						// Fewer than 10 rows is taken as the last page: load-more is switched off
						// and mPage stays put. For example, a page 2 reply of 10 rows sets mPage
						// to 3, while one of 7 rows disables paging.
						if(list.size() < 10){
							mListView.setPullLoadEnable(false);
						}else{
							mListView.setPullLoadEnable(true);
							mPage = page + 1;
						}

					}

					@Override
					public void onFailer() {
						// A failure shows a toast whatever the term and leaves mPage unchanged, so
						// the next load-more asks for the same page again.
						ShowToast.show("加载失败");
						if (page == 1) {
							hideLoading();
							mListView.stopRefresh();
							mListView.stopLoadMore();
						} else {
							mListView.stopLoadMore();
						}

					}

					@Override
					public void onEmpty() {
						if (!content.equals(keySearch)) {
							return;
						}
						if (page == 1) {
							hideLoading();
							mListView.stopRefresh();
							mListView.stopLoadMore();
							mListView.setPullLoadEnable(false);
							// mListData is null until a page 1 reply has succeeded, and mAdapter
							// is set in that same branch, so both are non-null here or neither is.
							if (mListData != null) {
								mListData.clear();
								mAdapter.notifyDataSetChanged();
							}
							ShowToast.show("暂无数据");
						} else {
							hideLoading();
							mListView.stopLoadMore();
							ShowToast.show("无更多数据");
						}

					}
				});

	}

	@OnClick({ R.id.finish, R.id.back })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.finish:
			dismissSoftKeyboard();
			finish();
			break;
		case R.id.back:
			// setText fires afterTextChanged, but the empty text makes that watcher skip its
			// request, so the explicit reload below is the only one sent.
			search.setText("");
			keySearch = "";
			if(mListData != null){
				mListData.clear();
			}
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			searchKey("", mPage);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Load-more is re-enabled before fetching page 1, since a short last page may have turned
		// it off.
		mListView.setPullLoadEnable(true);
		mPage = 1;
		searchKey(keySearch, mPage);
	}

	@Override
	public void onLoadMore() {
		// mPage already points one past the last full page received.
		searchKey(keySearch, mPage);

	}
}
