/*
 * Hosts a three-page tabbed pager and a popup menu for creating a team, joining a team or scanning
 * a QR code, and routes whatever the scanner returns. A scan goes from onClickItem through
 * checkCametaPerssions to hasCameraPerssion, which opens CaptureActivity with request code 100.
 * onActivityResult then reads the payload and either opens team details or calls the server to
 * sign up for, start or end an activity. Creating, joining and scanning each first check the
 * stored token and send the user to login when it is empty.
 */
package com.drametro.itravel.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseFragment;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.tabs.fragmentactivity.FragmentActivityFactory;
import com.drametro.itravel.ui.activities.AddTeamActivity;
import com.drametro.itravel.ui.activities.CreateTeamActivity;
import com.drametro.itravel.ui.activities.TeamDetailsActivity;
import com.drametro.itravel.ui.common.CaptureActivity;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.widget.CustomViewPager;
import com.drametro.itravel.widget.ThreeItemsDialog;
import com.drametro.qwalking.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TabActivity extends BaseFragment implements ThreeItemsDialog.ItemClickListener {


    /**
     * Views filled in by ButterKnife.bind in onCreateView; they are null before that call.
     */
    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.add_new)
    ImageView mAddNew;

    /**
     * Popup menu, built on the first add_new click and reused afterwards, so the icon and label
     * arrays below are read only once.
     */
    private ThreeItemsDialog dialog;

    /**
     * Icon and label arrays for the popup, paired by index and kept the same length; onClickItem
     * handles the choices as positions 1 to 3 in the same order.
     */
    private int[] resids = new int[]{R.drawable.v5_msg_group, R.drawable.v5_msg_find,
            R.drawable.v5_msg_scan};
    private String[] names = new String[]{"新建团队", "加入团队", "扫一扫"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from container;
        // the fragment manager attaches the returned view itself.
        View parentView = inflater.inflate(R.layout.tab_fragment_activity, null);
        ButterKnife.bind(this, parentView);
        // A limit of 2 on each side of the current page keeps all three pages alive: from page 0,
        // pages 1 and 2 stay loaded, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's getPageTitle, and fixed mode shows all tabs at once
        // without scrolling.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Pages are managed by the host activity's fragment manager, and FragmentActivityFactory
        // supplies the page for each position.
        SimpleFragmentPagerAdapter pagerAdapter =
                new SimpleFragmentPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());
        mViewPager.setAdapter(pagerAdapter);

        return parentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * Supplies the three pages. PAGE_COUNT must match the length of tabTitles, because
     * getPageTitle indexes that array directly and a position of 3 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 3;
        private String tabTitles[] = new String[]{"活动", "团队", "徒步记录"};
        private Context context;

        public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager holds no fragment for the
            // position yet; after that the stored instance is reattached, so the factory normally
            // runs once per position.
            return FragmentActivityFactory.getFragment(position);
        }


        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * The create_team view goes straight to team creation. add_new shows the popup anchored to the
     * tapped view, and the choice comes back through onClickItem.
     */
    @OnClick({R.id.create_team, R.id.add_new})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_team:
                createNewTeam();
                break;

            case R.id.add_new:
                if (dialog == null) {
                    dialog = new ThreeItemsDialog(getActivity(), this, resids, names);
                }
                dialog.showPopupWindow(view);

                break;
        }
    }


    /**
     * A null or empty token means nobody is logged in, so the login screen is shown instead of the
     * create screen.
     */
    private void createNewTeam() {

        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            gotoLogin();
        } else {
            Intent intent = new Intent(getActivity(), CreateTeamActivity.class);
            getActivity().startActivity(intent);
        }
    }


    /**
     * Receives the popup choice; only positions 1, 2 and 3 act, and any other value does nothing.
     * Each branch repeats the token check before it opens its screen.
     */
    @Override
    public void onClickItem(int position) {
        switch (position) {
            case 1://新建团队
                createNewTeam();
                break;

            case 2://加入团队
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(getActivity(), AddTeamActivity.class);
                    getActivity().startActivity(intent);
                }


                break;
            case 3://扫一扫
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                } else {
                    // hasCameraPerssion, overridden below, is what opens the scanner.
                    checkCametaPerssions();
                }
                break;
        }
    }


    @Override
    protected void hasCameraPerssion() {
        super.hasCameraPerssion();
        Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
        // onActivityResult checks for request code 100; results with any other code are left to
        // the superclass call.
        startActivityForResult(intent1, 100);
    }


    /**
     * Dispatches a scan result. No intent or no extras gives the unrecognised-code toast,
     * result_type 1 carries the decoded text, result_type 2 reports a decoding failure, and any
     * other type is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == 100) {

            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    ShowToast.show("不识别的二维码");
                } else if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    try {
                        // The first character decides the format: '{' means a JSON object with a
                        // type field and an ext object holding an id, and anything else is treated
                        // as a link.
                        char c = result.charAt(0);
                        if (String.valueOf(c).equals("{")) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Example: {"type":"group","ext":{"id":"42"}} opens
                            // TeamDetailsActivity with the extra data set to 42.
                            if ("group".equals(jsonObject.optString("type"))) {
                                String id = jsonObject.optJSONObject("ext").optString("id");
                                Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                                intent.putExtra("data", id);
                                startActivity(intent);
                            } else if ("activity".equals(jsonObject.optString("type"))) {//活动二维码

                                String id = jsonObject.optJSONObject("ext").optString("id");
                                // Signs the user up with a GET request; ParamsUtils encodes the
                                // token and activity_id into the URL.
                                HashMap<String, Object> setMap = new HashMap<>();
                                setMap.put("token", mSpUtil.getToken());
                                setMap.put("activity_id", id);

                                String requestUrl = ParamsUtils.buildParams("app/activity/sign_up_activity/", setMap);
                                MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                                    @Override
                                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                                        hideLoading();
                                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                            ShowToast.show("报名成功");
                                            // On success the hiking_ok broadcast announces the
                                            // sign-up to any receiver registered for that action.
                                            Intent intent = new Intent("hiking_ok");
                                            // mActivity, unlike getActivity(), stays set after
                                            // the fragment is detached, so a late reply still
                                            // sends it.
                                            mActivity.sendBroadcast(intent);
                                        }
                                    }
                                });
                            } else if ("activity_start".equals(jsonObject.optString("type"))) {//活动开始

                                String id = jsonObject.optJSONObject("ext").optString("id");
                                // Start and end post to the same group_start_activity endpoint and
                                // differ only in st, which is start here and end in the next
                                // branch; a failed request shows nothing.
                                RequestParams setMap = new RequestParams();
                                setMap.put("token", mSpUtil.getToken());
                                setMap.put("activity_id", id);
                                setMap.put("st", "start");
                                MyAsyncHttp.post(getActivity(), setMap, "app/activity/group_start_activity", new MyAsyncHttp.AsyncCallBackListener() {
                                    @Override
                                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                            ShowToast.show("开始成功");
                                        }
                                    }
                                });
                            } else if ("activity_end".equals(jsonObject.optString("type"))) {//结束活动
                                String id = jsonObject.optJSONObject("ext").optString("id");
                                RequestParams setMap = new RequestParams();
                                setMap.put("token", mSpUtil.getToken());
                                setMap.put("activity_id", id);
                                setMap.put("st", "end");
                                MyAsyncHttp.post(getActivity(), setMap, "app/activity/group_start_activity", new MyAsyncHttp.AsyncCallBackListener() {
                                    @Override
                                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                            ShowToast.show("结束成功");
                                        }
                                    }
                                });
                            } else {
                                // Reached by a JSON code whose type is missing or unknown.
                                ShowToast.show("不识别的二维码");
                            }
                        } else {
                            //链接二维码：去掉链接前缀即为活动id
                            String replaceCode = "http://app.example/qwalking/index.php/app/activity/wx_detail_activity/";
                            // replace removes every occurrence of the prefix, not only a leading
                            // one, and text without the prefix passes through unchanged. The
                            // prefix followed by 57 gives 57, while abc is sent as the id abc.
                            result = result.replace(replaceCode, "");
                            final HashMap<String, Object> setMap = new HashMap<>();
                            setMap.put("token", mSpUtil.getToken());
                            setMap.put("activity_id", result);

                            String requestUrl = ParamsUtils.buildParams("app/activity/sign_up_activity/", setMap);
                            MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                                @Override
                                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                                    hideLoading();
                                    if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                        ShowToast.show("报名成功");
                                        Intent intent = new Intent("hiking_ok");
                                        mActivity.sendBroadcast(intent);
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // Only new JSONObject can throw JSONException here, because the opt
                        // methods return defaults instead, so malformed JSON ends in the
                        // unrecognised-code toast.
                        e.printStackTrace();
                        ShowToast.show("不识别的二维码");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    // result_type 2 is shown with a plain long Toast rather than ShowToast.
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            } else {
                ShowToast.show("不识别的二维码");
            }
        }

    }


}
