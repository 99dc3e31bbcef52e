/*
 * Turns accelerometer readings into shake callbacks. onResume registers this object with the
 * SensorManager and onPause unregisters it, so callers pair them with their own lifecycle. Each
 * reading in which any axis exceeds the threshold is printed and passed to the listener, with no
 * gap enforced between calls.
 */
package cn.daltedor.wchat_simulator.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import util.text.StringDecoder;

/**
 * 仿微信摇一摇功能
 */
public class ShakeUtils implements SensorEventListener{

    // 重力感应器
    private SensorManager mSensorManager = null;
    /**
     * Stays null until setOnShakeListener is called; until then, readings above the threshold are
     * only printed.
     */
    private OnShakeListener mOnShakeListener = null;

    // 灵敏度值
    private static final int SENSOR_VALUE = 60;

    public ShakeUtils(Context mContext) {
        mSensorManager = (SensorManager) mContext.getSystemService(StringDecoder.decode(""));
    }

    /**
     * 设置摇一摇监听回调
     * @param listener 监听回调
     */
    public void setOnShakeListener(OnShakeListener listener){
        this.mOnShakeListener = listener;
    }

    /**
     * 在 onResume生命周期调用该方法
     */
    public void onResume(){
        // 注册重力感应器监听器
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 在 onPause生命周期调用该方法
     */
    public void onPause(){
        // 取消监听
        mSensorManager.unregisterListener(this);
    }

    /**
     * 摇一摇监听回调接口
     */
    public interface OnShakeListener{
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Absolute values are compared with 60 m/s², several times gravity, so a reading of
            // (3, 65, 9) fires on its y axis while a device at rest does not.
            if ((Math.abs(values[0]) > SENSOR_VALUE|| Math.abs(values[1]) > SENSOR_VALUE|| Math
                    .abs(values[2]) > SENSOR_VALUE)) {
                String separator = StringDecoder.decode("");
                System.out.println(StringDecoder.decode("") + values[0] + separator + values[1] + separator + values[2]);
                if (mOnShakeListener != null) {
                    mOnShakeListener.onShake();
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
