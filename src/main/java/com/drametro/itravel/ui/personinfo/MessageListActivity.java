/*
 * Lists locally stored messages from a Cupboard SQLite database, newest first by _id, with paging
 * and pull-to-refresh turned off. Tapping a row marks the message read, writes it back, reloads
 * the list and opens a screen chosen by its action. Tapping delete shows a confirmation dialog
 * before removing the row from both the database and the list.
 */
package com.drametro.itravel.ui.personinfo;

import android.content.Intent;
import android.view.View;

import com.drametro.itravel.adapter.MessageAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.ui.activities.TeamDetailsActivity;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.UIUtils;
import com.muqi.app.qwalking.share.CmdLoaclMessage;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class MessageListActivity extends BaseListActivity{
	
	private MessageAdapter mAdapter;
	
	//	库相关的类和成员
	private List<CmdLoaclMessage> list;

	// 页面初始化
	@Override
	protected void onInit() {
		super.onInit();
		// dbHelper and sqlDb come from the base class and must be set before any query in
		// loadingData runs.
		dbHelper = new CupboardSQLiteOpenHelper(this);
		sqlDb = dbHelper.getWritableDatabase();
		mTitle.setText("我的消息");
		mRightBtn.setVisibility(View.GONE);
	}

	// 加载数据表
	@Override
	protected void loadingData(int page) {
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		// The page argument is not used; the whole table is read each time.
		list = CupboardFactory.cupboard().withDatabase(sqlDb)
				.query(CmdLoaclMessage.class)
				.orderBy("_id desc").query().list();
		mAdapter = new MessageAdapter(this, list);
		mAdapter.setOnRightItemClickListener(new MessageAdapter.OnItemClickListener() {
		//对item的处理	
			@Override
			public void onDeleteClick(final int positon) {
//			位置必须做成终态
				// 对消息的删除
				UIUtils.showWarningDialog(MessageListActivity.this, "确定删除此条消息", new IConfirm() {
					@Override
					public void onConfirm() {
						CmdLoaclMessage cmdLoaclMessage = list.get(positon);
						// The row is deleted from the database before it is removed from the list,
						// keeping both in step at the same position.
						CupboardFactory.cupboard().withDatabase(sqlDb).delete(cmdLoaclMessage);
						list.remove(positon);
						mAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			// 点击每条信息对应的intent
			public void onItemClick(int position) {
				LogUtil.e(TAG+"点击了条目"+position);
				CmdLoaclMessage cmdLoaclMessage = list.get(position);
				cmdLoaclMessage.isCkeck = true;
				// put writes the changed read flag back. The list is then reloaded, and cleared
				// and refilled so that the list object given to mAdapter stays the one being
				// shown.
				CupboardFactory.cupboard().withDatabase(sqlDb).put(cmdLoaclMessage);
				//重新给数组赋值
				List<CmdLoaclMessage> listCopy = CupboardFactory.cupboard().withDatabase(sqlDb).query(CmdLoaclMessage.class).orderBy("_id desc").query().list();
				list.clear();
				list.addAll(listCopy);
				mAdapter.notifyDataSetChanged();
				// Actions other than the three compared below only mark the message read.
				// invite_join and apply_join_group both open team details with local_id.
				String action = cmdLoaclMessage.action;
//				有新增粉丝
				if (action.equals("new_fans")) {
//					去到主页
					goToUserMain(cmdLoaclMessage.fans_id);
//					有邀请入群 邀请你加入团队
				}else if (action.equals("invite_join")) {
					Intent intent = new Intent(MessageListActivity.this,TeamDetailsActivity.class);
					intent.putExtra("data",cmdLoaclMessage.local_id);
					startActivity(intent);
//				 有申请入群 申请加入你的团队	
				}else if (action.equals("apply_join_group")) {
					Intent intent = new Intent(MessageListActivity.this,TeamDetailsActivity.class);
					intent.putExtra("data",cmdLoaclMessage.local_id);
					startActivity(intent);
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(View view, int position, long id) {
	}
}
