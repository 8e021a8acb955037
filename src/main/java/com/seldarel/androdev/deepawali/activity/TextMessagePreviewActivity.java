/*
 * Displays the text passed in the MESSAGE extra, with an ad banner, and lets the user send it as
 * plain text. onCreate stores the extra in a static field that shareMessage reads later.
 */
package com.seldarel.androdev.deepawali.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TextMessagePreviewActivity extends ActionBarActivity {

	private static String shareText;
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_preview);
		adView = (AdView) findViewById(R.id.ad_message_preview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A missing extra yields null, and the text view then shows nothing.
		shareText = getIntent().getStringExtra("MESSAGE");
		TextView textView =  (TextView)findViewById(R.id.message_preview_text);
		textView.setText(shareText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView = (AdView) findViewById(R.id.ad_message_preview);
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

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	public void shareMessage(View v) {

		// The send intent is started directly, without a chooser, so the system's own resolver
		// picks the target.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
		startActivity(intent);
	}
}
