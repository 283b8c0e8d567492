package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.zgdq.R;

/**
 * 指南针: the heading from the orientation sensor as a direction, degrees and a turned pointer.
 */
public class CompassActivity extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor orientation;
	private TextView textDirection;
	private TextView textAngle;
	private ImageView pointer;
	/** North, east, south and west, and between them the two joined, each 45 degrees wide. */
	private String[] directions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		textDirection = (TextView) findViewById(R.id.layout_direction);
		textAngle = (TextView) findViewById(R.id.layout_angle);
		pointer = (ImageView) findViewById(R.id.compass_pointer);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		String north = getString(R.string.direction_north);
		String east = getString(R.string.direction_east);
		String south = getString(R.string.direction_south);
		String west = getString(R.string.direction_west);
		directions = new String[] { north, east + north, east, east + south, south, west + south, west, west + north };
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (orientation != null) {
			sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float heading = (event.values[0] % 360 + 360) % 360;
		textDirection.setText(directions[Math.round(heading / 45) % 8]);
		textAngle.setText(Math.round(heading) % 360 + "°");
		pointer.setRotation(-heading);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
