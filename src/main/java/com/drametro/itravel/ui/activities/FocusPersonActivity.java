/*
 * Shows the people the user follows in one unpaged list and lets each one be opened or unfollowed.
 * loadingData ignores its page argument and fetches the whole list with the stored token, building
 * a new adapter on each success. Unfollowing asks for confirmation and calls the follow endpoint
 * with action "no". On success it removes the matching row by id and broadcasts friend_change.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.view.View;

import com.drametro.itravel.adapter.FocusPersonAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.MemberBean;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class FocusPersonActivity extends BaseListActivity {

	private FocusPersonAdapter mAdapter = null;

	private List<MemberBean> mListData;

	@Override
	protected void onInit() {
		super.onInit();
		mTitle.setText("我关注的人");
		mRightBtn.setVisibility(View.GONE);
		showLoading();
	}

	@Override
	protected void loadingData(int page) {

		HashMap<String, Object> setMap = new HashMap<String, Object>();
		setMap.put("token", mSpUtil.getToken());
		String requestUrl = ParamsUtils.buildParams("app/user_follow/listFollowFriend/",setMap);
		MyAsyncHttp.getListModel(this, MemberBean.class, requestUrl,
				new CallBackListListener<MemberBean>() {

					@Override
					public void onSucess(final List<MemberBean> list) {
						mListData = list;
						hideLoading();
						// Load-more is disabled in every callback because the request carries no
						// page.
						mListView.setPullLoadEnable(false);
						mListView.stopRefresh();
						mAdapter = new FocusPersonAdapter(
								FocusPersonActivity.this, mListData);
						mAdapter.setOnCancelClickListener(new FocusPersonAdapter.OnCancelClickListener() {
							
							@Override
							public void onDetailPerson(int position) {
								// position indexes list, which is the same object as mListData, so
								// it stays in step with rows removed by unFollowFriend.
								goToUserMain(list.get(position).getId());
							}
							
							@Override
							public void onCancelPerson(final int position) {
								final String id = list.get(position).getId();
								UIUtils.showWarningDialog(FocusPersonActivity.this, "确认取消关注此好友？", new IConfirm() {
									
									@Override
									public void onConfirm() {
										// The person is taken when the dialog opens, so a row
										// removed before confirming does not change who it is.
										unFollowFriend(id,position);
									}
								});

							}
						});
						mListView.setAdapter(mAdapter);
					}

					@Override
					public void onFailer() {
						hideLoading();
						mListView.stopRefresh();
						mListView.setPullLoadEnable(false);
						ShowToast.show(FocusPersonActivity.this, "加载失败");
					}

					@Override
					public void onEmpty() {
						hideLoading();
						mListView.stopRefresh();
						mListView.setPullLoadEnable(false);
						// An empty reply leaves any earlier adapter and rows in place.
						ShowToast.show(FocusPersonActivity.this, "暂无关注的人");
					}
				});

	}
	
	private void unFollowFriend(final String id,final int position){
		
		HashMap<String, Object> setMap = new HashMap<String, Object>();
		setMap.put("token", mSpUtil.getToken());
		setMap.put("id", id);
		setMap.put("action", "no");
		String requestUrl = ParamsUtils.buildParams("app/user_follow/followFriend/", setMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request,
					String result) {
				if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					ShowToast.show(FocusPersonActivity.this, "取消成功");
					// Removal goes by id rather than by the clicked position, so it still finds
					// the right row if the list has shifted. Only the first match is removed, and
					// with no match the list stays as it is.
					for (int i = 0; i < mListData.size(); i++) {
						if (id.equals(mListData.get(i).getId())) {
							mListData.remove(i);
							break;
						}
					}
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					// Sent only after a successful unfollow.
					intent.setAction("friend_change");
					sendBroadcast(intent);
				} else {
					ShowToast.show(FocusPersonActivity.this, "取消关注失败");
				}
			}
		});
	}

	
	@Override
	protected void onListItemClick(View view, int position, long id) {
	}
	
	
	@Override
	protected void onRightBtnClick(View view) {
		super.onRightBtnClick(view);

	}
}
