/*
 * Shows the signed-in user's profile tab, with avatar, name, follow, score and favourite counts
 * above a two-page pager. onCreateView binds the views, connects the pager to the tab strip and
 * the scrollable layout, and opens the local database. onViewCreated then fills the header from
 * cached user info. onResume refreshes the unread-message count from that database and reloads the
 * counts from the server. Broadcast hooks from the base class update single header fields when the
 * avatar, name, messages, login or followed friends change, and header clicks open the matching
 * screens, or the login flow when no token is stored.
 */
package com.drametro.itravel.tabs;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.base.BaseFragment;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.MemberBean;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.molde.UserMainBean;
import com.drametro.itravel.tabs.fragmentmine.FragmentMineFactory;
import com.drametro.itravel.ui.activities.FocusPersonActivity;
import com.drametro.itravel.ui.personinfo.MessageListActivity;
import com.drametro.itravel.ui.personinfo.MyRewardActivity;
import com.drametro.itravel.ui.personinfo.PersonInfoActivity;
import com.drametro.itravel.ui.personinfo.SettingActivity;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.itravel.ui.personinfo.UserScoreActivity;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.ScrollableLayout;
import com.drametro.qwalking.R;
import com.drametro.qwalking.find.MyFavoriteListActivity;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

public class TabMine extends BaseFragment {

