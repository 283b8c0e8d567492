/*
 * Turns the camera flash on and off as a torch when the image is tapped. flag records the next
 * action: true means the light is off and a tap turns it on. The camera is opened in onResume and
 * released in onPause. onResume turns the torch back on when flag shows it was lit, so the state
 * survives leaving and returning. openLED and closeLED both check the supported flash modes and
 * show a toast when the needed mode is missing.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrefen.zgdq.R;

import java.util.List;

public class ShouDianActivity extends Activity implements View.OnClickListener {
	private boolean flag = true;
	private Camera camera;
	private Camera.Parameters parameter;
	private ImageView imageview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoudian_layout);

		imageview = (ImageView) this.findViewById(R.id.activity_shoudian_image);
		imageview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView) {
			// The image and flag switch even when the device lacks the flash mode, because the
			// toast path does not change them.
			if (flag) {
				imageview.setImageResource(R.drawable.toolbox2);
				openLED();

				flag = false;
			} else {
				imageview.setImageResource(R.drawable.toolbox1);
				closeLED();
				flag = true;
			}
		}
	}

	private void openLED() {
		// The preview is started before the torch flash mode is set.
		this.camera.startPreview();
		parameter = camera.getParameters();
		List<String> suportsList = parameter.getSupportedFlashModes();
		if (suportsList == null) {
			Toast.makeText(ShouDianActivity.this, "您的设备不支持此功能", Toast.LENGTH_SHORT).show();
		} else {
			if (findSettableValue(suportsList, "torch")) {
				parameter.setFlashMode("torch");
				camera.setParameters(parameter);
			} else {
				Toast.makeText(ShouDianActivity.this, "您的设备不支持此功能", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Plain linear search using equals; an empty list returns false.
	 */
	private boolean findSettableValue(List<String> list, String value) {
		for (String s : list) {
			if (s.equals(value)) {
				return true;
			}
		}

		return false;
	}

	private void closeLED() {
		parameter = camera.getParameters();
		List<String> suportsList = parameter.getSupportedFlashModes();
		if (suportsList == null) {
			Toast.makeText(this, "您的设备不支持此功能", Toast.LENGTH_SHORT).show();
		} else {
			if (findSettableValue(suportsList, "off")) {
				parameter.setFlashMode("off");
				camera.setParameters(parameter);
			} else {
				Toast.makeText(ShouDianActivity.this, "您的设备不支持此功能", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	protected void onPause() {
		this.camera.release();
		this.camera = null;
		super.onPause();
	}

	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	protected void onResume() {
		// A camera is opened only when none is held, which is on first start or after onPause
		// released it.
		if (camera == null) {
			this.camera = Camera.open();
			if (!flag) {
				openLED();
			}
		}
		super.onResume();
	}
}
