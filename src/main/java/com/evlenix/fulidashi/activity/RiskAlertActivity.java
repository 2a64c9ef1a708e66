/*
 * Shows a titled risk-notice screen that closes when its back view is tapped.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlenix.fulidashi.R;

/**
 * 风险提示
 */
public class RiskAlertActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_risk_alert);
		initview();
	}

	private void initview() {
		((TextView)findViewById(R.id.title)).setText("用户须知及风险提示");
		findViewById(R.id.back).setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// Only the back view has this listener, so any click that reaches here closes the screen.
		finish();
	}
}
