/*
 * Reads the orientation sensor and forwards heading changes to one listener. start must run before
 * stop, because start creates mSensorManager and stop uses it; calling stop first throws
 * NullPointerException. lastX is updated on every event, so the 1-degree test compares against the
 * previous event, not against the last reported heading.
 */
package com.drametro.itravel.services;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：把手机朝向（0-360 度）变化超过 1 度时告诉监听者。
 */
public class QOrientationListener implements SensorEventListener {
    private SensorManager mSensorManager;
    private Context mContext;
    private float lastX;
    private OnOrientationListener mOnOrientationListener;

    public QOrientationListener(Context context) {
        this.mContext = context;
    }

    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no such sensor, and then no
        // orientation events arrive.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            // Example: with lastX 10.0, an x of 10.8 is not reported but lastX becomes 10.8, so a
            // turn of under 1 degree per event is never reported. A wrap from 359.5 to 0.3 differs
            // by 359.2 and is reported.
            if (Math.abs(x - lastX) > 1.0) {
                if (mOnOrientationListener != null) {
                    mOnOrientationListener.onOrientationChanged(x);
                }
            }
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Only one listener is held; setting another replaces it, and setting null silences reports
     * while tracking continues.
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
