/*
 * Records a trip from fixes delivered by the AMap location client and turns them into stored track
 * points and broadcasts. onStart reads an integer operation from the intent to start, resume,
 * pause or stop recording; starting and resuming also put the service in the foreground.
 * MyLocationListenner updates top speed and altitude on every fix, then handles at most one fix
 * every span ms. Only while the "person_manage" running state is 1 does it add distance, track
 * acceleration, save a RideRouteInfo row through Cupboard and broadcast a ServiceAddress. Totals
 * and the previous point are fields shared by onStart and the listener.
 */
package com.drametro.itravel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.qwalking.MenuActivity;
import com.drametro.qwalking.R;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.data.RoadbookStopDbhelper;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;
import com.muqi.app.qwalking.share.RideRouteInfo;

import nl.qbusict.cupboard.CupboardFactory;

/*
 * 功能：定位服务
 */
public class LocationService extends Service{

	public static final String LOCATION_OPERATE = "location_operate";

	/**
	 * Minimum gap in ms between processed fixes; the client is asked for a fix every 1000 ms, so
	 * roughly every third fix is used.
	 */
	private int span = 3000;//定位间隔

	/**
	 * Last accepted point; a latitude of 0 means none yet, so the first point after a start adds
	 * no distance.
	 */
	private double preLantitude = 0;	 //上次轨道的纬度
	private double preLongitude = 0;			//上次轨道的经度
	private double mLantitude;		//本次轨道的纬度
	private double mLongtitude;				//本次轨道的经度

	/**
	 * Speed in m/s of the last point used for acceleration; preTime is its time in ms.
	 */
	private float preSpeed = 0;				//前一时刻的速度
	private long preTime;

	/**
	 * Largest positive acceleration of the ride, in m/s².
	 */
	private float maxAcce = 0;				//最大加速度
	/**
	 * Time in ms of the last processed fix; starting at 0 lets the first fix through.
	 */
	private long backTime;								//上次处理定位的时间

	private String mUserId = "";
	private String mRideUniqueTag = "";

	public final static String LOCATION_DATAS = "location_datas";
	public static final String TAG = LocationService.class.getSimpleName();
	private CupboardSQLiteOpenHelper dbHelper;
	private SQLiteDatabase sqlDb;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	private PendingIntent mPendingIntent;
	private SharePreferenceUtil distanceSpUtil;
	/**
	 * 最小速度阈值（km/h）
	 */
	public static float MIN_SPEED = 2.0f;
	/**
	 * Distance in meters between two fixes at or above which the new fix is discarded.
	 */
	public static final int BETWEEN_DISTANCE = 50000;    //两次定位超过50公里就是移动太频繁了

