/*
 * Registers fake accelerometer, linear-acceleration and gyroscope sensors with the shadow
 * SensorManager and enables a GameSensor. It then feeds one event per sensor to check that each
 * lands in its own part of the shared DeviceMotionEvent. It also checks that an interval in
 * seconds becomes a microsecond sampling period, and that disable leaves no listener registered.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Readings of the three sensors fill one DeviceMotionEvent while enabled. */
@RunWith(RobolectricTestRunner.class)
public class GameSensorTest {
    @Test
    public void readingsWhileEnabled() {
        AppActivity activity = AppRun.start();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensors are added before enable so that enable has all three to register with.
        sensors.addSensor(accelerometer);
        sensors.addSensor(linear);
        sensors.addSensor(gyroscope);

        GameSensor sensor = new GameSensor(activity);
        sensor.enable();
        sensor.setInterval(0.02f);
        // 0.02 s times 1,000,000 gives 20000 µs, and calling setInterval after enable still
        // updates the period.
        assertEquals(20000, sensor.mSamplingPeriodUs);
        assertTrue(sensors.hasListener(sensor, accelerometer) && sensors.hasListener(sensor, linear) && sensors.hasListener(sensor, gyroscope));

        // Accelerometer readings fill accelerationIncludingGravity, linear-acceleration readings
        // fill acceleration, and gyroscope readings fill rotationRate.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1, 2, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[]{0.5f, 0, 0}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{(float) Math.PI, 0, 0}).build());
        GameSensor.DeviceMotionEvent motion = sensor.getDeviceMotionEvent();
        assertEquals(9.8f, motion.accelerationIncludingGravity.z, 1e-6);
        assertEquals(0.5f, motion.acceleration.x, 1e-6);
        // The gyroscope's π rad/s around x becomes alpha 180, so rotation rate is converted from
        // radians to degrees.
        assertEquals(180f, motion.rotationRate.alpha, 1e-3);

        sensor.disable();
        // hasListener without a sensor argument checks that no registration is left on any sensor.
        assertFalse(sensors.hasListener(sensor));
    }
}
