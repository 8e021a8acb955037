/*
 * Shows a full-screen splash layout for about one second. A background thread then opens the main
 * screen and finishes the splash.
 */
package com.seldarel.androdev.deepawali.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.seldarel.androdev.deepawali.R;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity {

	//Splash screen timer
	private static final long sleepTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		new SplashIntentLauncher().start();
	}


	private class SplashIntentLauncher extends Thread{

		@Override
		public void run() {
			// If the sleep is interrupted, the error is logged and the launch goes ahead early.
			try {
				TimeUnit.MILLISECONDS.sleep(sleepTime);
			} catch (Exception e) {
				Log.e("Splash", "Exception in thread"+e.getMessage());
			}
			// Back during the delay finishes the splash, and the main screen is then not opened.
			if (SplashActivity.this.isFinishing()) return;

			Intent mainIntent = new Intent(SplashActivity.this, DeepawaliMainActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			// Finishing after the start takes the splash off the back stack, so Back from the main
			// screen does not return here.
			SplashActivity.this.finish();
		}

	}
}
