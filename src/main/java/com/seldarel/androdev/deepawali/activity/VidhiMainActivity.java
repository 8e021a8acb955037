/*
 * Shows the fixed vidhi text from a string resource in a scroll view with an ad banner, plus
 * buttons to change the text size and toggle the background. Size and background state come from
 * the parent's sessionManager. The size buttons call the same session methods as the aarti screen,
 * and the background uses setVidhiBackground.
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

public class VidhiMainActivity extends DeewaliMenuActivity {

	AdView adView;
	private SessionManager session;
	/**
	 * Kept as a field because the size listeners use it directly instead of looking it up on each
	 * click.
	 */
	private TextView vidhiScreen;
	View.OnClickListener decTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vidhiScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, session.decreaseAartiTextSize());
		}
	};
	View.OnClickListener incTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vidhiScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, session.increaseAartiTextSize());
			
		}
	};
	View.OnClickListener removeBackgroundListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flag is flipped first, then reapplied through setVidhiBackground to this
			// screen's scroll view.
			session.toggleBackground();
			session.setVidhiBackground((ScrollView) findViewById(R.id.vidhitextscroll));
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.layout_vidhi_main);
		// onCreate only looks the banner up; the first ad request comes from onResume, which runs
		// after onCreate.
		adView = (AdView) findViewById(R.id.ad_vidhi);
		session = sessionManager;
		vidhiScreen = (TextView) findViewById(R.id.vidhi_content);
		// This needs session to be assigned already; the background is applied before the text, as
		// on the aarti screen.
		session.setVidhiBackground((ScrollView) findViewById(R.id.vidhitextscroll));
		vidhiScreen.setText(R.string.vidhi_text);
		
		Button decButton = (Button) findViewById(R.id.vidhi_size_dec_button);
		Button incButton = (Button) findViewById(R.id.vidhi_size_inc_button);
		Button removeBackgroundButton = (Button) findViewById(R.id.vidhi_remove_background_button);
		
		decButton.setOnClickListener(decTextListener);
		incButton.setOnClickListener(incTextListener);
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
	protected void onResume() {
		super.onResume();
		adView = (AdView) findViewById(R.id.ad_vidhi);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
}
