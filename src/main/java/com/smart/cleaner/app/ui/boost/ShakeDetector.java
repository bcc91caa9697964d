/*
 * Turns accelerometer readings into shake callbacks. Readings are sampled at most once every 100
 * ms. Each sample gets a change rate from the summed axes, and samples whose rate tops a threshold
 * taken from a stored preference are counted. The listener is called once enough samples have been
 * counted, and at most once every 3 seconds. The constructor registers at once, start() sets the
 * listener and registers again only after unregister(), and stop() unregisters and clears the
 * listener. Every event is dropped unless the preferences report premium.
 */
package com.smart.cleaner.app.ui.boost;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.prefs.AppPreferences;

import com.smart.cleaner.KeyedStrings;

public class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private Context context;
    
    private OnShakeListener listener = null;

    private long lastEventTime = 0;
    private long lastTriggerTime = 0;
    private long lastSampleTime = 0;
    
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;
    
    private int shakeCount = 0;

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Parses the stored preference value and maps 0, 1 and 2 to 500, 1500 and 3000. Any other
     * number, or a value that fails to parse, gives 1500.
     */
    private int getThreshold() {
        try {
            switch (Integer.parseInt(AppPreferences.getInstance().getVersionCode())) {
                case 0:
                    return 500;
                case 1:
                    return 1500;
                case 2:
                    return 3000;
                default:
                    return 1500;
            }
        } catch (Exception e) {
            return 1500;
        }
    }

    /**
     * Nulling sensorManager is what lets start() see that it has to register again. A second call
     * does nothing.
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
    
    /**
     * The listener is replaced even when already registered, so calling start() twice swaps
     * listeners without registering twice.
     */
    public void start(OnShakeListener l) {
        setListener(l);
        if (sensorManager == null) {
            register();
        }
    }

    public void stop() {
        unregister();
        setListener(null);
    }

    public void setListener(OnShakeListener l) {
        listener = l;
    }

    /**
     * Looks up the default accelerometer and registers at game rate. If the device has none, no
     * events ever arrive.
     */
    public void register() {
        sensorManager = context.getSystemService(SensorManager.class);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!AppPreferences.getInstance().isPremium()) {
            return;
        }
        
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            
            // Reset count if too long since last event
            if (currentTime - lastEventTime > 5000L) {
                shakeCount = 0;
            }
            
            long timeDelta = currentTime - lastSampleTime;
            // Readings closer than 100 ms to the last sample are skipped whole, and the stored
            // axes are not updated for them.
            if (timeDelta > 100L) {
                lastSampleTime = currentTime;
                // The change of the sum of all three axes against the previous sample. Opposite
                // moves on two axes can cancel out.
                float xChange = event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ;
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];
                
                // Scales to change per 10 s. For example, a change of 12 over 150 ms gives 12 /
                // 150 * 10000 = 800, which passes 500 but not 1500. A change of 2 over 200 ms
                // gives 100.
                float speed = Math.abs(xChange) / timeDelta * 10000.0f;
                int threshold = getThreshold();
                if (speed > threshold) {
                    shakeCount++;
                    // Higher thresholds need more hits: 500 needs 2, 1500 needs 4 and 3000 needs
                    // 6.
                    int requiredCount = getRequiredCount(threshold);
                    if (shakeCount >= requiredCount) {
                        // Throttle trigger rate
                        if (currentTime - lastTriggerTime > 3000L) {
                            lastTriggerTime = currentTime;
                            shakeCount = 0;
                            if (listener != null) {
                                listener.onShake();
                            }
                        }
                    }
                    lastEventTime = currentTime;
                }
            }
        }
    }

    /**
     * Takes the threshold from getThreshold(), not a measured speed. Values outside the three
     * known ones need 4 hits.
     */
    private int getRequiredCount(int speed) {
        switch (speed) {
            case 500: return 2;
            case 1500: return 4;
            case 3000: return 6;
            default: return 4;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {}

    /**
     * Registers before any listener is set, so early shakes are counted but reach no one until
     * start() or setListener().
     */
    public ShakeDetector(Context ctx) {
        context = ctx;
        register();
    }
}
