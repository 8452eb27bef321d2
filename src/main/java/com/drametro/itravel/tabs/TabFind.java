/*
 * Shows five entry buttons that open discovery screens. Topics and selected items share
 * TopicListActivity and are told apart by the activity_type extra, and the nearby-user and
 * nearby-shop screens open only when a login token is stored.
 */
package com.drametro.itravel.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseFragment;
import com.drametro.qwalking.R;
import com.drametro.qwalking.find.AlbumListActivity;
import com.drametro.qwalking.find.NearbyShopActivity;
import com.drametro.qwalking.find.NearbyUserActivity;
import com.drametro.qwalking.find.TopicListActivity;

/**
 * 发现
 */
public class TabFind extends BaseFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then bound so that the @OnClick handler below is wired to the
        // five buttons.
        View parentView = inflater.inflate(R.layout.tab_fragment_find, null);
        ButterKnife.bind(this, parentView);


        return parentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * One handler serves all five buttons and picks the target screen by view id.
     */
    @OnClick({R.id.find_btn_topic, R.id.find_btn_pics, R.id.find_btn_selected, R.id.find_btn_nusers, R.id.find_btn_nshops})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_btn_topic:
                // Passing activity_type 1 here, against 2 for find_btn_selected, is the only
                // difference between the two launches.
                startActivity(new Intent(getActivity(), TopicListActivity.class).putExtra("activity_type", 1));
                break;
            case R.id.find_btn_pics:
                startActivity(new Intent(getActivity(), AlbumListActivity.class));
                break;
            case R.id.find_btn_selected:
                startActivity(new Intent(getActivity(), TopicListActivity.class).putExtra("activity_type", 2));
                break;
            case R.id.find_btn_nusers:
                // An empty token sends the user to login instead; the topic, album and selected
                // screens skip this check.
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                } else {
                    startActivity(new Intent(getActivity(), NearbyUserActivity.class));
                }
                break;
            case R.id.find_btn_nshops:
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                } else {
                    startActivity(new Intent(getActivity(), NearbyShopActivity.class));
                }
                break;
        }
    }
}
