/*
 * Downloads a newer APK of the app in the background and shows its progress in a status-bar
 * notification. When the download finishes, the file goes to the system package installer. Each
 * start command begins a download through MyAsyncHttp.downLoadApk, whose callback drives the
 * notification: onProgress updates it at most once a second, onFailure removes it, and onSuccess
 * first checks that the archive carries the installed app's signing certificates. The notification
 * manager and notification are created in downLoadNewApk and shared with that callback. Every way
 * a download can end stops the service.
 */
package com.drametro.itravel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.molde.DownLoadApkInfo;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.qwalking.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownLoadApkService extends Service{

	private NotificationManager notificatonManager;
	private Notification mNotification;
	private static final int pushId = 1;
	private static final String TAG = DownLoadApkService.class.getSimpleName();
	/**
	 * Time in ms of the last progress update that was shown; starting at 0 lets the first
	 * onProgress call through.
	 */
	private long mCurrentTime = 0l;
	private static final int TIME_INTERNAL = 1000;     //两次发送时间间隔

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		downLoadNewApk();
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void downLoadNewApk() {
		notificatonManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is built here but first posted by onProgress; FLAG_NO_CLEAR keeps it
		// from being swiped away while the download runs.
		mNotification = new Notification(R.mipmap.ic_launcher,
				"正在下载新版本", System.currentTimeMillis());
		mNotification.contentView = new RemoteViews("com.drametro.qwalking",
				R.layout.update_message);
		mNotification.flags = Notification.FLAG_NO_CLEAR;
		DownLoadApkInfo downLoadApkInfo = new DownLoadApkInfo();
		downLoadApkInfo.name = "徒步太平";
		// The qwalking.apk system property, when set, replaces the built-in download URL.
		downLoadApkInfo.url = System.getProperty("qwalking.apk", "http://203.0.113.10/media/android-apk/android.apk");
		MyAsyncHttp.downLoadApk(this, downLoadApkInfo, new MyAsyncHttp.IDownLoadApk() {
			@Override
			public void onSuccess(String path) {
				// An archive whose signatures differ from the installed app's, or that cannot be
				// read as a package, is dropped here and the installer is never opened.
				if (!hasSameSignature(path)) {
					notificatonManager.cancel(pushId);
					DownLoadApkService.this.stopSelf();
					LogUtil.e(TAG+"下载失败");
					return;
				}
				//可以设置到点消除
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				// The finished state switches to auto-cancel and full progress, is posted, and is
				// then removed at once by the following cancel.
				mNotification.contentView.setTextViewText(R.id.progress_tv,
						"下载成功");
				mNotification.contentView.setTextViewText(R.id.tv_progress,
						"100" + "/" + "100");
				mNotification.contentView.setProgressBar(R.id.downloading_bar,
						100, 100, false);
				notificatonManager.notify(pushId, mNotification);
				notificatonManager.cancel(pushId);
				// The installer is started from the application context, which is not an activity,
				// so FLAG_ACTIVITY_NEW_TASK is required.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(i);
				DownLoadApkService.this.stopSelf();

			}

			@Override
			public void onProgress(int progress, int total) {
				long l = System.currentTimeMillis();
				// Throttle: with callbacks at 0.3 s, 0.8 s and 1.4 s after the last shown update,
				// only the 1.4 s one updates the notification.
				if (l - mCurrentTime > TIME_INTERNAL) {
					mCurrentTime = l;
					// With total 250000, progress 125000 gives 50. An unknown length comes as a
					// total of 1, below the progress: the bar then stays at 0.
					int pos = total >= progress ? (int) (progress * 100L / total) : 0;
					LogUtil.e(TAG+"下载进度为"+pos+" /100");
					mNotification.contentView.setTextViewText(R.id.progress_tv,
							"正在下载中...");
					mNotification.contentView.setProgressBar(
							R.id.downloading_bar, 100, pos, false);
					mNotification.contentView.setTextViewText(R.id.tv_progress,
							pos + "/" + 100);
					notificatonManager.notify(pushId, mNotification);
				}
			}

			@Override
			public void onFailure() {
				// A failed download removes the notification and stops the service without
				// retrying.
				notificatonManager.cancel(pushId);
				DownLoadApkService.this.stopSelf();
				LogUtil.e(TAG+"下载失败");
			}
		});
	}

	/**
	 * Returns true only when the archive and the installed package have equal sets of signatures,
	 * so order and repeats don't matter: {A, B} matches {B, A} but not {A}. A null path, an
	 * unreadable archive, no signatures on either side or the package not being found all give
	 * false.
	 */
	private boolean hasSameSignature(String path) {
		if (path == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