    @BindView(R.id.scroll_layout)
    ScrollableLayout mScrollLayout;
    @BindView(R.id.id_stickynavlayout_topview)
    RelativeLayout mTopview;
    @BindView(R.id.id_stickynavlayout_indicator)
    XTabLayout mIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.avatar)
    CircularImage avatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.follow)
    TextView follow;
    @BindView(R.id.mes_count)
    TextView mMesCount;
    @BindView(R.id.focus_person)
    LinearLayout mFocusPerson;
    @BindView(R.id.score)
    TextView mScore;
    @BindView(R.id.favourite_count)
    TextView favouriteCount;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder bind;
    /**
     * Cached user info loaded by initData; when it is null, the follow-list update shows the new
     * count but skips saving it.
     */
    private UserInfo userinfo = null;
    /**
     * Both are created in onCreateView and released in onDestroyView; sqlDb is read for the unread
     * count, which relies on onCreateView having run first, as the fragment lifecycle ensures
     * before onResume.
     */
    private CupboardSQLiteOpenHelper dbHelper;
    private SQLiteDatabase sqlDb;

    /**
     * Handles an avatar-change broadcast: the new image address comes in the "avatar" extra and is
     * passed along with the default avatar drawable.
     */
    @Override
    protected void onReceiveNewAvatar(Intent intent) {
        super.onReceiveNewAvatar(intent);
        String stringExtra = intent.getStringExtra("avatar");
        UIUtils.inflateImageDefault(stringExtra, avatar, R.drawable.ease_default_avatar);
    }

    /**
     * The new name arrives in the "user_name" extra and replaces the header text only, without
     * touching the cached user info.
     */
    @Override
    protected void onReceiveNewName(Intent intent) {
        super.onReceiveNewName(intent);
        String stringExtra = intent.getStringExtra("user_name");
        userName.setText(stringExtra);
    }

    /**
     * Recounts unread command messages from the local database on each new-message broadcast
     * rather than incrementing the number already shown.
     */
    @Override
    protected void onReceiveNewMessage() {
        super.onReceiveNewMessage();
        int cmdCount = UIUtils.getUnreadCmdMessage(sqlDb);
        LogUtil.e(TAG + "未读消息数量为" + cmdCount);
        mMesCount.setText(String.valueOf(cmdCount));
    }

    /**
     * Runs on every return to the tab, so the unread count and server counts are refreshed even
     * when no broadcast arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        int cmdCount = UIUtils.getUnreadCmdMessage(sqlDb);
        mMesCount.setText(String.valueOf(cmdCount));
        loadScoreData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_mine, null);
        bind = ButterKnife.bind(this, view);
        // The adapter uses the activity's fragment manager and takes its pages from
        // FragmentMineFactory by position.
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getActivity().getSupportFragmentManager()
                , getActivity());
        mViewPager.setAdapter(pagerAdapter);
        mIndicator.setupWithViewPager(mViewPager);
        mIndicator.setTabMode(XTabLayout.MODE_FIXED);
        // Starts with the first tab's fragment as the inner scroll target, matching the pager's
        // initial page.
        mScrollLayout.getHelper().setCurrentScrollableContainer(FragmentMineFactory.getFragment(FragmentMineFactory.TAB_ACTIVITY));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll step, so vertical scrolling is handed to the page at the
                // reported position, which is the left one while two pages are partly visible.
                mScrollLayout.getHelper().setCurrentScrollableContainer(FragmentMineFactory.getFragment(position));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dbHelper = new CupboardSQLiteOpenHelper(getActivity());
        sqlDb = dbHelper.getWritableDatabase();
        return view;
    }

    /**
     * Asks the server for the user's profile only when both token and user id are stored;
     * otherwise the header keeps its current values.
     */
    private void loadScoreData() {
        if (!TextUtils.isEmpty(mSpUtil.getToken()) && !TextUtils.isEmpty(mSpUtil.getUserId())) {
            final HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("user_id", mSpUtil.getUserId());
            final String requestUrl = ParamsUtils.buildParams("app/user/get_user_info/", setMap);
            // The reply is parsed into UserMainBean; failure and empty replies change nothing on
            // screen.
            MyAsyncHttp.getModel(getActivity(), UserMainBean.class, requestUrl, new CallBackListener<UserMainBean>() {
                @Override
                public void onSucess(UserMainBean userMainBean) {
                    // The score label is followed by the integral value; follow and favourite
                    // counts from the same reply overwrite the cached follow count that initData
                    // showed.
                    mScore.setText("积分：" + userMainBean.getIntegral());
                    follow.setText(userMainBean.getFollow());
                    favouriteCount.setText(userMainBean.getCollectnum());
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * After a new login the header is rebuilt from the newly cached user info.
     */
    @Override
    protected void onReceiveReLogin() {
        super.onReceiveReLogin();
        initData();
    }

    private void initData() {
        // With no token the name shows the not-logged-in label, but the rest still runs: if cached
        // user info exists, the name below is overwritten with the nickname or an empty string.
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            userName.setText("未登录");
        }
        // Cached info fills the header at once, before loadScoreData brings server values.
        userinfo = CustomerUtil.getUserInfo(getActivity());
        if (userinfo != null) {
            if (!TextUtils.isEmpty(userinfo.getHeadicon())) {
                UIUtils.inflateImageDefault(userinfo.getHeadicon(), avatar, R.drawable.ease_default_avatar);
            } else {
                avatar.setImageResource(R.drawable.ease_default_avatar);
            }

            if (!TextUtils.isEmpty(userinfo.getNickname())) {
                userName.setText(userinfo.getNickname());
            } else {
                userName.setText("");
            }

            // Shows 0 when the cached follow count is empty.
            if (!TextUtils.isEmpty(userinfo.getFollow())) {
                follow.setText(userinfo.getFollow());
            } else {
                follow.setText("0");
            }
            // Without a token or user id this call does nothing, so the cached values stay.
            loadScoreData();
        }
    }

    /**
     * Recounts followed friends from the follow list: a reply of 3 members shows 3 and stores 3 in
     * the cached user info, so a later initData shows the same number.
     */
    @Override
    protected void onReceiveFollowFriendChange() {
        super.onReceiveFollowFriendChange();
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        String requestUrl = ParamsUtils.buildParams("app/user_follow/listFollowFriend/", setMap);
        MyAsyncHttp.getListModel(getActivity(), MemberBean.class, requestUrl, new CallBackListListener<MemberBean>() {
            @Override
            public void onSucess(List<MemberBean> list) {
                follow.setText(String.valueOf(list.size()));
                if (userinfo != null) {
                    userinfo.setFollow(String.valueOf(list.size()));
                    CustomerUtil.saveUserInfo(getActivity(), userinfo);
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

    /**
     * getCount and getPageTitle both read tabTitles, so its length sets the page count, and each
     * position from 0 to 1 must have a fragment in FragmentMineFactory.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        private String tabTitles[] = new String[]{"参与的活动", "创建的团队"};
        private Context context;

        public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentMineFactory.getFragment(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * All listed views share one handler; with no stored token every one of them leads to the
     * login flow instead.
     */
    @OnClick({R.id.favourite, R.id.my_reward, R.id.layout_2, R.id.score, R.id.setting, R.id.message, R.id.avatar, R.id.focus_person})
    public void onClick(View view) {
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            gotoLogin();
        } else {
            Intent intent;
            switch (view.getId()) {
                // The avatar opens the user's own main page, identified by the stored user id in
                // the "user_id" extra.
                case R.id.avatar:
                    intent = new Intent(getActivity(), UserMainActivity.class);
                    intent.putExtra("user_id", mSpUtil.getUserId());
                    startActivity(intent);
                    break;
                case R.id.message:
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                    break;
                case R.id.setting:
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.my_reward:
                    intent = new Intent(getActivity(), MyRewardActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_2:
                    intent = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.score:
                    startActivity(new Intent(getActivity(), UserScoreActivity.class));
                    break;
                case R.id.focus_person:
                    //跳转到关注的人
                    intent = new Intent(getActivity(), FocusPersonActivity.class);
                    startActivity(intent);
                    break;

                case R.id.favourite:
                    startActivity(new Intent(getActivity(), MyFavoriteListActivity.class));
                    break;
            }
        }
    }

    /**
     * Reveals the avatar with a circle growing from radius 0 to the larger of its width and
     * height, for example 120 for a 120x100 view.
     */
    private void testAnimation() {
        int cx = (avatar.getLeft() + avatar.getRight()) / 2;
        int cy = (avatar.getTop() + avatar.getBottom()) / 2;
        int finalRadius = Math.max(avatar.getWidth(), avatar.getHeight());
        Animator anim = null;
        // Circular reveal exists only from Lollipop; on older versions anim stays null and the
        // avatar is just made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(avatar, cx, cy, 0, finalRadius);
        }
        avatar.setVisibility(View.VISIBLE);
        if (anim != null) {
            anim.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view bindings and closes the database opened with the view; the listener
        // setup in this method is not undone here.
        bind.unbind();
        dbHelper.close();
    }
}
