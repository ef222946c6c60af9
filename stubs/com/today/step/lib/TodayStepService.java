// Stand-in for the step counter library (com.today.step.lib), which no package registry serves:
// a service that counts today's steps from the device's step counter sensor and hands the count
// out through ISportStepInterface. Without such a sensor the count stays 0.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private static final String PREFS = "today_step";
    private static final String KEY_DATE = "date";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEPS = "steps";

    private SensorManager sensorManager;
    private SharedPreferences prefs;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (counter != null) {
                sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * The sensor counts steps since the device started. The first reading of a day is kept as
     * that day's base; after a restart the counter begins again below the base, and the base is
     * moved so that the steps already counted today stay.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        String today = today();
        int base = prefs.getInt(KEY_BASE, 0);
        int steps = prefs.getInt(KEY_STEPS, 0);
        if (!today.equals(prefs.getString(KEY_DATE, null))) {
            base = counter;
        } else if (counter < base) {
            base = counter - steps;
        }
        steps = counter - base;
        prefs.edit().putString(KEY_DATE, today).putInt(KEY_BASE, base).putInt(KEY_STEPS, steps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int todaySteps() {
        if (!today().equals(prefs.getString(KEY_DATE, null))) {
            return 0;
        }
        return prefs.getInt(KEY_STEPS, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
