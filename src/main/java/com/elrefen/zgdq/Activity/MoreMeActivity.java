/*
 * Shows a fixed "技术支持" title and a back button whose click calls finish, closing this screen and
 * returning to whatever is beneath it.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrefen.zgdq.R;

public class MoreMeActivity extends Activity {
	private TextView textView;
	private Button butBack;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreme);
		
		textView=(TextView) findViewById(R.id.moreme_title);
		textView.setText("技术支持");
		butBack=(Button) findViewById(R.id.moreme_back);
		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
