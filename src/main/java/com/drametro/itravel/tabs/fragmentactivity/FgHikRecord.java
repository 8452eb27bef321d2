/*
 * Runs the map screen for a hiking activity: it draws the planned route and waypoints, tracks the
 * walker's live position, handles sign-in at the start and end points, pops up red packets near
 * the walker, and uploads the finished trip. The activity state comes as a JSON text with "st" and
 * "activity_id", read from preferences when the map loads and also delivered live through
 * onReceiveNewActivityMes. On "start" the route is taken from the cache or fetched by initData,
 * and then the location service and timer are started. Position broadcasts received by
 * DistanceReceiver then extend the live polyline and check red packets. On "end" getRideInfo and
 * upLoadData turn the recorded database rows into a trip upload, and createOk then stops the
 * service and clears local state.
 */
package com.drametro.itravel.tabs.fragmentactivity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.loopj.android.http.RequestParams;
import com.drametro.itravel.application.ACache;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseFragment;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.WalkActivityBean;
import com.drametro.itravel.services.LocationService;
import com.drametro.itravel.services.QOrientationListener;
import com.drametro.itravel.services.ServiceAddress;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.TimeControls;
import com.drametro.qwalking.R;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.data.RoadbookStopDbhelper;
import com.muqi.app.qwalking.share.RideRouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闯关徒步记录
 */

public class FgHikRecord extends BaseFragment {
    /**
     * Bundle key for the page index; newInstance always stores 2 under it.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;

    /**
     * Broadcast action sent by createOk once the trip upload has succeeded.
     */
    public static final String HIKING_OK = "hiking_ok";

    /**
     * Largest number of recorded points sent or drawn before decimation starts; drawRideLine and
     * getRideInfo pick a step so that at most this many points are kept.
     */
    protected static final int MAXCOUNT = 5000;

    @BindView(R.id.time_clock)
    TimeControls mTime;
    @BindView(R.id.sign_in_btn)
    ImageButton signInBtn;
    @BindView(R.id.sign_in_desc)
    TextView signInDesc;
    //-------地图----------
    @BindView(R.id.bmapView)
    TextureMapView aMapView;
    /**
     * ACache key for the serialized WalkActivityBean, so a restarted fragment can redraw the
     * active route without fetching it again; it is overwritten with "" when the activity ends.
     */
    public static final String WALKING_ACTIVITYDATA = "walkingActivityData";

    /**
     * Polyline stroke width, converted once from 4 dp into pixels.
     */
    private static final int LINE_WIDTH = UIUtils.dip2px(4);

    private AMap mAmap;

    //-----------------------
    //后台定位信息
    protected ServiceAddress mCurrentData;
    /**
     * Latest position from either GPS path; mapToMyLocation and alreadyConfirmPosition keep these
     * three fields in step.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    /**
     * Used by updatePosition to place the heading marker and by the sign-in click to measure
     * distance; it stays null until the first fix arrives.
     */
    private LatLng mCurrentLatLng;
    /**
     * Marker rotation in degrees, derived from the sensor as 360 minus the reported angle.
     */
    private int mXDirection;

    private ACache mACache;

    private WalkActivityBean mActivityData;

    /**
     * Id of the current activity; it is sent with sign-in requests and replaced each time an
     * activity message is parsed.
     */
    private String activity_id = "";

    private DistanceReceiver receiver;
    /**
     * First and last valid points of the planned route, set by drawLineToMap and used as the two
     * sign-in targets.
     */
    private LatLng startPoint = null;
    private LatLng endPoint = null;

    /**
     * Zero works as a "no previous fix yet" flag for DistanceReceiver; after the first accepted
     * broadcast it holds the last latitude and longitude received.
     */
    private double preLantitude = 0;
    private double preLongitude = 0;

    private Marker mGaodeMyPositionMarker;
    private AMapLocation mCurrentLoactionInfo;
    /**
     * Live track built from location broadcasts; drawRealLine may thin it in place when it grows
     * large.
     */
    LinkedList<LatLng> mRidePoints = new LinkedList<>();
    private Polyline mGaodeRidePoline;

    private LatLng mStartPoint;

    private SharePreferenceUtil activityMesSpUtil;