	public static final String RIDE_LOCATION_BROADCAST_ACTION = "ride_location_service_action";
	private boolean notPaused = true;
	private final int NOTIFICATION_ID = 9527;     //通知id
	private boolean isFirstRecord = false;
	private AMapLocationClient mGaodelocationClient;
	/**
	 * 需要广播出的数据
	 */
	private float nowSpeed;
	/**
	 * Running figures for the ride: speed in km/h, altitude rounded to an int, distance in meters.
	 */
	private float maxSpped;
	private int maxAltitude; //累计最高海拔
	private float totalDistance;//总距离
	private MyLocationListenner myListener = new MyLocationListenner();

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nowSpeed = 0f;
		maxSpped = 0;
		maxAltitude = 0;
		totalDistance = 0;
		dbHelper = new CupboardSQLiteOpenHelper(this);
		// One writable database stays open for the service's life and is closed in onDestroy.
		sqlDb = dbHelper.getWritableDatabase();
		InitLocation();
		// A looping sound is started as soon as the service is created; onDestroy stops it.
		playMusic();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates stop before the database the listener writes to is closed.
		stopServiceLocation();
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
		dbHelper.close();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		if (intent != null) {
			// A missing extra gives 2, which matches no case, so such a start does nothing.
			int operate = intent.getIntExtra(LOCATION_OPERATE, 2);
			switch (operate) {
				case 0:    //停止骑行记录
					LogUtil.e(TAG + "定位service停止记录");
					// Stopping is ignored while the running state is 1 or 2.
					if (distanceSpUtil.getRunningState() != 1 && distanceSpUtil.getRunningState() != 2) {
						stopServiceLocation();
						stopForeground(true);
					}
					break;
				case 1:    //开始骑行记录
					LogUtil.e(TAG + "定位service开始记录");
					// A new ride starts every total from zero.
					totalDistance = 0;
					maxSpped = 0;
					maxAltitude = 0;
					maxAcce = 0;
					// A new ride has no previous point or speed yet.
					preLantitude = 0;
					preLongitude = 0;
					preSpeed = 0;
					isFirstRecord = true;
					startServiceLocation();
					buildNotification();
					mUserId = new SharePreferenceUtil(this, "userLogin").getUserId();
					mRideUniqueTag = RoadbookStopDbhelper.getInstance().getUniqueTag();
					break;
				case 3:    //恢复骑行
					// Resuming takes the totals from the last stored track point, while the
					// previous point keeps whatever it held.
					RideRouteInfo routeInfo = RideLocationDbhelper.getInstance().getLastLocation();
					totalDistance = routeInfo.distance;
					maxSpped = routeInfo.maxSpeed;
					maxAltitude = routeInfo.maxAltitude;
					startServiceLocation();
					buildNotification();
					isFirstRecord = false;
					mUserId = new SharePreferenceUtil(this, "userLogin").getUserId();
					mRideUniqueTag = RoadbookStopDbhelper.getInstance().getUniqueTag();
					break;
				case 4:  //定位继续
					// Pause and resume only stop or restart the client; totals and the previous
					// point are kept, so the first fix after resuming measures from the last point
					// before the pause.
					startServiceLocation();
					notPaused = true;
					break;
				case 5:     //定位暂停
					notPaused = false;
					stopServiceLocation();
					break;
			}
		}
	}

	/**
	 * 开始定位
	 */
	private void startServiceLocation() {

		LogUtil.e(TAG + "定位开始了。。。。。。。。。。" + mGaodelocationClient.isStarted());
		if (mGaodelocationClient != null) {
			// 开始定位
			mGaodelocationClient.startLocation();
			LogUtil.e(TAG + "定位开始了，，，，，，，，，");
		}

	}

	/**
	 * 创建前台通知
	 */
	private void buildNotification() {
		initNotification(this);
		// Foreground id 1 keeps the service in the foreground while the ongoing notification
		// shows.
		startForeground(1, mNotification);
	}

	private Notification mNotification;

	/**
	 * Init Notification.
	 */
	private void initNotification(Context context) {
		// Set the intent for the notification
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, MenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Tapping the notification opens MenuActivity as a launcher start; FLAG_UPDATE_CURRENT
		// updates an existing pending intent with request code 0.
		mPendingIntent = PendingIntent.getActivity(context,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setTicker("");
		mBuilder.setContentTitle("徒步太平.");
		mBuilder.setContentInfo("");
		mBuilder.setContentText("正在为您记录行程");
		mBuilder.setContentIntent(mPendingIntent);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setOngoing(true);
		mNotification = mBuilder.build();
		// This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		LogUtil.e(TAG + "创建了前台通知");
	}

	// 定位
	private void InitLocation() {
		// Both objects are created once, so repeated calls reuse the same preferences and client.
		if (distanceSpUtil == null) {
			distanceSpUtil = new SharePreferenceUtil(this, "person_manage");
		}
		if (mGaodelocationClient == null) {
			mGaodelocationClient = new AMapLocationClient(this);
			mGaodelocationClient.setLocationListener(myListener);
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// Address data is needed because the listener stores getAddress and getCity with each
			// point.
			mLocationOption.setNeedAddress(true);
			mLocationOption.setInterval(1000);
			mGaodelocationClient.setLocationOption(mLocationOption);
		}
	}

	public class MyLocationListenner implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Speed arrives in m/s and is converted to km/h: 5 m/s gives 18. Top speed and
			// altitude update before the throttle and the running-state check.
			nowSpeed = AppUtils.formatNumber(location.getSpeed()*3.6f);
			if (nowSpeed > maxSpped) {
				maxSpped = nowSpeed;
			}
			int currentAltitude = (int) Math.round(location.getAltitude());
			if (currentAltitude > maxAltitude) {
				maxAltitude = currentAltitude;
			}
			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();

			long curTime = System.currentTimeMillis();
			// With fixes every 1000 ms, one 2.5 s after the last processed fix is skipped and one
			// at 3.0 s is processed.
			if (curTime - backTime >= span) {
				// Only latitude is compared with the last accepted point; an equal value skips the
				// rest.
				backTime = System.currentTimeMillis();
				//更新本次定位和传入的点是不是同一个点
				if (preLantitude == location.getLatitude()) {
					//不做处理
					LogUtil.e(TAG + "地图定位回调了和前次一样" + preLantitude);
				} else {
					LogUtil.e(TAG + "地图定位回调了和前次不一样" + "pre" + preLantitude + ",,,," + "cur" + location.getLatitude());
					mLantitude = location.getLatitude();
					mLongtitude = location.getLongitude();

					LogUtil.e(TAG + "定位回掉了，，" + mLantitude + ",,,,,," + mLongtitude);
					if (distanceSpUtil.getRunningState() == 1) {
						// MIN_SPEED is in km/h; at or below it only the speed is broadcast, no
						// distance is added and the previous point stays.
						if (nowSpeed > MIN_SPEED) {
							double dis = 0;
							// Distance is measured only when a previous point exists; after a
							// reset preLantitude is 0, so dis stays 0 and the fix only becomes the
							// new previous point.
							if (Math.abs(preLantitude) > 0.1 && Math.abs(mLongtitude) > 0.1) {
								dis = CalculateDistance.gps2mDouble(preLongitude, preLantitude, mLongtitude, mLantitude);
								LogUtil.e(TAG + "两点间的距离为" + dis + "总距离为" + totalDistance);
								if (dis < BETWEEN_DISTANCE) {
									// Then acceleration: a previous speed below MIN_SPEED / 3.6
									// (about 0.56 m/s) only seeds speed and time. Otherwise 5 m/s
									// to 7 m/s over 4000 ms gives 1000 * 2 / 4000 = 0.5 m/s², and
									// only a new positive maximum is kept.
									totalDistance += dis;
									//记录加速度
									if (preSpeed < MIN_SPEED / 3.6) {
										preSpeed = location.getSpeed();
										preTime = System.currentTimeMillis();
									} else {
										float curAcce = 1000 * (location.getSpeed() - preSpeed) / (curTime - preTime);

										if (curAcce > 0 && curAcce > maxAcce) {
											maxAcce = curAcce;
										}
										preSpeed = location.getSpeed();
										preTime = System.currentTimeMillis();
									}
								}
							}
							// A jump of 50 km or more is dropped whole: nothing is saved or
							// broadcast and the previous point stays, so the next fix is measured
							// from it again.
							if (dis < BETWEEN_DISTANCE) {
								preLantitude = location.getLatitude();
								preLongitude = location.getLongitude();
								// Points near 0,0 are not stored but are still broadcast.
								if (Math.abs(mLantitude) >= 0.1 || Math.abs(mLongtitude) >= 0.1) {
									RideRouteInfo routeInfo = new RideRouteInfo();
									routeInfo.LanLng = mLantitude + ":" + mLongtitude;
									routeInfo.maxAcceleration = AppUtils.formatNumber(maxAcce);
									routeInfo.speed = AppUtils.formatNumber(nowSpeed);
									routeInfo.maxSpeed = AppUtils.formatNumber(maxSpped);
									routeInfo.maxAltitude = maxAltitude;
									routeInfo.distance = totalDistance;
									routeInfo.unique_tag = mRideUniqueTag;
									routeInfo.user_id = mUserId;
									routeInfo.mLantitude = mLantitude;
									routeInfo.mLongtitude = mLongtitude;
									routeInfo.address = location.getAddress();
									routeInfo.altitudeHeight = location.getAltitude();
									routeInfo.altitude = String.valueOf(location.getAltitude());
									// Each accepted point is a new row carrying the running totals
									// at that moment.
									CupboardFactory.cupboard().withDatabase(sqlDb).put(routeInfo);
								}
								ServiceAddress mAddr = new ServiceAddress();
								mAddr.setCity(location.getCity());//获取城市信息
								mAddr.setLatitude(mLantitude);//设置纬度
								mAddr.setLongitude(mLongtitude);//设置经度
								mAddr.setAddress(location.getAddress());//地址
								mAddr.setAltitude(String.valueOf(currentAltitude));//海拔
								mAddr.setHigh_altitude(String.valueOf(maxAltitude));//最高海拔
								mAddr.setHigh_speed(String.valueOf(maxSpped));   //最高有速度
								// Mileage is sent in km: 12345 m becomes formatNumber(12.345).
								mAddr.setMileage(String.valueOf(AppUtils.formatNumber(totalDistance / 1000)));//设置总里程km
								mAddr.setAcce(String.valueOf(AppUtils.formatNumber(maxAcce)));//获取最大加速度
								Intent i = new Intent();
								i.setAction(RIDE_LOCATION_BROADCAST_ACTION);
								i.putExtra(LOCATION_DATAS, mAddr);
								// GO_SPEED carries the current km/h speed in every broadcast,
								// including the slow case below.
								i.putExtra("GO_SPEED", nowSpeed);
								sendBroadcast(i);
							}

						} else {
							Intent i = new Intent();
							i.setAction(RIDE_LOCATION_BROADCAST_ACTION);
							i.putExtra("GO_SPEED", nowSpeed);
							sendBroadcast(i);
						}
					}
				}
			}
		}
	}

	/*
	 * 停止定位
	 */
	private void stopServiceLocation() {
		// Only a started client is stopped, so a second pause or a stop after a pause does nothing
		// to the client.
		if (mGaodelocationClient != null && mGaodelocationClient.isStarted()) {
			mGaodelocationClient.stopLocation();
		}
	}

	/**
	 * Plays R.raw.soundno in a loop; an earlier player is released first, and a failure to create
	 * or start it is printed and otherwise ignored.
	 */
	private void playMusic() {
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		try {
			musicPlayer = MediaPlayer.create(this, R.raw.soundno);
			musicPlayer.setLooping(true);
			musicPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so one player is shared across service instances; onDestroy releases it.
	 */
	private static MediaPlayer musicPlayer = null;
}
