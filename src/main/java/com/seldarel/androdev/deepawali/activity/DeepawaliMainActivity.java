/*
 * Home screen that shows the menu layout, builds an EndUserLicenseAgreement with this activity,
 * and opens the other sections by starting implicit intents with custom action strings. The four
 * handlers take one View argument and are public, the form that layout onClick attributes call.
 */
package com.seldarel.androdev.deepawali.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.menu.DeewaliMenuActivity;
import com.seldarel.androdev.eula.EndUserLicenseAgreement;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DeepawaliMainActivity extends DeewaliMenuActivity {

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deepawali_layout_main);

		// The object is not kept; only the work its constructor does with this activity matters.
		new EndUserLicenseAgreement(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The banner is looked up and loaded only in onResume, so adView stays null until the
		// first resume; onPause and onDestroy check for that.
		adView = (AdView) findViewById(R.id.ad);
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

	public void poojan(View poojan){
		startActivity(new Intent("com.seldarel.androdev.deepawali.POOJAN")); 
	}

	public void aarti(View aarti){
		startActivity(new Intent("com.seldarel.androdev.deepawali.AARTI")); 
	}

	public void wallpaper(View wallpaper){
		startActivity(new Intent("com.seldarel.androdev.deepawali.WALLPAPER")); 
	}

	public void message(View message){
		startActivity(new Intent("com.seldarel.androdev.deepawali.MESSAGE")); 
	}
}