    /**
     * Factory that stores page index 2 in the arguments, because onCreate reads ARG_PAGE from
     * getArguments.
     */
    public static FgHikRecord newInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, 2);
        FgHikRecord pageFragment = new FgHikRecord();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance or given
        // arguments some other way.
        mPage = getArguments().getInt(ARG_PAGE);
        activityMesSpUtil = new SharePreferenceUtil(getActivity(), "activity_mes");
        IntentFilter it = new IntentFilter();
        receiver = new DistanceReceiver();
        it.addAction("ride_location_service_action");
        it.addAction("menuactivityrestart");
        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // it through the same mActivity.
        mActivity.registerReceiver(receiver, it);
        mACache = ACache.get(getActivity());
        // Kept for GPS-provider checks in drawLineToMap and in the restart branch of
        // DistanceReceiver.
        mLocMan = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        distanceSpUtil = new SharePreferenceUtil(getActivity(), "person_manage");

        // The orientation listener has to exist before onStart calls start on it.
        initOritationListener();
    }

    @Override
    public void onStart() {
        // Paired with onStop so the sensor runs only while the fragment is visible.
        super.onStart();
        // 开启监听方向传感器
        myOrientationListener.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止方向传感器
        myOrientationListener.stop();
    }

    private QOrientationListener myOrientationListener;

    /**
     * 初始化方向传感器
     */
    private void initOritationListener() {
        // The application context is passed, so the listener does not hold on to the activity.
        myOrientationListener = new QOrientationListener(
                getActivity().getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new QOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Turns the sensor angle into a marker rotation, e.g. x = 90.7 gives (int)
                        // 90, and 360 - 90 = 270.
                        mXDirection = (360 - (int) x);
                        updatePosition();
                    }
                });
    }


    /**********************************************************************************************/
    private void updatePosition() {

        if (mCurrentLatLng != null) {

            if (mGaodeMyPositionMarker != null) {
                mGaodeMyPositionMarker.remove();
                mGaodeMyPositionMarker = null;
            }
            MarkerOptions mGaodeMyPositionMarkerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location)).position(mCurrentLatLng)
                    .draggable(true);

            mGaodeMyPositionMarker = mAmap.addMarker(mGaodeMyPositionMarkerOption);
            mGaodeMyPositionMarker.setRotateAngle(mXDirection);
        }
    }


    //红包覆盖物
    private Marker mRedPacketMarker;


    /**
     * Handles the recenter button and the sign-in button.
     */
    @OnClick({R.id.move_to_myposition, R.id.sign_in_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.move_to_myposition:
                // The flag is set before the location request, presumably so the base location
                // callback treats the next fix as a first fix and moves the camera.
                isFirstLoc = true;
                initGaodeLocation();
                break;
            case R.id.sign_in_btn:
                //签到
                float start = AMapUtils.calculateLineDistance(mCurrentLatLng, startPoint);
                float end = AMapUtils.calculateLineDistance(mCurrentLatLng, endPoint);
                // The start point is tested first, so if both endpoints are within 500 m, for
                // example on a loop route, the sign-in is sent as "start".
                if (start < 500) {
                    sign_in_byuser("start");
                } else if (end < 500) {
                    sign_in_byuser("end");
                } else {
                    ToastUtils.showLongToast("距离签到点的距离大于500米,请您到签到点附近再签到");
                }
                break;

        }
    }

    /**
     * Sends a GET sign-in request with the activity id, the user token and type "start" or "end";
     * only success is reported to the user, and failures are silent.
     */
    private void sign_in_byuser(String type) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("activity_id", activity_id);
        setMap.put("token", mSpUtil.getToken());
        setMap.put("type", type);
        String requestUrl = ParamsUtils.buildParams("app/activity/user_sign/", setMap);
        MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    ToastUtils.showShortToast("签到成功！");
                }

            }
        });
    }

    /**
     * Shows a single red-packet marker with a custom info window whose "pick" text claims the
     * packet. Any earlier red-packet marker is removed first, so only one can be open at a time.
     */
    private void showRedPacket(final WalkActivityBean.RedPacketsBean redPacketsBean) {
        if (mRedPacketMarker != null) {
            mRedPacketMarker.hideInfoWindow();
            mRedPacketMarker.remove();
            mRedPacketMarker = null;
        }
        // Unparseable latitude or longitude strings fall back to the default values given to
        // StringToDouble.
        LatLng position = new LatLng(FormartUtil.StringToDouble(redPacketsBean.getLatitude(), 39.0), FormartUtil.StringToDouble(redPacketsBean.getLongitude(), 116));
        MarkerOptions redPacketMarkerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.pots)).position(position)
                .title("").snippet("").draggable(true);
        mRedPacketMarker = mAmap.addMarker(redPacketMarkerOption);
        mRedPacketMarker.showInfoWindow();
        // The inflated view is captured by both the click listener and the adapter below, so the
        // adapter and the animation work on the same view instance.
        final View view = UIUtils.inflate(R.layout.red_packets_layout);

        TextView pick = (TextView) view.findViewById(R.id.pick_redpacket);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is hidden before the claim request, so the user cannot tap it again
                // while the request is pending.
                mRedPacketMarker.hideInfoWindow();
                pickUpRedPacket(redPacketsBean.getId());
            }
        });
        // The adapter is set on the whole map, so it returns this red-packet view for whichever
        // marker shows an info window.
        mAmap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null here is fine because getInfoWindow already supplies the complete
                // window.
                return null;
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_infowindow);
        view.startAnimation(animation);
    }

    /**
     * Claims a red packet by id with the user token; any result other than SUCCESS is reported as
     * the packet having already been claimed.
     */
    private void pickUpRedPacket(String id) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("activity_red_packet_id", id);
        setMap.put("token", mSpUtil.getToken());
        String requestUrl = ParamsUtils.buildParams("app/activity/receive_red_packets/", setMap);
        MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    ShowToast.show("领取成功");
                } else {
                    ShowToast.show("已被领取完");
                }

            }
        });

    }

    /**
     * 移动到我的位置
     *
     * @param cur
     */
    protected void mapToMyLocation(LatLng cur) {

        // Replaces the heading marker instead of moving it, matching updatePosition, so there is
        // never more than one "my location" marker.
        if (mGaodeMyPositionMarker != null) {
            mGaodeMyPositionMarker.remove();
            mGaodeMyPositionMarker = null;
        }
        //画出新的位置
        MarkerOptions mGaodeMyPositionMarkerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location)).position(cur)
                .draggable(true);
        mGaodeMyPositionMarker = mAmap.addMarker(mGaodeMyPositionMarkerOption);
        mGaodeMyPositionMarker.setRotateAngle(mXDirection);
        // Saving the point here means the next orientation update and sign-in check use the newest
        // broadcast position.
        mCurrentLantitude = cur.latitude;
        mCurrentLongitude = cur.longitude;
        mCurrentLatLng = cur;
    }

    /**
     * Draws the live track as one polyline, replacing the previous one; with fewer than two points
     * nothing is drawn. The list passed in is thinned in place, so the caller's list shrinks as
     * well.
     */
    private void drawRealLine(final List<LatLng> rideRoutes) {
        if (rideRoutes.size() > 1) {
            //点数超过6000时,每隔一个点去除一个
            while (rideRoutes.size() > 6000) {
                // Each pass keeps the even indices and removes the odd ones, e.g. 7000 points
                // become 3500; passes repeat until the size is 6000 or below.
                ListIterator<LatLng> listIterator = rideRoutes.listIterator();
                boolean sign = true;
                while (listIterator.hasNext()) {
                    listIterator.next();
                    sign = !sign;
                    if (sign)
                        listIterator.remove();
                }
            }
            if (mGaodeRidePoline != null) {
                mGaodeRidePoline.remove();
                mGaodeRidePoline = null;
            }
            mGaodeRidePoline = mAmap.addPolyline(new PolylineOptions().addAll(rideRoutes)
                    .width(LINE_WIDTH).color(Color.parseColor("#31dfdb")));
        }
    }

    /**
     * 记录徒步信息的广播接收器
     */
    private class DistanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ride_location_service_action")) {
                // The speed is stored in the shared field; positions arriving at or below
                // LocationService.MIN_SPEED are ignored entirely, so stationary jitter neither
                // moves the marker nor extends the track.
                speed = intent.getFloatExtra("GO_SPEED", 0);
                LogUtil.e(TAG + "接收到的速度值为" + speed);
                if (speed > LocationService.MIN_SPEED) {
                    if (mCurrentData != null) {
                        mCurrentData = null;
                    }
                    mCurrentData = (ServiceAddress) intent.
                            getSerializableExtra("location_datas");
                    if (null != mCurrentData) {
                        mLantitude = mCurrentData.getLatitude();
                        mLongtitude = mCurrentData.getLongitude();
                        mapToMyLocation(new LatLng(mLantitude, mLongtitude));

                        // On the first accepted fix, a fresh two-point track is started from
                        // mStartPoint, but only when mStartPoint is set and neither latitude is
                        // close to zero.
                        if (preLantitude == 0.0) {
                            if (mStartPoint != null
                                    && Math.abs(mStartPoint.latitude) > 0.1
                                    && Math.abs(mLantitude) > 0.1) {
                                mRidePoints.clear();
                                mRidePoints.add(mStartPoint);
                                mRidePoints.add(new LatLng(mLantitude, mLongtitude));
                                drawRealLine(mRidePoints);
                            }
                        } else {
                            // Later fixes are appended only when both the previous and the new
                            // latitude are away from zero, which filters out empty coordinates.
                            if (Math.abs(preLantitude) >= 0.1
                                    && Math.abs(mLantitude) > 0.1) {
                                mRidePoints.add(new LatLng(mLantitude, mLongtitude));
                                drawRealLine(mRidePoints);
                            }
                        }
                        // The previous-fix fields are updated even when the point was filtered
                        // out, so one accepted fix switches later broadcasts to the append branch.
                        preLantitude = mLantitude;
                        preLongitude = mLongtitude;
                        // Checks every red packet against the new position; a packet triggers when
                        // it is inside its activation radius and has not been shown before.
                        if (mActivityData != null && mActivityData.getRed_packets() != null &&
                                mActivityData.getRed_packets().size() > 0) {
                            int size = mActivityData.getRed_packets().size();
                            for (int i = 0; i < size; i++) {
                                WalkActivityBean.RedPacketsBean redPacketsBean = mActivityData.getRed_packets().get(i);
                                LatLng redPackLatlng = new LatLng(FormartUtil.StringToDouble(redPacketsBean.getLatitude(), 39.0),
                                        FormartUtil.StringToDouble(redPacketsBean.getLongitude(), 116));
                                LatLng myLatlng = new LatLng(mLantitude, mLongtitude);
                                float distance = AMapUtils.calculateLineDistance(redPackLatlng, myLatlng);
                                float activeDistance = FormartUtil.StringToFloat(mActivityData.getRed_packets().get(i).getActive_distance(), 0);
                                // A missing, unparseable or sub-metre radius defaults to 100 m.
                                if (activeDistance < 1) {
                                    activeDistance = 100;
                                }
                                // The packet is marked shown and the bean cached before the chance
                                // roll, so each packet gets exactly one roll; a failed roll is
                                // never retried, even after the fragment restarts.
                                if (distance < activeDistance && !redPacketsBean.isShow()) {
                                    mActivityData.getRed_packets().get(i).setShow(true);
                                    mACache.put(WALKING_ACTIVITYDATA, mActivityData);
                                    String chance = mActivityData.getRed_packets().get(i).getChance();
                                    Random random = new Random();
                                    // nextInt(100) yields 0 to 99, so chance "30" shows the packet
                                    // for rolls 0 to 29, about a 30% probability; a missing or
                                    // unparseable chance counts as 50.
                                    int randomInt = random.nextInt(100);
                                    if (randomInt < FormartUtil.StringToInt(chance, 50)) {
                                        showRedPacket(mActivityData.getRed_packets().get(i));
                                    }


                                }
                            }
                        }
                    }
                }
            } else if (action.equals("menuactivityrestart")) {
                // Only acts when openGPSSetting set the flag; clearing the flag makes the GPS
                // reminder a one-time check after returning from settings.
                if (isOpenSettingGps) {
                    isOpenSettingGps = false;
                    if (!mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        //未打开
                        ShowToast.show(mActivity, "请打开GPS");
                    }
                }
            }
        }
    }

    //记录距离的SP文件
    private SharePreferenceUtil distanceSpUtil;

    /**
     * Binds the views, forwards onCreate to the map view, and waits for map load before restoring
     * activity state, because the restore draws overlays on mAmap.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fg_hink_record, null);
        ButterKnife.bind(this, parentView);

        // The map view must receive the lifecycle calls itself; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the rest.
        aMapView.onCreate(savedInstanceState);
        mAmap = aMapView.getMap();
        mAmap.setMapCustomEnable(true);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //判断当前是否在走活动
                //进入时候判断是否有数据存储 如果没有数据进行赋值到表 否则 直接加载
                //是否正在记录轨迹
                String activityMes = activityMesSpUtil.getActivityMes();
                // Nothing is restored when no activity message has been stored.
                if (!TextUtils.isEmpty(activityMes)) {
                    try {
                        JSONObject object = new JSONObject(activityMes);
                        String st = object.optString("st");
                        activity_id = object.optString("activity_id");
                        // A "start" state with cached data redraws everything locally and resumes
                        // recording; without a cache, the local tables are reset and the route is
                        // fetched again.
                        if ("start".equals(st)) {
                            //从缓存读取表信息
                            WalkActivityBean walkingActivityData = (WalkActivityBean) mACache.getAsObject(WALKING_ACTIVITYDATA);
                            if (walkingActivityData != null) {
                                LogUtil.e(TAG + "数据不为空");
                                mActivityData = walkingActivityData;
                                //画线
                                drawLineToMap(mActivityData.getTrip_lat_lon());
                                //画起点，终点以及途径中的各个点
                                if (mActivityData.getActivity_items() != null && mActivityData.getActivity_items().size() > 0) {
                                    drawMidMarker(mActivityData.getActivity_items());
                                }
                                //设置当前状态值为1
                                distanceSpUtil.setRunningState(1);
                                //开启定位服务
                                Intent intent = new Intent(mActivity, LocationService.class);
                                intent.putExtra("location_operate", 1);
                                mActivity.startService(intent);

                                //开启计时
                                mTime.enforceStart();

                                // Redraws the part of the track already recorded in the database,
                                // so a restarted fragment shows the progress made so far.
                                drawRideLine();

                            } else {
                                LogUtil.e(TAG + "加载数据");
                                //更新表的标识
                                RoadbookStopDbhelper.getInstance().updateUniqueTag();
                                //清空当前的数据
                                RideLocationDbhelper.getInstance().clearCurrentLocations();
                                //加载服务器数据
                                initData(activity_id);
                            }
                            //显示
                            signInBtn.setVisibility(View.VISIBLE);
                            signInDesc.setVisibility(View.VISIBLE);

                        } else if ("end".equals(st)) {
                            //清除地图上的所有标记
                            mAmap.clear();
                            //判断数据库是否有数据 (点)
                            List<RideRouteInfo> rideRouteInfos = RideLocationDbhelper.getInstance().listCurrentLocations();
                            if (rideRouteInfos != null && rideRouteInfos.size() > 0) {
                                upLoadData(activityMes);
                            }
                            //停止计时
                            mTime.stop();
                            //移动到初始位置
                            isFirstLoc = true;
                            initGaodeLocation();
                            //清除缓存
                            mACache.put(WALKING_ACTIVITYDATA, "");
                            //隐藏
                            signInBtn.setVisibility(View.GONE);
                            signInDesc.setVisibility(View.GONE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }
        });
        // Requests a location right away, without waiting for the map load callback.
        initGaodeLocation();
        return parentView;
    }

    /**
     * Rows read from the location database; drawRideLine and getRideInfo both replace this list.
     */
    protected List<RideRouteInfo> rideRouteList = new ArrayList<>();

    //画路线
    private void drawRideLine() {
        //直接查询数据库的信息
        if (rideRouteList != null) {
            rideRouteList.clear();
        }
        goLanLngSb.delete(0, goLanLngSb.length());
        rideRouteList = RideLocationDbhelper.getInstance().listCurrentLocations();
        if (rideRouteList != null && rideRouteList.size() > 0) {
            int step = 1;
            if (rideRouteList.size() >= MAXCOUNT) {
                step = (int) Math.ceil(rideRouteList.size() / (double) MAXCOUNT);
            }
            for (int i = 0; i < rideRouteList.size(); i += step) {
                // The last index taken is always at least size - step, so only the final point
                // goes without a "|" and the split yields no empty piece.
                if (i < rideRouteList.size() - step) {
                    goLanLngSb.append(rideRouteList.get(i).LanLng + "|");
                } else {
                    goLanLngSb.append(rideRouteList.get(i).LanLng);
                }
            }
        }
        // lanLngs is replaced only when the builder has content, so with no rows it keeps its
        // earlier value.
        if (goLanLngSb.toString().length() > 0) {
            lanLngs = goLanLngSb.toString()
                    .split("\\|");
        }
        if (lanLngs != null && lanLngs.length != 0) {
            // points is shared with drawLineToMap; clearing it here does not affect polylines
            // already added, because their points were passed when they were created.
            if (points != null) {
                points.clear();
            }
            for (int i = 0; i < lanLngs.length; i++) {
                String[] currentLanLng = lanLngs[i].split(":");
                // Parsing goes through Float, so coordinates keep only float precision.
                LatLng point = new LatLng(Float.valueOf(currentLanLng[0]), Float.valueOf(currentLanLng[1]));
                points.add(point);
            }
            if (points.size() > 1) {
                mAmap.addPolyline(new PolylineOptions()
                        .addAll(points).width(LINE_WIDTH)
                        .color(Color.parseColor("#31dfdb")));
            }
        }

    }

    @Override
    protected void failedGetLocation() {
        super.failedGetLocation();
    }

    /**
     * Overrides the base location hook: it stores the fix as a ServiceAddress, zooms the camera to
     * level 13, redraws the heading marker and reports the position to the server.
     */
    @Override
    protected void alreadyConfirmPosition(AMapLocation location) {
        super.alreadyConfirmPosition(location);
        // upLoadData takes the address from mCurrentData when present, so this fix provides the
        // address for the trip upload.
        mCurrentData = new ServiceAddress();
        mCurrentData.setCity(location.getCity());
        mCurrentData.setLatitude(location.getLatitude());
        mCurrentData.setLongitude(location.getLongitude());
        mCurrentData.setAddress(location.getAddress());
        mCurrentLoactionInfo = location;
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        //画出当前位置
        LogUtil.e(TAG + "移动到了位置" + ll.toString());
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 13.0F));
        mCurrentLantitude = ll.latitude;
        mCurrentLongitude = ll.longitude;
        mCurrentLatLng = ll;
        updatePosition();
        //更新地址到服务器
        updateUserPosition(location);

    }

    /**
     * Sends the position to the server only when a login token exists; the result is only logged.
     */
    private void updateUserPosition(AMapLocation location) {
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("latitude", location.getLatitude());
            setMap.put("longitude", location.getLongitude());
            setMap.put("address", location.getAddress());
            String requestUrl = ParamsUtils.buildParams("app/user/update_user_lat_long/", setMap);
            MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        LogUtil.e(TAG + "更新用户位置成功");
                    }

                }
            });
        }
    }


    /**
     * Handles a live activity message in the same JSON form that onMapLoaded reads from
     * preferences. Unlike the restore path, "start" always resets local tables and refetches, and
     * "end" uploads without first checking for stored points.
     */
    @Override
    protected void onReceiveNewActivityMes(Intent intent) {
        super.onReceiveNewActivityMes(intent);
        String data = intent.getStringExtra("activity_data");
        LogUtil.e(TAG + "收到了消息" + data);
        if (data != null) {
            try {
                //清除地图上所有覆盖物品
                mAmap.clear();
                JSONObject object = new JSONObject(data);
                String st = object.optString("st");
                activity_id = object.optString("activity_id");
                if ("start".equals(st)) {
                    //更新表的标识
                    RoadbookStopDbhelper.getInstance().updateUniqueTag();
                    //清空当前的数据
                    RideLocationDbhelper.getInstance().clearCurrentLocations();
                    //加载服务器数据
                    initData(activity_id);
                    //显示
                    signInBtn.setVisibility(View.VISIBLE);
                    signInDesc.setVisibility(View.VISIBLE);

                } else if ("end".equals(st)) {
                    //清除地图上的所有标记
                    mAmap.clear();
                    upLoadData(data);
                    //停止计时
                    mTime.stop();
                    //移动到初始位置
                    isFirstLoc = true;
                    initGaodeLocation();
                    //清除缓存
                    mACache.put(WALKING_ACTIVITYDATA, "");
                    signInBtn.setVisibility(View.GONE);
                    signInDesc.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and posts the trip record. getRideInfo runs first so that the distance, speeds and
     * point lists come from the database, and createOk runs only after a successful post.
     */
    private void upLoadData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String date = TimeMangerUtil.getStanrdTime();
            //发送数据
            getRideInfo();
            if (!TextUtils.isEmpty(mSpUtil.getToken())) {
                RequestParams params = new RequestParams();
                params.put("token", mSpUtil.getToken());
                params.put("name", TimeMangerUtil.getNowChDate() + "的徒步");
                // totalDistance is kept in metres, so 2350 m is sent as 2.35 km before
                // formatNumber formats it; total_mileage and mileage carry the same value.
                params.put("total_mileage", String.valueOf(AppUtils.formatNumber(totalDistance /
                        1000.0F)));
                params.put("create_date", date);
                params.put("activity_id", object.optString("activity_id"));
                params.put("group_id", object.optString("group_id"));
                // The address falls back to the last database row's address when no current
                // location data exists.
                params.put("address", mCurrentData != null ? mCurrentData.getAddress() : mAddress);
                params.put("mileage", String.valueOf(AppUtils.formatNumber(totalDistance
                        / 1000.0F)));
                params.put("average_speed", String.valueOf(averageSpeed));
                params.put("high_speed", String.valueOf(maxSpeed));
                // time_span is the timer's reading at upload time, which is why the callers stop
                // the timer right after starting the upload.
                params.put("time_span", String.valueOf(mTime.getTime()));
                params.put("high_altitude", "0");
                params.put("trip_speed_detail", speedSb.toString());
                params.put("trip_lat_lng_detail", lanLngSb.toString());
                LogUtil.e(TAG + "经纬度值为" + lanLngSb.toString() + ".........."
                        + "速度值为" + speedSb.toString());
                MyAsyncHttp.post(getActivity(), params, "app/activity/create_trip", new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result
                    ) {
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            LogUtil.e(TAG + "上传成功");
                            createOk();
                        } else {
                            LogUtil.e(TAG + "上传失败");
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG + "上传异常" + e.toString());
        }
    }

    /**
     * 结束活动
     */
    private void createOk() {
        distanceSpUtil.clearSharedPreferences();//清除shareprefence的信息
        Intent in = new Intent(mActivity, LocationService.class);
        in.putExtra("location_operate", 0);
        mActivity.startService(in);

        //清空
        RideLocationDbhelper.getInstance().clearCurrentLocations();

        Intent intent = new Intent(HIKING_OK);
        getActivity().sendBroadcast(intent);

    }

    /**
     * Points split from goLanLngSb in drawRideLine.
     */
    protected String[] lanLngs;//每个经纬点

    private float sumSpeed;
    private float averageSpeed;//平均速度

    /**
     * Row count from the last getRideInfo call, used as the divisor for the average speed.
     */
    private int speedArrSize = 0;

    /**
     * The track text used for drawing; lanLngSb holds the same decimated form for upload, and each
     * entry has the form "lat:lng".
     */
    protected StringBuilder goLanLngSb = new StringBuilder();//去的时候每个经纬度的值
    private StringBuilder lanLngSb = new StringBuilder();//发送到服务器的所有经纬度值

    private StringBuilder speedSb = new StringBuilder();//每个时刻的速度值

    private List<LatLng> points = new ArrayList<>();


    /**
     * 获取骑行相关信息
     */
    protected void getRideInfo() {
        try {
            if (rideRouteList != null) {
                rideRouteList.clear();
            }
            // The builders and the sum are reset first, so repeated calls do not append to an
            // earlier trip.
            lanLngSb.delete(0, lanLngSb.length());
            speedSb.delete(0, speedSb.length());
            sumSpeed = 0;
            rideRouteList = RideLocationDbhelper.getInstance().listCurrentLocations();
            LogUtil.e(TAG + "数据库数据个数为" + rideRouteList.size());
            if (rideRouteList != null && rideRouteList.size() > 0) {
                int step = 1;
                if (rideRouteList.size() >= MAXCOUNT) {
                    step = (int) Math.ceil(rideRouteList.size() / (double) MAXCOUNT);
                }
                for (int i = 0; i < rideRouteList.size(); i += step) {
                    if (i < rideRouteList.size() - step) {
                        lanLngSb.append(rideRouteList.get(i).LanLng).append("|");
                        // Speeds use "," as the separator while points use "|".
                        speedSb.append(rideRouteList.get(i).speed).append(",");
                    } else {
                        lanLngSb.append(rideRouteList.get(i).LanLng);
                        speedSb.append(rideRouteList.get(i).speed);
                    }
                }
                for (int i = 0; i < rideRouteList.size(); i++) {
                    sumSpeed += rideRouteList.get(i).speed;
                }
                speedArrSize = rideRouteList.size();
                averageSpeed = sumSpeed / speedArrSize;
                // The final row stores running totals, so the distance and maximum values are read
                // from it rather than computed here.
                RideRouteInfo routeInfo = rideRouteList.get(speedArrSize - 1);
                mLantitude = routeInfo.mLantitude;
                mLongtitude = routeInfo.mLongtitude;
                mAddress = routeInfo.address;
                maxSpeed = routeInfo.maxSpeed;
                maxAltitude = routeInfo.maxAltitude;
                totalDistance = routeInfo.distance;
                LogUtil.e(TAG + "经纬度值组织完了为" + lanLngSb.toString() + ".........."
                        + "速度值为" + speedSb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG + "获取骑行数据异常" + e.toString());
        }
    }

    private double mLantitude;
    private double mLongtitude;
    private String mAddress;
    private float maxSpeed = 0;
    private double maxAltitude = 0;
    /**
     * Filled from the last database row by getRideInfo and divided by 1000 when uploaded.
     */
    private float totalDistance = 0;//当前累计的总路程,单位是米


    /**
     * Fetches the activity detail, caches it under WALKING_ACTIVITYDATA, draws the route and
     * waypoints, then marks the run state as 1, starts LocationService and starts the timer.
     * Failure or an empty response only hides the loading indicator, so recording does not start.
     */
    private void initData(String id) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("activity_id", id);
        String requestUrl = ParamsUtils.buildParams("app/activity/walk_record_activity_detail/", setMap);
        MyAsyncHttp.getModel(getActivity(), WalkActivityBean.class, requestUrl, new CallBackListener<WalkActivityBean>() {
            @Override
            public void onSucess(WalkActivityBean data) {
                mActivityData = data;
                //缓存到本地对象中
                mACache.put(WALKING_ACTIVITYDATA, data);
                drawLineToMap(mActivityData.getTrip_lat_lon());
                //画起点，终点以及途径中的各个点
                if (mActivityData.getActivity_items() != null && mActivityData.getActivity_items().size() > 0) {
                    drawMidMarker(mActivityData.getActivity_items());
                }
                //设置当前状态值为1
                distanceSpUtil.setRunningState(1);
                //开启定位服务
                Intent intent = new Intent(mActivity, LocationService.class);
                intent.putExtra("location_operate", 1);
                mActivity.startService(intent);

                //开启计时
                mTime.enforceStart();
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

    /**
     * Draws the activity items in order: the first gets the start icon, the last the end icon, and
     * the rest the middle icon. A single item counts as first and gets the start icon only.
     */
    private void drawMidMarker(List<WalkActivityBean.ActivityItemsBean> activity_items) {
        int size = activity_items.size();
        for (int i = 0; i < size; i++) {
            WalkActivityBean.ActivityItemsBean activityItemsBean = activity_items.get(i);
            if (i == 0) {
                drawMarkerToMap(new LatLng(FormartUtil.StringToDouble
                        (activityItemsBean.getLatitude(), 39.0), FormartUtil.StringToDouble(activityItemsBean.getLongitude(), 116)), R.mipmap.strat_point_green);
            } else if (i == size - 1) {
                drawMarkerToMap(new LatLng(FormartUtil.StringToDouble
                        (activityItemsBean.getLatitude(), 39.0), FormartUtil.StringToDouble(activityItemsBean.getLongitude(), 116)), R.mipmap.end_point_green);
            } else {
                drawMarkerToMap(new LatLng(FormartUtil.StringToDouble
                        (activityItemsBean.getLatitude(), 39.0), FormartUtil.StringToDouble(activityItemsBean.getLongitude(), 116)), R.mipmap.mid_point);
            }
        }
    }

    /**
     * Parses the planned route text "lat:lng|lat:lng…" into points and draws it in a different
     * colour from the live track; with fewer than two segments nothing is drawn. It also sets the
     * start and end points used for sign-in.
     */
    private void drawLineToMap(String tripLatLon) {
        // A missing GPS provider only shows a warning; the route is drawn anyway.
        if (!mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //未打开
            showHintAlert();
        }
        points.clear();
        startPoint = null;
        String[] lanLngs = tripLatLon.split("\\|");
        if (lanLngs.length >= 2) {
            for (int i = 0; i < lanLngs.length; i++) {
                String currentLanLng = lanLngs[i];
                String[] split = currentLanLng.split(":");
                try {
                    // Segments that do not split into exactly two parts are skipped; parts that
                    // fail to parse become -1.
                    if (split.length == 2) {
                        LatLng point = new LatLng
                                (FormartUtil.StringToDouble(split[0], -1), FormartUtil.StringToDouble(split[1], -1));
                        points.add(point);
                        // startPoint is the first valid segment, while endPoint is set only when
                        // the final segment is valid; otherwise endPoint keeps its previous value,
                        // because only startPoint is reset above.
                        if (startPoint == null) {
                            startPoint = point;
                        }
                        if (i == lanLngs.length - 1) {
                            endPoint = point;
                        }

                    }

                } catch (Exception e) {

                }
            }
            mAmap.addPolyline(new PolylineOptions()
                    .addAll(points).width(LINE_WIDTH)
                    .color(Color.parseColor("#1769ff")));
        }
    }

    /**
     * Confirming the warning dialog opens the location settings.
     */
    private void showHintAlert() {
        UIUtils.showWarningDialog(mActivity, "开启GPS才能记录轨迹,抢红包", new IConfirm() {
            @Override
            public void onConfirm() {
                openGPSSetting();
            }
        });
    }

    protected boolean isOpenSettingGps = false;

    protected LocationManager mLocMan;

    /**
     * function: 打开GPS设置页面
     */
    private void openGPSSetting() {
        // Opens the location settings screen and falls back to the general settings screen if that
        // screen cannot be found.
        Intent intent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set before launching, so that the restart broadcast handled in DistanceReceiver knows to
        // re-check GPS when the user comes back.
        isOpenSettingGps = true;
        try {
            startActivityForResult(intent, 90);
        } catch (ActivityNotFoundException ex) {
            // 找不到定位设置页面时打开系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                LogUtil.e(TAG + "打开gps设置异常" + e1.toString());
            }
        }

    }

    /**
     * 画点
     *
     * @param latLng
     */
    private void drawMarkerToMap(LatLng latLng, int pointRes) {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(pointRes)).position(latLng)
                .draggable(true);
        mAmap.addMarker(markerOption);
    }

    @Override
    public void onPause() {
        super.onPause();
        aMapView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        aMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        aMapView.onSaveInstanceState(outState);
    }

    /**
     * The map view is destroyed and dropped, and the receiver registered in onCreate is
     * unregistered from the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aMapView != null) {
            aMapView.onDestroy();
            aMapView = null;
        }
        if (mActivity != null) {
            mActivity.unregisterReceiver(receiver);

        }
    }


    /**
     * Last speed read from a location broadcast; DistanceReceiver compares it with
     * LocationService.MIN_SPEED.
     */
    protected float speed;
}
