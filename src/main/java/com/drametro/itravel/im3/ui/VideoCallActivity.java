package com.drametro.itravel.im3.ui;

import android.app.Activity;

/**
 * 视频通话界面（SkipActivity 只比较其类名）
 */
public class VideoCallActivity extends Activity {
}
