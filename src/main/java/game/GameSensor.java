/*
 * Collects device-motion data in the shape of the web DeviceMotionEvent: acceleration,
 * acceleration including gravity and rotation rate. The constructor looks up three default
 * sensors, enable registers this listener for them, and disable stops all updates. onSensorChanged
 * writes each reading into the single shared mDeviceMotionEvent that getDeviceMotionEvent returns.
 * setInterval changes the sampling period by registering again.
 */
package game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class GameSensor implements SensorEventListener {
    private static final String TAG = "GameSensor";

    /**
     * Starts as the SENSOR_DELAY_GAME constant, which registerListener accepts as a delay class.
     * After setInterval it holds a period in microseconds.
     */
    public int mSamplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;

    /**
     * mAcceleration is the accelerometer, with gravity included, and mAccelerationIncludingGravity
     * is the linear-acceleration sensor. onSensorChanged routes readings by sensor type, so each
     * lands in the matching DeviceMotionEvent field.
     */
    public final Sensor mAcceleration;
    public final Sensor mAccelerationIncludingGravity;
    public final Sensor mGyroscope;

    public final Context mContext;
    public final SensorManager mSensorManager;

    public DeviceMotionEvent mDeviceMotionEvent = new DeviceMotionEvent();

    public class Acceleration{
        public float x = 0;
        public float y = 0;
        public float z = 0;

        Acceleration() {}

        @Override
        public String toString() {
            return "Acceleration{" +
                    "x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }
    public class RotationRate{
        public float alpha = 0;
        public float beta = 0;
        public float gamma = 0;

        RotationRate() {}

        @Override
        public String toString() {
            return "RotationRate{" +
                    "alpha=" + alpha +
                    ", beta=" + beta +
                    ", gamma=" + gamma +
                    '}';
        }
    }

    public class DeviceMotionEvent{
        public Acceleration acceleration = new Acceleration(); // 去除重力
        public Acceleration accelerationIncludingGravity = new Acceleration(); // 包含重力
        public RotationRate rotationRate = new RotationRate(); // 旋转率

        DeviceMotionEvent() {}

        @Override
        public String toString() {
            return "DeviceMotionEvent{" +
                    "acceleration=" + acceleration +
                    ", accelerationIncludingGravity=" + accelerationIncludingGravity +
                    ", rotationRate=" + rotationRate +
                    '}';
        }
    }
    public GameSensor(Context context){
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        mAcceleration = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccelerationIncludingGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void enable(){
        mSensorManager.registerListener(this, mAcceleration, mSamplingPeriodUs);
        mSensorManager.registerListener(this, mAccelerationIncludingGravity, mSamplingPeriodUs);
        mSensorManager.registerListener(this, mGyroscope, mSamplingPeriodUs);

        Log.d("playcard", "sensor enable");
    }

    public void disable(){
        mSensorManager.unregisterListener(this);

        Log.d("playcard", "sensor disable");
    }

    // seconds
    public void setInterval(float val){
        // Seconds become microseconds, so 0.05 becomes 50000; the cast truncates toward zero.
        this.mSamplingPeriodUs = (int) (val * 1000000);



        // The period is only given at registration, so the listener is removed and added again.
        this.disable();
        this.enable();
    }

    /**
     * Returns the live object, not a copy; its fields keep changing as sensor events arrive.
     */
    public DeviceMotionEvent getDeviceMotionEvent(){
        return this.mDeviceMotionEvent;
    }

    @Override
    public void onSensorChanged(SensorEvent evt) {
        // Other sensor types are ignored. Each type updates only its own three fields, so the rest
        // keep their last values.
        int sensorType = evt.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER){
            // 包含重力的3轴加速度
            mDeviceMotionEvent.accelerationIncludingGravity.x = evt.values[0];
            mDeviceMotionEvent.accelerationIncludingGravity.y = evt.values[1];
            mDeviceMotionEvent.accelerationIncludingGravity.z = evt.values[2];
        }
        else if(sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {
            // 去除重力的加速度
            mDeviceMotionEvent.acceleration.x = evt.values[0];
            mDeviceMotionEvent.acceleration.y = evt.values[1];
            mDeviceMotionEvent.acceleration.z = evt.values[2];
        }
        else if(sensorType == Sensor.TYPE_GYROSCOPE) {
            // 陀螺仪
            mDeviceMotionEvent.rotationRate.alpha = (float) Math.toDegrees(evt.values[0]);
            mDeviceMotionEvent.rotationRate.beta = (float) Math.toDegrees(evt.values[1]);
            mDeviceMotionEvent.rotationRate.gamma = (float) Math.toDegrees(evt.values[2]);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
