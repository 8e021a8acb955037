/*
 * Shows aarti text in a scroll view with an ad banner, and lets the user change the text size,
 * step to the neighbouring aarti text and switch the background. All of this state lives in the
 * session object, which onCreate takes from the parent's sessionManager. Each listener reads or
 * changes the session and then pushes the result into the views. The listeners use session, so
 * they may only fire after onCreate has assigned it; that holds because the buttons receive them
 * at the end of onCreate.
 */
package com.seldarel.androdev.deepawali.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.deepawali.utils.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AartiMainActivity extends DeewaliMenuActivity {
	AdView adView;
	private SessionManager session;
	/**
	 * The size returned by the session after decreasing is applied as an sp value. The view is
	 * looked up again on every click instead of being kept in a field.
	 */
	View.OnClickListener decTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView artiScreen = (TextView) findViewById(R.id.arti_content);
			artiScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, session.decreaseAartiTextSize());
		}
	};
	View.OnClickListener incTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView artiScreen = (TextView) findViewById(R.id.arti_content);
			artiScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, session.increaseAartiTextSize());
			
		}
	};
	/**
	 * The toggle comes first, so setBackground reapplies the flipped setting to the scroll view.
	 */
	View.OnClickListener removeBackgroundListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			session.toggleBackground();
			session.setBackground((ScrollView) findViewById(R.id.aartitextscroll));
		}
	};
	
	/**
	 * The background is reapplied after each text change, as onCreate does for the first text.
	 */
	View.OnClickListener moveAartiLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView artiScreen = (TextView) findViewById(R.id.arti_content);
			artiScreen.setText(session.getLeftAartiText());
			session.setBackground((ScrollView) findViewById(R.id.aartitextscroll));
		}
	};
	
	View.OnClickListener moveAartiRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView artiScreen = (TextView) findViewById(R.id.arti_content);
			artiScreen.setText(session.getRightAartiText());
			session.setBackground((ScrollView) findViewById(R.id.aartitextscroll));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aarti_layout_main);
		adView = (AdView) findViewById(R.id.ad_aarti);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The listeners share this reference; it must be set before the setBackground and
		// getCurrentAartiText calls below.
		session = sessionManager;
		TextView artiScreen = (TextView) findViewById(R.id.arti_content);
		session.setBackground((ScrollView) findViewById(R.id.aartitextscroll));
		artiScreen.setText(session.getCurrentAartiText());
		
		Button decButton = (Button) findViewById(R.id.size_dec_button);
		Button incButton = (Button) findViewById(R.id.size_inc_button);
		Button leftArtiButton = (Button) findViewById(R.id.move_left_button);
		Button rightArtiButton = (Button) findViewById(R.id.move_right_button);
		Button removeBackgroundButton = (Button) findViewById(R.id.remove_background_button);
		
		decButton.setOnClickListener(decTextListener);
		incButton.setOnClickListener(incTextListener);
		leftArtiButton.setOnClickListener(moveAartiLeftListener);
		rightArtiButton.setOnClickListener(moveAartiRightListener);
		removeBackgroundButton.setOnClickListener(removeBackgroundListener);
	}
	

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		finish();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The ad is requested again on every resume, so on first start it is requested twice: once
		// in onCreate and once here.
		adView = (AdView) findViewById(R.id.ad_aarti);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
