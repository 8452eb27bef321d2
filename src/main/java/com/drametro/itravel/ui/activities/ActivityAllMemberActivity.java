/*
 * Shows a fixed list of activity members passed in through the intent, with no network loading. A
 * tap on a member's avatar opens that user's main page.
 */
package com.drametro.itravel.ui.activities;

import android.view.View;

import com.drametro.itravel.adapter.ActivityAllMemberAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.molde.ActivityDetailBean;

import java.util.ArrayList;

public class ActivityAllMemberActivity extends BaseListActivity {
    private ArrayList<ActivityDetailBean.MembersBean> mListData;
    private ActivityAllMemberAdapter mAdapter = null;
    private ArrayList<String> mAllMemId = new ArrayList<>();
    /**
     * Default user type of 2 for this screen.
     */
    private int mUserType = 2;

    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("报名人员");
        mRightBtn.setVisibility(View.GONE);
        // Requires the extras to hold a serializable ArrayList of members under "data"; missing
        // extras throw here.
        mListData = (ArrayList<ActivityDetailBean.MembersBean>) getIntent().getExtras().getSerializable("data");

        mAdapter = new ActivityAllMemberAdapter(this, mListData);
        mAdapter.setOnRightItemClickListener(new ActivityAllMemberAdapter.OnRightItemClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // The adapter's position indexes mListData directly, with no header offset.
                goToUserMain(mListData.get(position).getId());
            }
        });
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onRightBtnClick(View view) {
    }


    @Override
    protected void loadingData(int page) {
        // Pull-to-refresh and load-more are both disabled, since all the data arrives through the
        // intent.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {

    }
}
